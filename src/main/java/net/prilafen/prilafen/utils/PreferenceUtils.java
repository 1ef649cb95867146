package net.prilafen.prilafen.utils;

import android.content.Context;
import android.content.SharedPreferences;

import net.prilafen.prilafen.bean.User;

/**
 * 本地配置存取（SharedPreferences）
 * <p>
 * All keys live in one preferences file. A missing string reads as null, which callers use to
 * tell "logged out" (no "access_token") from "logged in".
 */
public class PreferenceUtils {

    private static final String PREFS_NAME = "prilafen_prefs";

    private static SharedPreferences getPrefs(Context context) {
        return context.getApplicationContext().getSharedPreferences(PREFS_NAME, Context.MODE_PRIVATE);
    }

    public static String getString(Context context, String key) {
        return getPrefs(context).getString(key, null);
    }

    public static String getString(Context context, String key, String defValue) {
        return getPrefs(context).getString(key, defValue);
    }

    public static int getInt(Context context, String key) {
        return getPrefs(context).getInt(key, 0);
    }

    public static int getInt(Context context, String key, int defValue) {
        return getPrefs(context).getInt(key, defValue);
    }

    public static long getLong(Context context, String key, long defValue) {
        return getPrefs(context).getLong(key, defValue);
    }

    public static boolean getBoolean(Context context, String key) {
        return getPrefs(context).getBoolean(key, false);
    }

    public static boolean getBoolean(Context context, String key, boolean defValue) {
        return getPrefs(context).getBoolean(key, defValue);
    }

    public static float getFloat(Context context, String key) {
        return getPrefs(context).getFloat(key, 0f);
    }

    /**
     * A null value removes the key, so it reads as missing afterwards.
     */
    public static void put(Context context, String key, String value) {
        getPrefs(context).edit().putString(key, value).apply();
    }

    public static void put(Context context, String key, int value) {
        getPrefs(context).edit().putInt(key, value).apply();
    }

    public static void put(Context context, String key, long value) {
        getPrefs(context).edit().putLong(key, value).apply();
    }

    public static void put(Context context, String key, boolean value) {
        getPrefs(context).edit().putBoolean(key, value).apply();
    }

    public static void put(Context context, String key, float value) {
        getPrefs(context).edit().putFloat(key, value).apply();
    }

    /**
     * 保存用户信息：the whole user goes to its own file through PreferenceUtils2, where
     * AccountHelper loads it from.
     */
    public static void put(Context context, User user) {
        PreferenceUtils2.saveNow(context.getApplicationContext(), user);
    }
}
