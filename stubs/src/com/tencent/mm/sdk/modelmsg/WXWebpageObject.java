/*
 * Stand-in for com.tencent.mm.sdk.modelmsg.WXWebpageObject (WeChat SDK, libammsdk), which no registry
 * serves. The web page a shared message links to.
 */
package com.tencent.mm.sdk.modelmsg;

public class WXWebpageObject {
    public String webpageUrl;
}
