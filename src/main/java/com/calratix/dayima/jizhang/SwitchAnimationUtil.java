/*
 * Walks a view tree and gives every row of each list a sideways slide back to its place. Nested
 * groups are searched one level after another until a list is found. Rows take turns coming from
 * the left and the right, and each row starts one delay after the row before it.
 */
package com.calratix.dayima.jizhang;

import android.view.View;
import android.view.ViewGroup;
import android.view.animation.TranslateAnimation;
import android.widget.AdapterView;

/**
 * Slides the rows of the lists under a view in: with HORIZON_CROSS the even rows from the left and
 * the odd rows from the right, each one delay later than the row before it.
 */
public class SwitchAnimationUtil {
    public enum AnimationType {
        HORIZON_CROSS
    }

    private final int delay;
    private final int duration;

    public SwitchAnimationUtil(int delay, int duration, boolean isOnce) {
        this.delay = delay;
        this.duration = duration;
    }

    public void startAnimation(View root, AnimationType type) {
        // In an AdapterView the children are the rows currently on screen, so rows scrolled out of
        // view are not animated.
        if (root instanceof AdapterView) {
            ViewGroup list = (ViewGroup) root;
            for (int i = 0; i < list.getChildCount(); i++) {
                View row = list.getChildAt(i);
                // Rows start a full list width off to the side; the floor of 1 keeps a list that
                // has not been laid out yet, with width 0, from getting no movement at all.
                float from = (i % 2 == 0 ? -1 : 1) * Math.max(list.getWidth(), 1);
                TranslateAnimation animation = new TranslateAnimation(from, 0, 0, 0);
                animation.setDuration(duration);
                // With a delay of 50 ms, the row at index 2 starts 100 ms after the first one.
                animation.setStartOffset((long) delay * i);
                row.startAnimation(animation);
            }
        } else if (root instanceof ViewGroup) {
            ViewGroup group = (ViewGroup) root;
            for (int i = 0; i < group.getChildCount(); i++) {
                startAnimation(group.getChildAt(i), type);
            }
        }
    }
}
