/*
 * Plain holder for the draft fields of an order form: sender and receiver names and phones,
 * package name and remarks. All six are Strings, and each starts as null until set.
 */
package com.prirebex.model;

/**
 * Draft of the last unfinished order form, kept by MemoryDataUtils.
 */
public class MemoryDataBean {

    /**
     * Each field stays null until its setter runs, so a draft restored with only some fields set
     * has nulls in the rest, and callers must handle them.
     */
    private String PostName;
    private String PostTel;
    private String ReceiverName;
    private String ReceiverTel;
    private String PackageName;
    private String Remarks;

    public String getPostName() {
        return PostName;
    }

    public void setPostName(String PostName) {
        this.PostName = PostName;
    }

    public String getPostTel() {
        return PostTel;
    }

    public void setPostTel(String PostTel) {
        this.PostTel = PostTel;
    }

    public String getReceiverName() {
        return ReceiverName;
    }

    public void setReceiverName(String ReceiverName) {
        this.ReceiverName = ReceiverName;
    }

    public String getReceiverTel() {
        return ReceiverTel;
    }

    public void setReceiverTel(String ReceiverTel) {
        this.ReceiverTel = ReceiverTel;
    }

    public String getPackageName() {
        return PackageName;
    }

    public void setPackageName(String PackageName) {
        this.PackageName = PackageName;
    }

    public String getRemarks() {
        return Remarks;
    }

    public void setRemarks(String Remarks) {
        this.Remarks = Remarks;
    }
}
