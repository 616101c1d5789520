/*
 * Carries the answer to a pay or recharge request under the BaseBean envelope. ValueBean holds two
 * optional parameter sets, one per outside payment channel, and a caller picks its route by which
 * of them is non-null. AlipayParamBean wraps one string, and AppWechatParamBean holds the fields a
 * WeChat PayReq is filled from. On the price-change code, the two new prices arrive in the
 * inherited Msg text, so they must be parsed from it rather than read from Value.
 */
package com.prirebex.model;

import java.io.Serializable;

/**
 * Answer to a pay or recharge request. AlipayParam is set for Alipay, AppWechatParam for WeChat
 * pay; neither is set for a balance payment, which has then already succeeded. With Code 209 the
 * price changed and Msg holds "newTotal,newPay".
 */
public class PayBean extends BaseBean {

    private static final long serialVersionUID = 1L;
    /**
     * Null until set, so a caller must check it before asking for either parameter set.
     */
    private ValueBean Value;

    public ValueBean getValue() {
        return Value;
    }

    public void setValue(ValueBean Value) {
        this.Value = Value;
    }

    public static class ValueBean implements Serializable {

        private static final long serialVersionUID = 1L;
        /**
         * The two are independent fields and nothing here stops both being set, so a caller that
         * checks them in a fixed order takes the first non-null one.
         */
        private AlipayParamBean AlipayParam;
        private AppWechatParamBean AppWechatParam;

        public AlipayParamBean getAlipayParam() {
            return AlipayParam;
        }

        public void setAlipayParam(AlipayParamBean AlipayParam) {
            this.AlipayParam = AlipayParam;
        }

        public AppWechatParamBean getAppWechatParam() {
            return AppWechatParam;
        }

        public void setAppWechatParam(AppWechatParamBean AppWechatParam) {
            this.AppWechatParam = AppWechatParam;
        }
    }

    /**
     * The signed order string handed to the Alipay PayTask.
     */
    public static class AlipayParamBean implements Serializable {

        private static final long serialVersionUID = 1L;
        /**
         * One opaque string passed on as is; this class does not parse or check it.
         */
        private String AlipayUrlParameters;

        public String getAlipayUrlParameters() {
            return AlipayUrlParameters;
        }

        public void setAlipayUrlParameters(String AlipayUrlParameters) {
            this.AlipayUrlParameters = AlipayUrlParameters;
        }
    }

    /**
     * The fields of a WeChat PayReq.
     */
    public static class AppWechatParamBean implements Serializable {

        private static final long serialVersionUID = 1L;
        /**
         * All seven are Strings, Timestamp included, so a caller needs no number conversion when
         * copying them out.
         */
        private String PrepayID;
        private String NonceStr;
        private String AppID;
        private String MchID;
        private String Timestamp;
        private String Key;
        private String Sign;

        public String getPrepayID() {
            return PrepayID;
        }

        public void setPrepayID(String PrepayID) {
            this.PrepayID = PrepayID;
        }

        public String getNonceStr() {
            return NonceStr;
        }

        public void setNonceStr(String NonceStr) {
            this.NonceStr = NonceStr;
        }

        public String getAppID() {
            return AppID;
        }

        public void setAppID(String AppID) {
            this.AppID = AppID;
        }

        public String getMchID() {
            return MchID;
        }

        public void setMchID(String MchID) {
            this.MchID = MchID;
        }

        public String getTimestamp() {
            return Timestamp;
        }

        public void setTimestamp(String Timestamp) {
            this.Timestamp = Timestamp;
        }

        public String getKey() {
            return Key;
        }

        public void setKey(String Key) {
            this.Key = Key;
        }

        public String getSign() {
            return Sign;
        }

        public void setSign(String Sign) {
            this.Sign = Sign;
        }
    }
}
