/*
 * Robolectric tests of MainActivity's bottom tab bar and its back-press exit rule. Each test first
 * calls setUp with a last period start, a cycle and a length so the activity has data to show,
 * then builds the activity through its whole lifecycle. The tab test clicks each tab and idles the
 * main looper so posted page changes land before it checks the pager position, the text colors of
 * all four tabs and the chosen tab's top icon. The back test advances the looper clock to place
 * presses inside and outside a two-second window.
 */
package com.calratix.dayima.activty;

import static com.calratix.dayima.AppTestSupport.setUp;
import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.graphics.drawable.Drawable;
import android.os.Looper;
import android.widget.TextView;

import androidx.viewpager.widget.ViewPager;

import com.calratix.dayima.R;

import java.time.Duration;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.shadows.ShadowToast;

@RunWith(RobolectricTestRunner.class)
public class MainActivityTest {
    /**
     * Opaque ARGB text color the chosen tab must carry; every other tab must show GRAY.
     */
    private static final int PINK = 0xFFFF6A8E;
    private static final int GRAY = 0xFF808080;

    @Test
    public void theTabsSwitchThePagerAndTheChosenTabTurnsPink() {
        setUp("2026-12-01", 28, 5);
        MainActivity activity = Robolectric.buildActivity(MainActivity.class).setup().get();
        ViewPager pager = activity.findViewById(R.id.viewpage);
        // tabs and pressed are parallel arrays indexed by pager page, so tabs[2] is the tab that
        // must bring up page 2 and show pressed[2].
        int[] tabs = {R.id.rili_text, R.id.tv_2, R.id.jizhang_text, R.id.setting};
        int[] pressed = {R.drawable.rili_b1, R.drawable.icon_xiaoshuo_p, R.drawable.jizhang_b1, R.drawable.icon_setting_click};
        // The order 1, 2, 3, 0 ends back on page 0, so every tab is chosen once and later
        // unchosen.
        for (int page : new int[]{1, 2, 3, 0}) {
            activity.findViewById(tabs[page]).performClick();
            shadowOf(Looper.getMainLooper()).idle();
            assertEquals(page, pager.getCurrentItem());
            for (int i = 0; i < tabs.length; i++) {
                assertEquals(i == page ? PINK : GRAY, ((TextView) activity.findViewById(tabs[i])).getCurrentTextColor());
            }
            // Index 1 of getCompoundDrawables is the top drawable, the icon above the tab label.
            Drawable icon = ((TextView) activity.findViewById(tabs[page])).getCompoundDrawables()[1];
            assertEquals(pressed[page], shadowOf(icon).getCreatedFromResId());
        }
    }

    @Test
    public void backTwiceWithinTwoSecondsCloses() {
        setUp("2026-12-01", 28, 5);
        MainActivity activity = Robolectric.buildActivity(MainActivity.class).setup().get();
        activity.onBackPressed();
        assertEquals("再按一次退出程序", ShadowToast.getTextOfLatestToast());
        assertFalse(activity.isFinishing());
        // 2.5 s after the first press is past the two-second window, so the next press only starts
        // the count again and must not finish the activity.
        shadowOf(Looper.getMainLooper()).idleFor(Duration.ofMillis(2500));
        activity.onBackPressed();
        assertFalse(activity.isFinishing());
        // 0.5 s after the second press is inside the window, so this third press finishes the
        // activity.
        shadowOf(Looper.getMainLooper()).idleFor(Duration.ofMillis(500));
        activity.onBackPressed();
        assertTrue(activity.isFinishing());
    }
}
