/*
 * Modal loading dialog whose frame animation starts in show and stops in dismiss. A touch outside
 * does not close it.
 */
package com.prirebex.widget;

import android.app.Dialog;
import android.content.Context;
import android.graphics.drawable.AnimationDrawable;
import android.widget.ImageView;
import android.widget.TextView;

import com.prirebex.R;

public class DialogLoading extends Dialog {

    private ImageView imageView;
    private AnimationDrawable drawable;
    private TextView tvLoadText;

    public DialogLoading(Context context) {
        super(context, R.style.BottomDialog);
        init();
    }

    private void init() {
        setContentView(R.layout.dialog_load);
        imageView = findViewById(R.id.imgProgress);
        tvLoadText = findViewById(R.id.tvLoadText);
        // The cast throws if the layout gives the image a background that is not an animation
        // drawable. In show this field is replaced with the load_dialog image.
        drawable = (AnimationDrawable) imageView.getBackground();
        setCanceledOnTouchOutside(false);
    }

    public void setLoadText(String loadText) {
        tvLoadText.setText(loadText);
    }

    @Override
    public void show() {
        super.show();
        // The image is set again after super.show() on every display, and start() runs only if
        // getDrawable returned an animation.
        imageView.setImageResource(R.drawable.load_dialog);
        drawable = (AnimationDrawable) imageView.getDrawable();
        if (drawable != null) {
            drawable.start();
        }
    }

    @Override
    public void cancel() {
        // Dialog.cancel ends by calling dismiss, so the overridden dismiss still stops the
        // animation.
        super.cancel();
    }

    @Override
    public void dismiss() {
        super.dismiss();
        if (drawable != null && drawable.isRunning()) drawable.stop();
    }
}
