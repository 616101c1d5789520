/*
 * Stand-in for com.tencent.mm.sdk.openapi.IWXAPI (WeChat SDK, libammsdk), which no registry serves.
 * The app's handle on WeChat, made by WXAPIFactory.createWXAPI.
 */
package com.tencent.mm.sdk.openapi;

import android.content.Intent;

import com.tencent.mm.sdk.modelbase.BaseReq;

public interface IWXAPI {
    boolean registerApp(String appId);

    boolean sendReq(BaseReq req);

    /** Passes the answer an intent from WeChat carries to handler.onResp; false if it carries none. */
    boolean handleIntent(Intent intent, IWXAPIEventHandler handler);
}
