/*
 * Stand-in for cn.jpush.android.api.JPushInterface (JPush SDK, the API before 3.0.7), which no registry
 * serves. JPush is a push server, so this plain stand-in keeps the alias the app sets (getAlias, for
 * tests; "" means cleared) and calls the callback back on the main thread with code 0 (success).
 * A custom message reaches the app's receiver as the broadcast ACTION_MESSAGE_RECEIVED with the text
 * in EXTRA_MESSAGE and the JSON extras in EXTRA_EXTRA; a test sends it itself.
 */
package cn.jpush.android.api;

import android.content.Context;
import android.os.Handler;
import android.os.Looper;
import android.util.Log;

public class JPushInterface {

    public static final String ACTION_MESSAGE_RECEIVED = "cn.jpush.android.intent.MESSAGE_RECEIVED";
    public static final String EXTRA_MESSAGE = "cn.jpush.android.MESSAGE";
    public static final String EXTRA_EXTRA = "cn.jpush.android.EXTRA";

    private static boolean debugMode;
    private static String alias;

    public static void setDebugMode(boolean debug) {
        debugMode = debug;
    }

    /**
     * This only logs; the JPush SDK registers the device with its server here.
     */
    public static void init(Context context) {
        if (debugMode) {
            Log.d("JPush", "init " + context.getPackageName());
        }
    }

    public static void setAlias(Context context, final String alias, final TagAliasCallback callback) {
        JPushInterface.alias = alias;
        new Handler(Looper.getMainLooper()).post(new Runnable() {
            @Override
            public void run() {
                callback.gotResult(0, alias, null);
            }
        });
    }

    /** For tests: the alias last set, "" once cleared, null if never set. */
    public static String getAlias() {
        return alias;
    }
}
