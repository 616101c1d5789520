/*
 * Stand-in for com.tencent.mm.sdk.openapi.IWXAPIEventHandler (WeChat SDK, libammsdk), which no registry
 * serves. Receives WeChat's answer from IWXAPI.handleIntent.
 */
package com.tencent.mm.sdk.openapi;

import com.tencent.mm.sdk.modelbase.BaseResp;

public interface IWXAPIEventHandler {
    /**
     * WeChat's own handler also declares onReq(BaseReq); this stub has only onResp.
     */
    void onResp(BaseResp resp);
}
