/*
 * Each instance remembers when its activity's last unconfirmed Back press came, using uptime so
 * wall-clock changes don't matter; exit is called on every press.
 */
package com.calratix.dayima.adcommon.util;

import android.app.Activity;
import android.os.SystemClock;

/**
 * Back twice to leave: the first press shows a toast, a second one within two seconds closes the
 * screen.
 */
public class ExitApp {
    private static final long INTERVAL = 2000;
    private final Activity activity;
    private long lastPress;

    public ExitApp(Activity activity) {
        this.activity = activity;
    }

    public void exit() {
        long now = SystemClock.uptimeMillis();
        // A lastPress of 0 means no earlier press. A second press 1.5 s after the first finishes
        // the activity, while one 2.5 s later just restarts the wait.
        if (lastPress != 0 && now - lastPress < INTERVAL) {
            activity.finish();
        } else {
            lastPress = now;
            ToastTool.showToast("再按一次退出程序");
        }
    }
}
