/*
 * Stand-in for com.tencent.mm.sdk.modelmsg.SendMessageToWX (WeChat SDK, libammsdk), which no registry
 * serves. Req shares a message to a chat (scene 0) or to the moments timeline (scene 1).
 */
package com.tencent.mm.sdk.modelmsg;

import com.tencent.mm.sdk.modelbase.BaseReq;

public class SendMessageToWX {

    public static class Req extends BaseReq {
        public WXMediaMessage message;
        public int scene;
    }
}
