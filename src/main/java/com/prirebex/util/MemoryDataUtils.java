/*
 * Keeps the last-entered sender and receiver names, phones, package name and remarks in the
 * private preferences file memory_sp, so a form can be prefilled. Saving writes only non-empty
 * fields, reading fills every field with an empty-string default, and clearing wipes the whole
 * file.
 */
package com.prirebex.util;

import android.content.Context;
import android.content.SharedPreferences;
import android.text.TextUtils;

import com.prirebex.model.MemoryDataBean;

public class MemoryDataUtils {
    private static final String SP_NAME = "memory_sp";
    private static final String POST_NAME = "memory_aname";
    private static final String POST_TEL = "memory_atel";
    private static final String RECEIVER_NAME = "memory_bname";
    private static final String RECEIVER_TEL = "memory_btel";
    private static final String RECEIVER_PACKAGE = "memory_package";
    private static final String RECEIVER_REMARKS = "memory_remarks";

    /**
     * Null or empty fields are skipped, so they keep the value saved before instead of being
     * erased. For example, saving a bean that holds only a new receiver phone leaves the stored
     * sender name intact.
     */
    public static void saveMemoryData(Context context, MemoryDataBean memoryDataBean) {
        SharedPreferences sp = context.getSharedPreferences(SP_NAME, Context.MODE_PRIVATE);
        SharedPreferences.Editor editor = sp.edit();
        if (!TextUtils.isEmpty(memoryDataBean.getPostName())) {
            editor.putString(POST_NAME, memoryDataBean.getPostName());
        }
        if (!TextUtils.isEmpty(memoryDataBean.getPostTel())) {
            editor.putString(POST_TEL, memoryDataBean.getPostTel());
        }
        if (!TextUtils.isEmpty(memoryDataBean.getReceiverName())) {
            editor.putString(RECEIVER_NAME, memoryDataBean.getReceiverName());
        }
        if (!TextUtils.isEmpty(memoryDataBean.getReceiverTel())) {
            editor.putString(RECEIVER_TEL, memoryDataBean.getReceiverTel());
        }
        if (!TextUtils.isEmpty(memoryDataBean.getPackageName())) {
            editor.putString(RECEIVER_PACKAGE, memoryDataBean.getPackageName());
        }
        if (!TextUtils.isEmpty(memoryDataBean.getRemarks())) {
            editor.putString(RECEIVER_REMARKS, memoryDataBean.getRemarks());
        }
        // commit writes synchronously and reports success; only when it returns false is the same
        // edit queued again with apply.
        if (!editor.commit()) {
            editor.apply();
        }
    }
    /**
     * Never returns null, and no field is null: a key that was never saved reads as an empty
     * string.
     */
    public static MemoryDataBean getMemoryData(Context context) {
        SharedPreferences sp = context.getSharedPreferences(SP_NAME, Context.MODE_PRIVATE);
        MemoryDataBean memoryDataBean = new MemoryDataBean();
        memoryDataBean.setPostName(sp.getString(POST_NAME,""));
        memoryDataBean.setPostTel(sp.getString(POST_TEL, ""));
        memoryDataBean.setReceiverName(sp.getString(RECEIVER_NAME, ""));
        memoryDataBean.setReceiverTel(sp.getString(RECEIVER_TEL,""));
        memoryDataBean.setPackageName(sp.getString(RECEIVER_PACKAGE,""));
        memoryDataBean.setRemarks(sp.getString(RECEIVER_REMARKS,""));
        return memoryDataBean;
    }
    /**
     * Removes every key in memory_sp. This is the only way to blank a field, since saving skips
     * empty values.
     */
    public static void clearMemoryData(Context context){
        SharedPreferences sp = context.getSharedPreferences(SP_NAME, Context.MODE_PRIVATE);
        SharedPreferences.Editor editor = sp.edit();
        editor.clear();
        editor.commit();
    }
}
