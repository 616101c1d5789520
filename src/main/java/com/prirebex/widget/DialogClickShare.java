/*
 * A bottom sheet offering two share targets for the link in a ShareBean.ValueBean. Each option
 * calls WeChatUtils.shareWeb with the bean's URL, title and content and the given IWXAPI.
 * afterShare then cancels the dialog and notifies the optional listener. The window is stretched
 * to the screen width, and because back and outside taps are disabled, the shown code closes it
 * only through afterShare.
 */
package com.prirebex.widget;

import android.app.Activity;
import android.app.Dialog;
import android.view.Gravity;
import android.view.View;
import android.view.Window;
import android.view.WindowManager;
import android.widget.LinearLayout;

import com.prirebex.R;
import com.prirebex.model.ShareBean;
import com.prirebex.util.AppUtils;
import com.prirebex.util.WeChatUtils;
import com.tencent.mm.sdk.openapi.IWXAPI;

/**
 * 点击分享
 */
public class DialogClickShare extends Dialog implements View.OnClickListener {

    private Activity context;
    private ShareBean.ValueBean valueBean;
    private IWXAPI iwxapi;
    private OnShareSuccessListener onShareSuccessListener;

    public DialogClickShare(Activity context, ShareBean.ValueBean valueBean,
                            IWXAPI iwxapi, OnShareSuccessListener onShareSuccessListener) {
        super(context, R.style.BottomDialog);
        this.context = context;
        this.valueBean = valueBean;
        this.iwxapi = iwxapi;
        this.onShareSuccessListener = onShareSuccessListener;
        init();
    }

    private void init() {
        //初始化显示布局
        setContentView(R.layout.dialog_click_share);

        Window window = this.getWindow();
        WindowManager.LayoutParams params = window.getAttributes();
        // AppUtils.getScreenWidth makes the sheet span the screen. The attributes must be written
        // back with setAttributes to take effect.
        params.width = AppUtils.getScreenWidth(context);
        window.setAttributes(params);
        window.setWindowAnimations(R.style.AnimBottom);
        window.setGravity(Gravity.BOTTOM); //显示在底部

        setCancelable(false);//设置物理按键是否可以使用
        setCanceledOnTouchOutside(false);

        LinearLayout linear_friend = findViewById(R.id.linear_friend);//分享好友
        LinearLayout linear_pyq = findViewById(R.id.linear_pyq);//分享朋友圈

        linear_friend.setOnClickListener(this);
        linear_pyq.setOnClickListener(this);

    }

    @Override
    public void onClick(View v) {
        switch (v.getId()) {
            case R.id.linear_friend://分享好友
                // The final argument, 0 here and 1 for the other option, is the only difference
                // between the two calls.
                WeChatUtils.shareWeb(context, iwxapi, valueBean.getUrl(),
                        valueBean.getTitle(), valueBean.getContent(), 0);

                afterShare();
                break;
            case R.id.linear_pyq://分享朋友圈

                WeChatUtils.shareWeb(context, iwxapi, valueBean.getUrl(),
                        valueBean.getTitle(), valueBean.getContent(), 1);

                afterShare();
                break;
        }

    }

    /**
     * Runs as soon as shareWeb returns; no result from the share target is awaited here. cancel
     * comes first, so the dialog is already closing when the listener runs.
     */
    private void afterShare() {
        cancel();
        if (onShareSuccessListener != null) {
            onShareSuccessListener.onShareSuccess();
        }
    }


    public interface OnShareSuccessListener {
        void onShareSuccess();
    }
}
