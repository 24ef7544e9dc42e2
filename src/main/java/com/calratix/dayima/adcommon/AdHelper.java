/*
 * Keeps ad ids in public static fields for others to set, and one shared instance. Its showSplash
 * ignores the container and calls the callback at once, on the caller's thread, with "splash",
 * "noad" and 0.
 */
package com.calratix.dayima.adcommon;

import android.view.ViewGroup;

/**
 * Stand-in for the ad network's splash (the ad SDK is not brought in): it keeps the ids that the
 * remote config sets, and showSplash answers at once that no ad is available, so the splash moves
 * on.
 */
public class AdHelper {
    public static String toutiao_splash_id = "";
    public static String toutiao_banner_id = "";
    public static int toutiao_banner_height;
    public static String toutiao_app_key = "";

    private static final AdHelper instance = new AdHelper();

    public interface IAdCallback {
        void onCallback(String messenger, String args1, int args2);
    }

    public static AdHelper getInstance() {
        return instance;
    }

    public void showSplash(ViewGroup container, IAdCallback callback) {
        callback.onCallback("splash", "noad", 0);
    }
}
