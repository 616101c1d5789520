/*
 * Stores the signed-in user's authorization string, profile fields and invitation code in the
 * private file supersend_sp, and the chosen city in a separate file, location_sp. Most setters
 * skip empty input and write with commit, falling back to apply when commit fails. Login state
 * depends only on the authorization string, while getUserInfo depends on the stored token, so the
 * two can disagree.
 */
package com.prirebex.util;

import android.content.Context;
import android.content.SharedPreferences;
import android.text.TextUtils;

import com.prirebex.model.UserBean;
import com.prirebex.model.UserBeanInfo;

public class SpUtils {

    /**
     * Profile and authorization keys live in this file; the city lives in SP_LOCATION, so
     * clearUser leaves it untouched.
     */
    private static final String SP_NAME = "supersend_sp";
    private static final String USER_TOKEN = "user_token";
    private static final String USER_ALIAS = "user_alias";
    private static final String USER_TEL = "user_tel";
    private static final String USER_AVATAR = "user_avatar";
    private static final String USER_SEX = "user_sex";
    private static final String USER_NAME = "user_name";
    private static final String USER_LEVEL = "user_level";

    private static final String BASIC_BASIC = "basic_basic";
    private static final String USER_CODE = "code";

    private static final String SP_LOCATION = "location_sp";
    private static final String CITY = "city";
    private static final String USER_LOC = "user_loc";
    public static final String IS_FITST = "is_first";
    public static String isfirst = "";

    private static final String USER_HEAD_IMAGE = "user_head_image";
    private static final String USER_SETTIING = "setting";
    public volatile static UserBean.UserBeanJson user;

    /**
     * The value is stored as given, even when empty, unlike the other setters; an empty value
     * makes isLogin return false.
     */
    public static void setAuthorization(Context context, String basic) {
        LogUtils.e("-----------------------------------------------保存basic----->");
        SharedPreferences sp = context.getSharedPreferences(SP_NAME, Context.MODE_PRIVATE);
        SharedPreferences.Editor editor = sp.edit();
        editor.putString(BASIC_BASIC, basic);
        // commit writes synchronously and returns false on failure; only then is apply tried.
        if (!editor.commit()) {
            editor.apply();
        }
    }

    public static String getAuthorization(Context context) {
        SharedPreferences sp = context.getSharedPreferences(SP_NAME, Context.MODE_PRIVATE);
        return sp.getString(BASIC_BASIC, "");
    }

    /**
     * Writes only non-empty string fields and keeps earlier values for the rest. Sex is turned
     * into a string for the check, and that string is never empty, so sex is always written, for
     * example 0 when the bean holds 0.
     */
    public static void saveUserInfo(Context context, UserBeanInfo userBean) {
        SharedPreferences sp = context.getSharedPreferences(SP_NAME, Context.MODE_PRIVATE);
        SharedPreferences.Editor editor = sp.edit();
        if (!TextUtils.isEmpty(userBean.getToken())) {
            editor.putString(USER_TOKEN, userBean.getToken());
        }
        if (!TextUtils.isEmpty(userBean.getAvatar())) {
            editor.putString(USER_AVATAR, userBean.getAvatar());
        }
        if (!TextUtils.isEmpty(userBean.getSex() + "")) {
            editor.putInt(USER_SEX, userBean.getSex());
        }
        if (!TextUtils.isEmpty(userBean.getTel())) {
            editor.putString(USER_TEL, userBean.getTel());
        }
        if (!TextUtils.isEmpty(userBean.getNickName())) {
            editor.putString(USER_NAME, userBean.getNickName());
        }
        if (!TextUtils.isEmpty(userBean.getAlias())) {
            editor.putString(USER_ALIAS, userBean.getAlias());
        }
        if (!TextUtils.isEmpty(userBean.getLevel())) {
            editor.putString(USER_LEVEL, userBean.getLevel());
        }
        if (!editor.commit()) {
            editor.apply();
        }
    }
    /**
     * An empty level leaves the stored level unchanged; the commit still runs with no pending
     * edits.
     */
    public static void setUserLevel(Context context, String level) {
        SharedPreferences sp = context.getSharedPreferences(SP_NAME, Context.MODE_PRIVATE);
        SharedPreferences.Editor editor = sp.edit();
        if (!TextUtils.isEmpty(level)) {
            editor.putString(USER_LEVEL, level);
        }
        if (!editor.commit()) {
            editor.apply();
        }
    }

    /**
     * Returns null when no token is stored, so callers must check for null. Otherwise every field
     * is filled, with empty strings and sex 0 for keys never saved.
     */
    public static UserBeanInfo getUserInfo(Context context) {
        SharedPreferences sp = context.getSharedPreferences(SP_NAME, Context.MODE_PRIVATE);
        UserBeanInfo userBeanInfo = null;
        if (!TextUtils.isEmpty(sp.getString(USER_TOKEN, ""))) {
            userBeanInfo = new UserBeanInfo();
            userBeanInfo.setAlias(sp.getString(USER_ALIAS, ""));
            userBeanInfo.setTel(sp.getString(USER_TEL, ""));
            userBeanInfo.setAvatar(sp.getString(USER_AVATAR, ""));
            userBeanInfo.setNickName(sp.getString(USER_NAME, ""));
            userBeanInfo.setSex(sp.getInt(USER_SEX, 0));
            userBeanInfo.setToken(sp.getString(USER_TOKEN, ""));
            userBeanInfo.setLevel(sp.getString(USER_LEVEL, ""));
        }
        return userBeanInfo;
    }

    public static void setUserAvatar(Context context, String userAvatar) {
        SharedPreferences sp = context.getSharedPreferences(SP_NAME, Context.MODE_PRIVATE);
        SharedPreferences.Editor editor = sp.edit();
        if (!TextUtils.isEmpty(userAvatar)) {
            editor.putString(USER_AVATAR, userAvatar);
        }
        if (!editor.commit()) {
            editor.apply();
        }
    }

    /**
     * Saved under the key code in supersend_sp, so clearUser also erases it.
     */
    public static void setInvitationCode(Context context, String InvitationCode) {
        SharedPreferences sp = context.getSharedPreferences(SP_NAME, Context.MODE_PRIVATE);
        SharedPreferences.Editor editor = sp.edit();
        if (!TextUtils.isEmpty(InvitationCode)) {
            editor.putString(USER_CODE, InvitationCode);
        }
        if (!editor.commit()) {
            editor.apply();
        }
    }

    public static String getInvitationCode(Context context) {
        SharedPreferences sp = context.getSharedPreferences(SP_NAME, Context.MODE_PRIVATE);
        return sp.getString(USER_CODE, "");
    }

    /**
     * Checks the authorization string from setAuthorization, not USER_TOKEN. A user saved only
     * through saveUserInfo still counts as logged out.
     */
    public static boolean isLogin(Context context) {
        return !TextUtils.isEmpty(SpUtils.getAuthorization(context));
    }

    /**
     * Wipes everything in supersend_sp, authorization included, so isLogin turns false and
     * getUserInfo returns null; the city in location_sp survives.
     */
    public static void clearUser(Context context) {
        SharedPreferences sp = context.getSharedPreferences(SP_NAME, Context.MODE_PRIVATE);
        SharedPreferences.Editor editor = sp.edit();
        editor.clear();
        editor.commit();
    }

    /**
     * Empty city names are ignored, which keeps the previous city.
     */
    public static void setCity(Context context, String cityName) {
        SharedPreferences sp = context.getSharedPreferences(SP_LOCATION, Context.MODE_PRIVATE);
        SharedPreferences.Editor editor = sp.edit();
        if (!TextUtils.isEmpty(cityName)) {
            editor.putString(CITY, cityName);
        }
        if (!editor.commit()) {
            editor.apply();
        }
    }

    /**
     * Returns an empty string until a non-empty city has been set.
     */
    public static String getCity(Context context) {
        SharedPreferences sp = context.getSharedPreferences(SP_LOCATION, Context.MODE_PRIVATE);
        return sp.getString(CITY, "");
    }
}
