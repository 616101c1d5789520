/*
 * Small stateless helpers for number formatting, pixel conversion and e-mail checks; each call
 * reads the current display metrics or the platform pattern afresh.
 */
package com.prirebex.util;

import android.content.Context;
import android.util.Patterns;

import java.text.DecimalFormat;

public class AppUtils {

    /**
     * Two decimals with no leading zero (0.5 gives ".50"); callers add the "0" below 1.
     */
    public static String convertFloatForTwo(double value) {
        return new DecimalFormat("#.00").format(value);
    }

    public static int getScreenWidth(Context context) {
        return context.getResources().getDisplayMetrics().widthPixels;
    }

    public static int dp2px(Context context, float dp) {
        // Adding 0.5 before the cast rounds to the nearest pixel, so 3 dp at density 1.5 gives 4.5
        // + 0.5 = 5.
        return (int) (dp * context.getResources().getDisplayMetrics().density + 0.5f);
    }

    public static boolean isEmail(String email) {
        return Patterns.EMAIL_ADDRESS.matcher(email).matches();
    }
}
