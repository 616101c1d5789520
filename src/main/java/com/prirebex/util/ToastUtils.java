/*
 * Shows short or long toasts, either centered or near the bottom of the screen. The plain methods
 * build a new toast on each call, so their messages queue one after another. The Static variants
 * reuse one shared toast, so a new message replaces the text on screen instead of waiting.
 * cancelToast hides only that shared toast.
 */
package com.prirebex.util;

import android.content.Context;
import android.view.Gravity;
import android.widget.Toast;

public final class ToastUtils {
    /**
     * Created by the first Static call from the application context and reused by all Static
     * methods. Each call resets text, duration and gravity, because an earlier call may have
     * changed them.
     */
    private static Toast mToast;

    public static void showShortToast(Context context, String msg) {
        if (context != null) {
            // The application context keeps the toast from holding a reference to an activity.
            Toast toast = Toast.makeText(context.getApplicationContext(), msg, Toast.LENGTH_SHORT);
            toast.setGravity(Gravity.CENTER, 0, 0);
            toast.show();
        }
    }

    public static void showShortToast(Context context, int resId) {
        if (context != null) {
            Toast toast = Toast.makeText(context.getApplicationContext(), resId, Toast.LENGTH_SHORT);
            toast.setGravity(Gravity.CENTER, 0, 0);
            toast.show();
        }
    }

    /**
     * No null check here, so context must be non-null.
     */
    public static void showLongToast(Context context, String msg) {
        Toast toast = Toast.makeText(context.getApplicationContext(), msg, Toast.LENGTH_LONG);
        toast.setGravity(Gravity.CENTER, 0, 0);
        toast.show();
    }

    public static void showLongToast(Context context, int resId) {
        Toast toast = Toast.makeText(context.getApplicationContext(), resId, Toast.LENGTH_LONG);
        toast.setGravity(Gravity.CENTER, 0, 0);
        toast.show();
    }

    public static void showStaticShortToast(Context context, String msg) {
        if (context != null) {
            if (mToast == null) {
                mToast = Toast.makeText(context.getApplicationContext(), msg, Toast.LENGTH_SHORT);
            } else {
                // Reusing the toast updates the message in place. setDuration is reapplied because
                // a Long call may have left it at LENGTH_LONG.
                mToast.setText(msg);
                mToast.setDuration(Toast.LENGTH_SHORT);
            }
            mToast.setGravity(Gravity.CENTER, 0, 0);
            mToast.show();
        }
    }

    /**
     * Context is used only to create the shared toast on first use, so it must be non-null at that
     * point.
     */
    public static void showStaticShortToast(Context context, int resId) {
        if (mToast == null) {
            mToast = Toast.makeText(context.getApplicationContext(), resId, Toast.LENGTH_SHORT);
        } else {
            mToast.setText(resId);
            mToast.setDuration(Toast.LENGTH_SHORT);
        }
        mToast.setGravity(Gravity.CENTER, 0, 0);
        mToast.show();
    }

    public static void showBottomStaticShortToast(Context context, String msg) {
        if (context != null) {
            if (mToast == null) {
                mToast = Toast.makeText(context.getApplicationContext(), msg, Toast.LENGTH_SHORT);
            } else {
                mToast.setText(msg);
                mToast.setDuration(Toast.LENGTH_SHORT);
            }
            // Offset upward from the bottom edge by AppUtils.dp2px of 40. Later centered calls
            // reset the gravity on the shared toast.
            mToast.setGravity(Gravity.BOTTOM, 0, AppUtils.dp2px(context, 40));//底部显示
            mToast.show();
        }
    }

    public static void showBottomStaticShortToast(Context context, int resId) {
        if (mToast == null) {
            mToast = Toast.makeText(context.getApplicationContext(), resId, Toast.LENGTH_SHORT);
        } else {
            mToast.setText(resId);
            mToast.setDuration(Toast.LENGTH_SHORT);
        }
        mToast.setGravity(Gravity.BOTTOM, 0, AppUtils.dp2px(context, 40));//底部显示
        mToast.show();
    }

    public static void showStaticLongToast(Context context, String msg) {
        if (mToast == null) {
            mToast = Toast.makeText(context.getApplicationContext(), msg, Toast.LENGTH_LONG);
        } else {
            mToast.setText(msg);
            mToast.setDuration(Toast.LENGTH_LONG);
        }
        mToast.setGravity(Gravity.CENTER, 0, 0);
        mToast.show();
    }

    public static void showStaticLongToast(Context context, int resId) {
        if (mToast == null) {
            mToast = Toast.makeText(context.getApplicationContext(), resId, Toast.LENGTH_LONG);
        } else {
            mToast.setText(resId);
            mToast.setDuration(Toast.LENGTH_LONG);
        }
        mToast.setGravity(Gravity.CENTER, 0, 0);
        mToast.show();
    }

    /**
     * Toasts from the plain methods are not tracked and cannot be cancelled here.
     */
    public static void cancelToast() {
        if (mToast != null) {
            mToast.cancel();
        }
    }
}
