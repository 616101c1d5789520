/*
 * Stand-in for com.tencent.mm.sdk.modelbase.BaseReq (WeChat SDK, libammsdk), which no registry serves.
 * A request the app sends to WeChat through IWXAPI.sendReq.
 */
package com.tencent.mm.sdk.modelbase;

public abstract class BaseReq {
    /** Set by the app; WeChat hands it back in the answer. */
    public String transaction;
}
