/*
 * Typed read and write helpers over one private preferences file named userLogin, keyed by the
 * public constants below. Writes go through apply, so they return before the disk write finishes,
 * while later reads in the same process already see the new value. Reads fall back to zero, an
 * empty string or a caller-given default when a key is absent.
 */
package com.prirebex.util;

import android.content.Context;
import android.content.SharedPreferences;

public class SpLoginUtils {
    private static final String USER_LOGIN = "userLogin";

    /**
     * Read by BaseHttpUtils to build the Basic authorization header for each new HTTP helper.
     */
    public static final String TOKEN = "Token";
    public static final String RC_TOKEN = "Rc_token";
    public static final String ALIAS = "Alias";
    public static final String DRIVER_NAME = "DriverName";
    public static final String SEX = "Sex";
    public static final String AVATAR = "Avatar";
    public static final String CITY_NAME = "CityName";
    public static final String CITY_ID = "CityID";
    public static final String INVITATION_CODE = "InvitationCode";
    public static final String GRAB_SURE = "grab_sure";
    public static final String TEL = "tel";
    public static final String PASSWORD = "password";
    public static final String SHAKE = "shake";
    public static final String VOICE = "voice";
    public static final String ISSTOP = "isStop";

    /**
     * Overloads differ only by value type. A key must be read back with the matching reader, since
     * SharedPreferences throws ClassCastException when the stored type differs; for example,
     * writing an int under SHAKE and then calling readBooleanFromSp throws.
     */
    public static void writeToSp(Context context, String key, long value) {
        SharedPreferences mSp = context.getSharedPreferences(USER_LOGIN, Context.MODE_PRIVATE);
        SharedPreferences.Editor edit = mSp.edit();
        edit.putLong(key, value);
        edit.apply();
    }

    /**
     * Returns 0 when the key is absent, which cannot be told apart from a stored zero.
     */
    public static long readLongFromSp(Context context, String key) {
        SharedPreferences mSp = context.getSharedPreferences(USER_LOGIN, Context.MODE_PRIVATE);
        return mSp.getLong(key, 0L);
    }

    public static void writeToSp(Context context, String key, int value) {
        SharedPreferences mSp = context.getSharedPreferences(USER_LOGIN, Context.MODE_PRIVATE);
        SharedPreferences.Editor edit = mSp.edit();
        edit.putInt(key, value);
        edit.apply();
    }

    public static int readIntFromSp(Context context, String key) {
        SharedPreferences mSp = context.getSharedPreferences(USER_LOGIN, Context.MODE_PRIVATE);
        return mSp.getInt(key, 0);
    }

    public static void writeToSp(Context context, String key, String value) {
        SharedPreferences mSp = context.getSharedPreferences(USER_LOGIN, Context.MODE_PRIVATE);
        SharedPreferences.Editor edit = mSp.edit();
        edit.putString(key, value);
        edit.apply();
    }

    public static String readStringFromSp(Context context, String key) {
        SharedPreferences mSp = context.getSharedPreferences(USER_LOGIN, Context.MODE_PRIVATE);
        return mSp.getString(key, "");
    }

    public static void writeToSp(Context context, String key, boolean value) {
        SharedPreferences mSp = context.getSharedPreferences(USER_LOGIN, Context.MODE_PRIVATE);
        SharedPreferences.Editor edit = mSp.edit();
        edit.putBoolean(key, value);
        edit.apply();
    }

    /**
     * Unlike the other readers, the fallback comes from the caller, so an unset flag can default
     * to true.
     */
    public static boolean readBooleanFromSp(Context context, String key, boolean defaultValue) {
        SharedPreferences mSp = context.getSharedPreferences(USER_LOGIN, Context.MODE_PRIVATE);
        return mSp.getBoolean(key, defaultValue);
    }

    /**
     * Removes every key in userLogin, TOKEN included, so HTTP helpers created afterwards send
     * Basic followed by an empty string.
     */
    public static void clearAll(Context context) {
        SharedPreferences mSp = context.getSharedPreferences(USER_LOGIN, Context.MODE_PRIVATE);
        SharedPreferences.Editor edit = mSp.edit();
        edit.clear().apply();
    }

}
