package com.prirebex.wxapi;

import android.app.Activity;
import android.content.Intent;
import android.os.Bundle;

import com.prirebex.App;
import com.prirebex.Constant;
import com.tencent.mm.sdk.modelbase.BaseResp;
import com.tencent.mm.sdk.openapi.IWXAPIEventHandler;
import com.tencent.mm.sdk.openapi.WXAPIFactory;

/**
 * 微信支付回调: WeChat starts this with its answer. A payment broadcasts the tag the paying screen
 * set (App.getCurrentPayTag), anything else Constant.RECEIVER_PAY_CANCEL.
 */
public class WXPayEntryActivity extends Activity implements IWXAPIEventHandler {

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        // Handles the answer WeChat passed in and closes at once; this screen never shows content.
        WXAPIFactory.createWXAPI(this, Constant.APP_ID).handleIntent(getIntent(), this);
        finish();
    }

    @Override
    public void onResp(BaseResp resp) {
        // errCode 0 is success. Cancelled and failed answers both go out as the cancel broadcast.
        sendBroadcast(new Intent(resp.errCode == 0 ? App.getInstance().getCurrentPayTag() : Constant.RECEIVER_PAY_CANCEL));
    }
}
