/*
 * Wraps a URL, title and description in a WeChat web-page message and sends it as one request
 * through the IWXAPI the caller supplies.
 */
package com.prirebex.util;

import android.app.Activity;

import com.tencent.mm.sdk.modelmsg.SendMessageToWX;
import com.tencent.mm.sdk.modelmsg.WXMediaMessage;
import com.tencent.mm.sdk.modelmsg.WXWebpageObject;
import com.tencent.mm.sdk.openapi.IWXAPI;

public class WeChatUtils {

    /**
     * Shares a web page link through WeChat: scene 0 to a chat, 1 to the moments timeline.
     */
    public static void shareWeb(Activity activity, IWXAPI api, String url, String title, String desc, int scene) {
        WXWebpageObject webpage = new WXWebpageObject();
        webpage.webpageUrl = url;
        WXMediaMessage message = new WXMediaMessage(webpage);
        message.title = title;
        message.description = desc;

        SendMessageToWX.Req req = new SendMessageToWX.Req();
        // The transaction tags this request so that WeChat's response can be matched to it. The
        // millisecond suffix keeps shares made at different moments distinct.
        req.transaction = "webpage" + System.currentTimeMillis();
        req.message = message;
        req.scene = scene;
        api.sendReq(req);
    }
}
