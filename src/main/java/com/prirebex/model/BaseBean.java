package com.prirebex.model;

import java.io.Serializable;

/**
 * Common response envelope: Flag, Code (0 = OK) and Msg. Subclasses declare their own Value.
 * UserBean is parsed by Gson, so the field names must match the JSON keys exactly.
 */
public class BaseBean implements Serializable {

    private static final long serialVersionUID = 1L;
    private boolean Flag;
    /**
     * Code starts at 0, the OK value, so a bean whose Code was never set reads as success.
     */
    private int Code;
    private String Msg;

    public boolean isFlag() {
        return Flag;
    }

    public void setFlag(boolean Flag) {
        this.Flag = Flag;
    }

    public int getCode() {
        return Code;
    }

    public void setCode(int Code) {
        this.Code = Code;
    }

    public String getMsg() {
        return Msg;
    }

    public void setMsg(String Msg) {
        this.Msg = Msg;
    }
}
