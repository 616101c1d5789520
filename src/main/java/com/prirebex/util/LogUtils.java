package com.prirebex.util;

import android.util.Log;

/**
 * Debug log wrapper; set DEBUG to false to silence it.
 */
public class LogUtils {

    /**
     * Public and not final, so it can be switched at run time.
     */
    public static boolean DEBUG = true;
    private static final String TAG = "prirebex";

    public static void e(String msg) {
        if (DEBUG) {
            // valueOf logs a null message as "null" instead of throwing.
            Log.e(TAG, String.valueOf(msg));
        }
    }

    public static void e(Throwable tr) {
        if (DEBUG) {
            Log.e(TAG, String.valueOf(tr), tr);
        }
    }
}
