/*
 * Base class for the request classes. It holds one AsyncHttpClient in a static field, a Context
 * used to group requests and send broadcasts, and JSON helpers. It extends Observable so
 * subclasses can push results to observers. The constructor creates the client, so it must run
 * before any request; each new instance replaces the client for all instances.
 */
package com.prirebex.http;

import android.content.Context;
import android.content.Intent;
import android.util.Log;

import com.alibaba.fastjson.JSON;
import com.google.gson.Gson;
import com.google.gson.JsonSyntaxException;
import com.prirebex.util.LogUtils;
import com.prirebex.util.SpUtils;
import com.loopj.android.http.AsyncHttpClient;

import java.util.Observable;

public class BaseHttpUtil extends Observable {

    /**
     * Static and reassigned by every constructor, so all instances share whichever client was
     * built last.
     */
    public static AsyncHttpClient client;
    Context context;

    public BaseHttpUtil(Context context) {
        super();
        this.context = context;
        // 构建请求客户端
        client = new AsyncHttpClient();
        // 10 * 1000 = 10000 ms, a 10-second timeout.
        client.setTimeout(10 * 1000);
        client.addHeader("Authorization", "Basic " + SpUtils.getAuthorization(context));
    }

    /**
     * 取消网络请求
     */
    public void cancelRequest() {
        // Cancels the requests started with this context, interrupting them if they are already
        // running.
        client.cancelRequests(context, true);
    }


    /**
     * 将字符串转换为JavaBean
     */
    public static <T> T parseObject(String text, Class<T> clazz) {
        T t = null;
        try {
            t = JSON.parseObject(text, clazz);
        } catch (Exception e) {
            // Returns null on any parse error, but logs it only when the exception has a cause.
            if (e.getCause() != null) {
                e.printStackTrace();
                Log.e("JsonPFail", "JsonPFail = " + e.getMessage());

            }
        }

        return t;
    }


    /**
     * 将字符串转换为JavaBean
     */
    public static <T> T parseObjectForGson(String json, Class<T> clazz) {
        T t;
        try {
            Gson gson = new Gson();
            // Only JsonSyntaxException yields null here; other exceptions from Gson propagate to
            // the caller.
            t = gson.fromJson(json, clazz);
        } catch (JsonSyntaxException e) {
            t = null;
            e.printStackTrace();
        }
        return t;
    }

    public void checkPermission(int errorCode, byte[] responseBody) {
        if (responseBody != null && responseBody.length > 0) {
            String body = new String(responseBody);
            LogUtils.e("--onFailure--->" + errorCode + "     --->" + body);
        }
        // The broadcast is sent only for a logged-in user with status 401: for example, 401 while
        // logged in broadcasts, 401 while logged out only logs, and 500 only logs.
        if (SpUtils.isLogin(context) && errorCode == 401) {
            Intent in = new Intent("com.supersendcustomer.broadcast.none.authentication.access");
            context.sendBroadcast(in);

        }

    }

}
