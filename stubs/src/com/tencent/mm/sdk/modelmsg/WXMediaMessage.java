/*
 * Stand-in for com.tencent.mm.sdk.modelmsg.WXMediaMessage (WeChat SDK, libammsdk), which no registry
 * serves. A message to share: its content object, title and description.
 */
package com.tencent.mm.sdk.modelmsg;

public class WXMediaMessage {
    public WXWebpageObject mediaObject;
    public String title;
    public String description;

    public WXMediaMessage(WXWebpageObject mediaObject) {
        this.mediaObject = mediaObject;
    }
}
