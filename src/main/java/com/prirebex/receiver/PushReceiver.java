package com.prirebex.receiver;

import android.content.BroadcastReceiver;
import android.content.Context;
import android.content.Intent;
import android.support.v4.content.LocalBroadcastManager;

import cn.jpush.android.api.JPushInterface;

import com.alibaba.fastjson.JSON;
import com.prirebex.Constant;
import com.prirebex.model.PushLogBean;
import com.prirebex.model.PushMessageBean;
import com.prirebex.util.LogUtils;
import com.prirebex.util.SpUtils;

/**
 * JPush custom messages. A login of the account on another device is pushed with that login's token; a token
 * other than the stored one means this device is logged out, which MainActivity does on PUSH_NOTICE_LOGIN_ACTION.
 */
public class PushReceiver extends BroadcastReceiver {

    @Override
    public void onReceive(Context context, Intent intent) {
        // The body is JSON. It is parsed once for the command, and again as the logout shape only
        // when the command matches.
        String message = intent.getStringExtra(JPushInterface.EXTRA_MESSAGE);
        LogUtils.e("---推送消息--->" + message);
        PushMessageBean pushMessage = JSON.parseObject(message, PushMessageBean.class);
        if (Constant.RULAI_COMMAND_LOGOUT.equals(pushMessage.getCommand())) {
            PushLogBean pushLog = JSON.parseObject(message, PushLogBean.class);
            // Equal tokens mean the push reports this device's own login, so nothing is sent.
            if (!pushLog.getData().getToken().equals(SpUtils.getAuthorization(context))) {
                // A local broadcast, so only receivers in this process see it.
                LocalBroadcastManager.getInstance(context).sendBroadcast(new Intent(Constant.PUSH_NOTICE_LOGIN_ACTION));
            }
        }
    }
}
