/* Stand-in for the HTTP module's preference helper: one preferences file for the app's saved values. */
package com.tencent.RxRetrofitHttp.shardpreferences;

import android.content.Context;
import android.content.SharedPreferences;

public final class SharedPreferencesUtils {
    private static final String FILE = "share_data";

    private SharedPreferencesUtils() {
    }

    private static SharedPreferences prefs(Context context) {
        return context.getSharedPreferences(FILE, Context.MODE_PRIVATE);
    }

    public static void saveString(Context context, String key, String value) {
        prefs(context).edit().putString(key, value).apply();
    }

    public static String getString(Context context, String key, String defValue) {
        return prefs(context).getString(key, defValue);
    }

    public static void saveInt(Context context, String key, int value) {
        prefs(context).edit().putInt(key, value).apply();
    }

    public static int getInt(Context context, String key, int defValue) {
        return prefs(context).getInt(key, defValue);
    }
}
