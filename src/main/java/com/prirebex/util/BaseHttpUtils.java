/*
 * Base for HTTP helpers. Each instance owns one async client with a ten-second timeout and a Basic
 * authorization header, and extends Observable so subclasses can push results to observers.
 * parseObject turns JSON into a bean, or null when parsing fails.
 */
package com.prirebex.util;

import android.content.Context;

import com.alibaba.fastjson.JSON;
import com.loopj.android.http.AsyncHttpClient;

import java.util.Observable;

public class BaseHttpUtils extends Observable {
    public static final String GET_CODE = "get_code";
    public AsyncHttpClient client;
    public Context context;

    public BaseHttpUtils(Context context) {
        this.context = context;
        this.client =  new AsyncHttpClient();
        client.setTimeout(1000*10);
        // The token is read once here, so a token saved later only reaches helpers created after
        // it.
        client.addHeader("Authorization", "Basic "+ SpLoginUtils.readStringFromSp(context, SpLoginUtils.TOKEN));
    }

    public void cancelRequest(){
        this.client.cancelRequests(context, true);
    }

    public static <T> T parseObject(String result, Class<T> classofT) {
        T t = null;
        try {
            t = JSON.parseObject(result, classofT);
        } catch (Exception e) {
            LogUtils.e(e);
        }
        return t;
    }
}
