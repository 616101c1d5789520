/*
 * Stand-in for com.tencent.bugly.crashreport.CrashReport (Tencent Bugly), whose served aar loads a native
 * library. Crash reports go to Bugly's server, so this plain stand-in sends nothing; it only logs the
 * call in debug mode.
 */
package com.tencent.bugly.crashreport;

import android.content.Context;
import android.util.Log;

public class CrashReport {

    public static void initCrashReport(Context context, String appId, boolean isDebug) {
        if (isDebug) {
            Log.d("CrashReport", "initCrashReport " + appId);
        }
    }
}
