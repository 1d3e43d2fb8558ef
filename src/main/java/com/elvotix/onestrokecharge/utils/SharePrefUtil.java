package com.elvotix.onestrokecharge.utils;

import android.content.Context;
import android.content.SharedPreferences;

/**
 * 存于 "user_info" 的整数与字符串，退出登录时清空
 */
public class SharePrefUtil {

    private static final String FILE_NAME = "user_info";

    private static SharedPreferences getSp(Context context) {
        return context.getSharedPreferences(FILE_NAME, Context.MODE_PRIVATE);
    }

    public static void saveInt(Context context, String key, int value) {
        getSp(context).edit().putInt(key, value).commit();
    }

    public static int getInt(Context context, String key, int defValue) {
        return getSp(context).getInt(key, defValue);
    }

    public static void saveString(Context context, String key, String value) {
        getSp(context).edit().putString(key, value).commit();
    }

    public static String getString(Context context, String key, String defValue) {
        return getSp(context).getString(key, defValue);
    }
}
