/*
 * Stand-in for com.tencent.mm.sdk.modelbase.BaseResp (WeChat SDK, libammsdk), which no registry serves.
 * WeChat's answer to a request, as IWXAPI.handleIntent passes it to IWXAPIEventHandler.onResp.
 */
package com.tencent.mm.sdk.modelbase;

public class BaseResp {
    /** 0 when done (paid), -2 when the user cancelled. */
    public int errCode;
    /** The transaction of the request answered. */
    public String transaction;
}
