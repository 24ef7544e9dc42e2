/*
 * Converts dp to pixels with the system display density.
 */
package com.calratix.dayima.adcommon.util;

import android.content.res.Resources;

public class DisplayUtil {
    /**
     * Density-independent pixels to pixels on this screen, rounded.
     */
    public static int dip2px(float dpValue) {
        // Adding 0.5 before the cast rounds: 10 dp at density 2.75 is 27.5 + 0.5, which gives 28
        // px.
        return (int) (dpValue * Resources.getSystem().getDisplayMetrics().density + 0.5f);
    }
}
