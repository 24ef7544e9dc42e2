/*
 * Static helpers for the app: reflective calls that switch an Activity into or out of translucent
 * mode, a string lookup in the application's manifest meta-data, a comma splitter for tag text,
 * and a log text kept in the default shared preferences. getLogText and setLogText read and write
 * the same "log_text" key, while logStringCache is a separate in-memory string.
 */
package com.calratix.dayima.base;

import android.app.Activity;
import android.content.Context;
import android.content.SharedPreferences;
import android.content.pm.ApplicationInfo;
import android.content.pm.PackageManager;
import android.os.Bundle;
import android.preference.PreferenceManager;
import android.text.TextUtils;
import android.util.Log;

import java.lang.reflect.Method;
import java.util.ArrayList;
import java.util.List;

/**
 * 工具类
 *
 */
public class Utils {
    public static final String TAG = "RhythmMainActivity";

    /**
     * Private, so the class is used only through its static methods.
     */
    private Utils() {
    }

    /**
     * 反射调用 convertFromTranslucent
     *
     * @param activity
     */
    public static void convertActivityFromTranslucent(Activity activity) {
        try {
            // The method is found as a declared, non-public member of Activity and made accessible
            // before the call. If it is absent or the call fails, the Throwable catch turns the
            // whole method into a no-op.
            Method method = Activity.class.getDeclaredMethod("convertFromTranslucent");
            method.setAccessible(true);
            method.invoke(activity);
        } catch (Throwable t) {
        }
    }

    public static void convertActivityToTranslucent(Activity activity) {
        try {
            // The listener parameter type is not public, so it is found by scanning Activity's
            // nested classes for a simple name containing TranslucentConversionListener. If
            // several classes match, the last one wins.
            Class<?>[] classes = Activity.class.getDeclaredClasses();
            Class<?> translucentConversionListenerClazz = null;
            for (Class clazz : classes) {
                if (clazz.getSimpleName().contains("TranslucentConversionListener")) {
                    translucentConversionListenerClazz = clazz;
                }
            }
            // If no nested class matched, the parameter type stays null and this lookup fails.
            // That failure, like any other here, is swallowed by the catch.
            Method method = Activity.class.getDeclaredMethod("convertToTranslucent", translucentConversionListenerClazz);
            method.setAccessible(true);
            // The explicit one-element array passes a single null listener argument rather than a
            // null argument array.
            method.invoke(activity, new Object[]{
                    null
            });
        } catch (Throwable t) {
        }
    }

    /**
     * 获取app的value
     *
     * @param context
     * @param metaKey
     * @return
     */
    public static String getMetaValue(Context context, String metaKey) {
        Bundle metaData = null;
        String apiKey = null;
        // Null context or key returns null at once. A missing meta-data bundle, a missing key and
        // a package lookup failure also return null, and the lookup failure is logged as well.
        if (context == null || metaKey == null) {
            return null;
        }
        try {
            ApplicationInfo ai = context.getPackageManager().getApplicationInfo(context.getPackageName(), PackageManager.GET_META_DATA);
            if (null != ai) {
                metaData = ai.metaData;
            }
            if (null != metaData) {
                apiKey = metaData.getString(metaKey);
            }
        } catch (PackageManager.NameNotFoundException e) {
            Log.e(TAG, "error " + e.getMessage());
        }
        return apiKey;
    }

    /**
     * 以逗号的切割list
     *
     * @param tagText
     * @return
     */
    public static List<String> getTagsList(String tagText) {
        // Null or empty input gives null, not an empty list, so callers must check for null.
        if (TextUtils.isEmpty(tagText)) {
            return null;
        }
        List<String> list = new ArrayList<>();
        int index = tagText.indexOf(",");
        if (index == -1) {
            list.add(tagText);
        } else {
            // Each pass cuts off the text before the first comma and keeps the rest. The remainder
            // after the last comma is always added, so empty pieces survive: "a,,b" gives "a", "",
            // "b", and "a," gives "a", "".
            while (index != -1) {
                list.add(tagText.substring(0, index));
                tagText = tagText.substring(index + 1);
                index = tagText.indexOf(",");
            }
            list.add(tagText);
        }

        return list;
    }

    public static String logStringCache = "";

    public static String getLogText(Context context) {
        SharedPreferences sShared = PreferenceManager.getDefaultSharedPreferences(context);
        // Returns an empty string when nothing has been saved yet.
        return sShared.getString("log_text", "");
    }

    /**
     * 保存日志文本
     *
     * @param context
     * @param text
     */
    public static void setLogText(Context context, String text) {
        SharedPreferences.Editor editor = PreferenceManager.getDefaultSharedPreferences(context).edit();
        editor.putString("log_text", text);
        // commit writes synchronously and blocks the calling thread until the value is stored.
        editor.commit();
    }
}
