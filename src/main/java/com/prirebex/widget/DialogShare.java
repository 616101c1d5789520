/*
 * Full-width share sheet that slides up from the bottom. When one of two targets is tapped, it
 * reports that target as an int code and then closes. The listener comes in through the
 * constructor and must not be null, because onClick calls it without a check.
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
import com.prirebex.util.AppUtils;

public class DialogShare extends Dialog implements View.OnClickListener {

    private Activity context;
    private DialogOnShareListener onShareListener;
    private LinearLayout linear_session, linear_moments;

    public DialogShare(Activity context, DialogOnShareListener onShareListener) {
        super(context, R.style.DeleteDialog);
        this.context = context;
        this.onShareListener = onShareListener;
        init();
    }

    private void init() {
        setContentView(R.layout.dialog_share);
        Window window = getWindow();
        WindowManager.LayoutParams params = window.getAttributes();
        params.width = AppUtils.getScreenWidth(context);
        window.setAttributes(params);
        window.setWindowAnimations(R.style.AnimBottom);
        window.setGravity(Gravity.BOTTOM | Gravity.CENTER_HORIZONTAL);
        // The back key and touches outside both close the sheet without calling the share
        // listener.
        setCancelable(true);
        setCanceledOnTouchOutside(true);

        linear_session = findViewById(R.id.linear_session);
        linear_moments = findViewById(R.id.linear_moments);
        linear_session.setOnClickListener(this);
        linear_moments.setOnClickListener(this);
    }

    @Override
    public void onClick(View v) {
        // Session sends 0 and moments sends 1. Any other clicked view skips the callback but still
        // reaches cancel().
        switch (v.getId()) {
            case R.id.linear_session:
                onShareListener.onClickShare(0);
                break;
            case R.id.linear_moments:
                onShareListener.onClickShare(1);
                break;
        }
        // Runs after the share callback returns. cancel() fires any cancel listener and then
        // dismisses the sheet.
        cancel();
    }

    public interface DialogOnShareListener {
        void onClickShare(int type);
    }

}
