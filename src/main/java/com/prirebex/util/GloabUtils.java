/*
 * Reads this app's own version from the package manager, and checks the form of the phone numbers,
 * passwords and SMS codes the user types. Each check is a whole-string test, and a null argument
 * throws.
 */
package com.prirebex.util;

import android.content.Context;
import android.content.pm.PackageManager;

public class GloabUtils {

    public static int getVerCode(Context context) {
        try {
            // Flag 0 asks for no extra package details; only the version fields are read.
            return context.getPackageManager().getPackageInfo(context.getPackageName(), 0).versionCode;
        } catch (PackageManager.NameNotFoundException e) {
            LogUtils.e(e);
            return 0;
        }
    }

    public static String getVerName(Context context) {
        try {
            return context.getPackageManager().getPackageInfo(context.getPackageName(), 0).versionName;
        } catch (PackageManager.NameNotFoundException e) {
            LogUtils.e(e);
            return "";
        }
    }

    /**
     * A mainland mobile number: 11 digits starting with 1.
     */
    public static boolean isPhoneNumberCorrect(String phone) {
        // String.matches must cover the whole input, so "13912345678" passes, while twelve digits
        // or a leading "+86" fail. TrimPhoneUtil strips that prefix first.
        return phone.matches("1[3-9]\\d{9}");
    }

    /**
     * 6 to 15 characters (Constant.ERROR_PASSWORD).
     */
    public static boolean isPasswordCorrect(String password) {
        return password.length() >= 6 && password.length() <= 15;
    }

    /**
     * An SMS code: 4 to 6 digits.
     */
    public static boolean isVerifyCodeOK(String code) {
        return code.matches("\\d{4,6}");
    }
}
