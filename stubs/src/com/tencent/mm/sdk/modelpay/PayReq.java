/*
 * Stand-in for com.tencent.mm.sdk.modelpay.PayReq (WeChat SDK, libammsdk), which no registry serves.
 * A payment request with the parameters the app's server signed.
 */
package com.tencent.mm.sdk.modelpay;

import com.tencent.mm.sdk.modelbase.BaseReq;

public class PayReq extends BaseReq {
    public String appId;
    public String partnerId;
    public String prepayId;
    public String nonceStr;
    public String timeStamp;
    public String packageValue;
    public String sign;
}
