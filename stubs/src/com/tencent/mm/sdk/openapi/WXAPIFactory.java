/*
 * Stand-in for com.tencent.mm.sdk.openapi.WXAPIFactory (WeChat SDK, libammsdk), which no registry serves.
 * WeChat is another app (a billing service), so this plain stand-in only answers as WeChat answers the
 * calling app. sendReq records every request (getSentRequests). For a PayReq it starts the app's
 * activity <package>.wxapi.WXPayEntryActivity with the answer in the intent's extras; that activity
 * passes its intent to IWXAPI.handleIntent, which calls the handler's onResp. The answer is
 * "cancelled, unpaid" (errCode -2) unless a test calls WXAPIFactory.setAnswerPaid(true) (errCode 0).
 * A share request (SendMessageToWX.Req) is only recorded.
 */
package com.tencent.mm.sdk.openapi;

import android.content.Context;
import android.content.Intent;

import com.tencent.mm.sdk.modelbase.BaseReq;
import com.tencent.mm.sdk.modelbase.BaseResp;
import com.tencent.mm.sdk.modelpay.PayReq;

import java.util.ArrayList;
import java.util.List;

public class WXAPIFactory {

    private static final String EXTRA_ERR_CODE = "_wxapi_resp_errcode";
    private static final String EXTRA_TRANSACTION = "_wxapi_resp_transaction";

    private static final List<BaseReq> sentRequests = new ArrayList<>();
    private static boolean answerPaid;

    public static IWXAPI createWXAPI(Context context, String appId) {
        return new WXApi(context);
    }

    /** For tests only: true makes later payment answers "paid" (errCode 0); false restores "cancelled". */
    public static void setAnswerPaid(boolean paid) {
        answerPaid = paid;
    }

    /** For tests: every request sent so far, oldest first (a test may clear it). */
    public static List<BaseReq> getSentRequests() {
        return sentRequests;
    }

    private static class WXApi implements IWXAPI {
        private final Context context;

        WXApi(Context context) {
            this.context = context;
        }

        /** There is no WeChat to register with; the app id travels in each PayReq. */
        @Override
        public boolean registerApp(String appId) {
            return true;
        }

        @Override
        public boolean sendReq(BaseReq req) {
            sentRequests.add(req);
            if (req instanceof PayReq) {
                Intent answer = new Intent();
                answer.setClassName(context, context.getPackageName() + ".wxapi.WXPayEntryActivity");
                answer.putExtra(EXTRA_ERR_CODE, answerPaid ? 0 : -2);
                answer.putExtra(EXTRA_TRANSACTION, req.transaction);
                context.startActivity(answer);
            }
            // Always true here; the WeChat SDK gives false when WeChat is missing or the request
            // fails its argument check.
            return true;
        }

        @Override
        public boolean handleIntent(Intent intent, IWXAPIEventHandler handler) {
            if (intent == null || !intent.hasExtra(EXTRA_ERR_CODE)) {
                return false;
            }
            BaseResp resp = new BaseResp();
            resp.errCode = intent.getIntExtra(EXTRA_ERR_CODE, -2);
            resp.transaction = intent.getStringExtra(EXTRA_TRANSACTION);
            handler.onResp(resp);
            return true;
        }
    }
}
