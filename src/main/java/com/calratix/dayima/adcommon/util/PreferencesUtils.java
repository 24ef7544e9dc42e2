/*
 * Wraps one private SharedPreferences file, named by NAME, for string reads and string or int
 * writes. Writes use apply, so they return before reaching disk, but later reads in the same
 * process already see the new values.
 */
package com.calratix.dayima.adcommon.util;

import android.content.Context;

/**
 * The app's stored settings, such as the remote config and what it sets.
 */
public class PreferencesUtils {
    private static final String NAME = "dayima_config";

    public static String getString(Context context, String key, String defValue) {
        return context.getSharedPreferences(NAME, Context.MODE_PRIVATE).getString(key, defValue);
    }

    public static void putString(Context context, String key, String value) {
        context.getSharedPreferences(NAME, Context.MODE_PRIVATE).edit().putString(key, value).apply();
    }

    public static void putInt(Context context, String key, int value) {
        context.getSharedPreferences(NAME, Context.MODE_PRIVATE).edit().putInt(key, value).apply();
    }
}
