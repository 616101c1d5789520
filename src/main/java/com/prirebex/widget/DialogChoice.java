/*
 * A confirmation dialog inflated from layout_choice_dialog, with a message and two buttons whose
 * clicks go to a BtnOnclickListener. The buttons do not dismiss the dialog themselves, so the
 * listener decides whether to close it. The setters write to views found during construction and
 * can be called right after it.
 */
package com.prirebex.widget;

import android.app.Dialog;
import android.content.Context;
import android.view.View;
import android.widget.TextView;

import com.prirebex.R;

/**
 * 选择提示框
 */
public class DialogChoice extends Dialog {

    private TextView btnSure;

    private TextView btncancel;

    private TextView tvContent;

    private BtnOnclickListener btnOnclickListener;

    public DialogChoice(Context context) {
        super(context, R.style.BottomDialog);
        init();
    }

    private void init() {
        setContentView(R.layout.layout_choice_dialog);

        btnSure = findViewById(R.id.btn_sure);
        btncancel = findViewById(R.id.btn_cancel);
        tvContent = findViewById(R.id.tv_content);

        btnSure.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                // With no listener set, taps do nothing.
                if (btnOnclickListener != null) {
                    btnOnclickListener.MakeSureListener();
                }
            }
        });

        btncancel.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                if (btnOnclickListener != null) {
                    btnOnclickListener.CancelListener();
                }
            }
        });
        // Outside taps are ignored, but the back key can still cancel because setCancelable keeps
        // its default.
        setCanceledOnTouchOutside(false);
    }

    public void setBtnOnclickListener(BtnOnclickListener onclickListener) {
        this.btnOnclickListener = onclickListener;
    }

    public interface BtnOnclickListener {
        void MakeSureListener();

        void CancelListener();
    }

    //设置提示内容
    public void setContent(String content) {
        tvContent.setText(content);
    }

    //设置取消按钮文字
    public void setCancelText(String content) {
        btncancel.setText(content);
    }

    //设置确定按钮文字
    public void setEnsureText(String content) {
        btnSure.setText(content);
    }
}
