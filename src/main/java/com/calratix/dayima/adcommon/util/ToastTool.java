/*
 * Shows a short toast on the application context, so no activity is needed, though App.onCreate
 * must have run first.
 */
package com.calratix.dayima.adcommon.util;

import android.widget.Toast;

import com.calratix.dayima.activty.App;

public class ToastTool {
    public static void showToast(String message) {
        Toast.makeText(App.getInstance(), message, Toast.LENGTH_SHORT).show();
    }
}
