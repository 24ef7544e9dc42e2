/*
 * Writes flags into the one private preferences file named by NAME, which both putters share;
 * apply() changes the in-memory values at once and saves to disk in the background, so no result
 * or failure comes back.
 */
package com.calratix.dayima.util;

import android.content.Context;

/**
 * Stored flags of the reminder dialog.
 */
public class SPHelper {
    public static final String IS_ALWAYS_CLOSE = "is_always_close";
    public static final String SHOW_AD_TIME = "show_ad_time";
    private static final String NAME = "dayima_flags";

    public static void putBoolean(Context context, String key, boolean value) {
        context.getSharedPreferences(NAME, Context.MODE_PRIVATE).edit().putBoolean(key, value).apply();
    }

    public static void putLong(Context context, String key, long value) {
        context.getSharedPreferences(NAME, Context.MODE_PRIVATE).edit().putLong(key, value).apply();
    }
}
