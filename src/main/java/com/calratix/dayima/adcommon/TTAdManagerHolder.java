package com.calratix.dayima.adcommon;

import android.content.Context;

/**
 * Stand-in for the ad network's start-up (the ad SDK is not brought in): there is nothing to start.
 */
public class TTAdManagerHolder {
    /**
     * Does nothing, so calling it at start-up has no effect.
     */
    public static void init(Context context) {
    }
}
