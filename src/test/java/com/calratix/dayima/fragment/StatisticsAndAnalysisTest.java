/*
 * Robolectric tests of the statistics tab, with its line chart and list, and of the analysis tab,
 * which picks a year and shows its most frequent cycle and length. Each test seeds LitePal rows
 * directly with small helpers, opens MainActivity, clicks the tab and idles 300 ms of main-looper
 * time so delayed work runs. The statistics test switches the chart between weight, water,
 * temperature, mood, love and symptoms and moves months through a wheel dialog turned by synthetic
 * touch drags; the analysis test turns the year wheel the same way.
 */
package com.calratix.dayima.fragment;

import static com.calratix.dayima.AppTestSupport.setUp;
import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.AlertDialog;
import android.app.Dialog;
import android.graphics.Bitmap;
import android.graphics.Canvas;
import android.os.Looper;
import android.os.SystemClock;
import android.view.MotionEvent;
import android.view.View;
import android.widget.ListView;
import android.widget.TextView;

import com.calratix.dayima.R;
import com.calratix.dayima.activty.App;
import com.calratix.dayima.activty.MainActivity;
import com.calratix.dayima.adcommon.util.DisplayUtil;
import com.calratix.dayima.bean.AiaiModel;
import com.calratix.dayima.bean.MenstruationTime;
import com.calratix.dayima.bean.WaterML;
import com.calratix.dayima.jizhang.KnowledgeModel;
import com.calratix.dayima.tool.AiAi;
import com.calratix.dayima.tool.TiZhong;
import com.calratix.dayima.tool.XinQing;
import com.calratix.dayima.tool.Zhengzhuang;
import com.calratix.dayima.view.chatview.SuitLines;

import java.time.Duration;

import org.joda.time.LocalDate;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.shadows.ShadowAlertDialog;
import org.robolectric.shadows.ShadowDialog;

@RunWith(RobolectricTestRunner.class)
public class StatisticsAndAnalysisTest {
    /**
     * All seeded dates are built from these two, so chart indices stay the same whatever month the
     * test runs in.
     */
    private final LocalDate thisMonth = new LocalDate().withDayOfMonth(1);
    private final LocalDate lastMonth = thisMonth.minusMonths(1);
    private MainActivity main;

    private static void idle() {
        // Advances the clock 300 ms rather than only running what is due, so delayed posts after a
        // tab switch run.
        shadowOf(Looper.getMainLooper()).idleFor(Duration.ofMillis(300));
    }

    private MainActivity openTab(int tab) {
        main = Robolectric.buildActivity(MainActivity.class).setup().get();
        main.findViewById(tab).performClick();
        idle();
        return main;
    }

    private String text(int id) {
        return ((TextView) main.findViewById(id)).getText().toString();
    }

    private static String day(LocalDate date) {
        return date.toString("yyyy-MM-dd");
    }

    /**
     * The helpers each save one row dated yyyy-MM-dd, the form the screens query by.
     */
    private static void weight(LocalDate date, String kg) {
        TiZhong t = new TiZhong();
        t.setTime(day(date));
        t.setWeight(kg);
        t.save();
    }

    private static void water(LocalDate date, int ml) {
        WaterML w = new WaterML();
        w.setPickTime(day(date));
        w.setMl(ml);
        w.save();
    }

    private static void mood(LocalDate date, String index) {
        XinQing x = new XinQing();
        x.setTime(day(date));
        x.setIndex(index);
        x.save();
    }

    /** Drags a picker by whole rows: a finger moving up (rows above 0) chooses later items. */
    private static void drag(View picker, int rows) {
        long t = SystemClock.uptimeMillis();
        // One wheel row is 36dp in pixels; the finger moves rows * step upward, so rows = -1 moves
        // it one row down and picks the earlier item.
        float step = DisplayUtil.dip2px(36);
        // Down, move and up share one time stamp and x, so only the vertical distance differs.
        picker.dispatchTouchEvent(MotionEvent.obtain(t, t, MotionEvent.ACTION_DOWN, 10, 100, 0));
        picker.dispatchTouchEvent(MotionEvent.obtain(t, t, MotionEvent.ACTION_MOVE, 10, 100 - rows * step, 0));
        picker.dispatchTouchEvent(MotionEvent.obtain(t, t, MotionEvent.ACTION_UP, 10, 100 - rows * step, 0));
    }

    @Test
    public void theStatisticsChartAndListTheMonthAndTheDialogMovesToAnother() {
        setUp("2020-01-01", 28, 5);
        weight(thisMonth.plusDays(1), "55.5");
        weight(thisMonth.plusDays(3), "56.0");
        weight(lastMonth.plusDays(9), "57.0");
        water(thisMonth, 300);
        water(thisMonth, 200);
        mood(thisMonth, "1");
        // A "-1" mood is unset, so that day is left out of the mood list checked below.
        mood(thisMonth.plusDays(1), "-1");
        mood(lastMonth, "3");
        AiAi love = new AiAi();
        love.setTime(day(thisMonth.plusDays(2)));
        // Two entries on one day; the second one's time "9:5" is unpadded.
        love.setContent("[{\"cuoshi\":\"避孕套\",\"time\":\"21:30\",\"remark\":\"\"},{\"cuoshi\":\"无安全措施\",\"time\":\"9:5\",\"remark\":\"x\"}]");
        love.save();
        Zhengzhuang symptoms = new Zhengzhuang();
        symptoms.setDateString(day(thisMonth));
        symptoms.setContent("头疼&腹痛&");
        symptoms.save();

        openTab(R.id.tv_2);
        SuitLines chart = main.findViewById(R.id.suitlines);
        ListView list = main.findViewById(R.id.maxGirdView);
        assertEquals("kg", chart.getUnit());
        // One chart unit per day of the month, index 0 being the 1st.
        assertEquals(thisMonth.dayOfMonth().getMaximumValue(), chart.getUnits().size());
        // Index 1 is thisMonth + 1 with 55.5; a day with no weight plots 0.
        assertEquals(55.5f, chart.getUnits().get(1).getValue(), 0.001);
        assertEquals(0f, chart.getUnits().get(2).getValue(), 0.001);
        // Highlight is index 3, the latest day of the month with a weight.
        assertEquals(3, chart.getHighlight());
        // The love list holds both entries of that one day.
        assertEquals(2, list.getAdapter().getCount());
        // labelled day and hour, an hour before ten as the love dialog writes it ("9:5") too
        assertEquals(thisMonth.plusDays(2).toString("dd") + "日9时", ((AiaiModel) list.getAdapter().getItem(1)).getTime());
        // Laying out and drawing on a bitmap runs the chart's draw with the loaded units.
        chart.layout(0, 0, 480, 300);
        chart.draw(new Canvas(Bitmap.createBitmap(480, 300, Bitmap.Config.ARGB_8888)));

        main.findViewById(R.id.heshui).performClick();
        assertEquals("ml", chart.getUnit());
        // A day's water sums its cups: 300 + 200 at index 0.
        assertEquals(500f, chart.getUnits().get(0).getValue(), 0.001);
        main.findViewById(R.id.tiwen).performClick();
        assertEquals("°C", chart.getUnit());
        // No temperature rows exist, so no day is highlighted and the value is -1.
        assertEquals(-1, chart.getHighlight());
        main.findViewById(R.id.xinqing).performClick();
        // Only this month's "1" mood is listed; the "-1" day and last month's mood are not.
        assertEquals(1, list.getAdapter().getCount());
        main.findViewById(R.id.zhengzhuang).performClick();
        assertEquals(1, list.getAdapter().getCount());

        main.findViewById(R.id.main_time_tv).performClick();
        AlertDialog dialog = ShadowAlertDialog.getLatestAlertDialog();
        View months = dialog.findViewById(R.id.dialog_yue);
        // One row back on the month wheel; in January the year moves back one and the month
        // forward 11 rows to reach December.
        drag(months, -1);
        if (thisMonth.getMonthOfYear() == 1) drag(dialog.findViewById(R.id.dialog_nian), -1);
        if (thisMonth.getMonthOfYear() == 1) drag(months, 11);
        dialog.findViewById(R.id.dialog_btn_enter).performClick();
        idle();
        assertEquals(lastMonth.toString("yyyy年MM月"), text(R.id.main_time_tv));
        main.findViewById(R.id.tizhong).performClick();
        // lastMonth + 9 days is index 9 with 57.0, which is also the highlighted day.
        assertEquals(57.0f, chart.getUnits().get(9).getValue(), 0.001);
        assertEquals(9, chart.getHighlight());
        main.findViewById(R.id.xinqing).performClick();
        assertEquals(1, list.getAdapter().getCount());
        main.findViewById(R.id.aiai).performClick();
        // No love entries fall in last month.
        assertEquals(0, list.getAdapter().getCount());

        // a year scrolled to and not confirmed is not read: the chart keeps the month of the title
        main.findViewById(R.id.main_time_tv).performClick();
        dialog = ShadowAlertDialog.getLatestAlertDialog();
        drag(dialog.findViewById(R.id.dialog_nian), -1);
        // Cancelling skips the enter button, so the scrolled year is never applied.
        dialog.cancel();
        main.findViewById(R.id.tizhong).performClick();
        assertEquals(lastMonth.toString("yyyy年MM月"), text(R.id.main_time_tv));
        assertEquals(57.0f, chart.getUnits().get(9).getValue(), 0.001);
    }

    private static void period(String start, int cycle, int length) {
        MenstruationTime m = new MenstruationTime();
        m.setStartTime(start);
        m.setCycle(cycle);
        m.setMenCount(length);
        m.save();
    }

    @Test
    public void theAnalysisPicksAYearAndShowsItsMostFrequentCycleAndLength() {
        // setUp adds a 2025-01-05 record with cycle 30 and length 6.
        setUp("2025-01-05", 30, 6);
        period("2025-02-04", 30, 6);
        period("2025-03-06", 27, 5);
        // The 2026 cycles are 30, 28, 30, 28 and the lengths 5, 4, 5, 4, a tie in both.
        period("2026-01-10", 30, 5);
        period("2026-02-09", 28, 4);
        period("2026-03-09", 30, 5);
        period("2026-04-08", 28, 4);
        openTab(R.id.jizhang_text);
        assertEquals("2026", text(R.id.tv_selectYear));
        // a tie between 28 and 30: the latest record's value wins
        assertEquals("28", text(R.id.max_text1));
        assertEquals("4", text(R.id.max_text2));
        assertTrue(text(R.id.text2).contains("至"));
        // The tip's title must match one of the app's knowledge entries.
        String tip = text(R.id.knowledge_title);
        boolean known = false;
        for (KnowledgeModel k : App.getInstance().getKnowledgeList()) known |= k.title.equals(tip);
        assertTrue(known);

        main.findViewById(R.id.tv_selectYear).performClick();
        Dialog dialog = ShadowDialog.getLatestDialog();
        // One row later on the year wheel reaches 2025 from 2026.
        drag(dialog.findViewById(R.id.yuear_wheel), 1);
        dialog.findViewById(R.id.bt_determine).performClick();
        idle();
        assertEquals("2025", text(R.id.tv_selectYear));
        // 2025's cycles are 30, 30, 27 and lengths 6, 6, 5, so 30 and 6 are the most frequent.
        assertEquals("30", text(R.id.max_text1));
        assertEquals("6", text(R.id.max_text2));
    }

    @Test
    public void withFewerThanThreeCyclesTheOvulationWindowIsNotShown() {
        // Only two records, so fewer than three cycles, and the fixed message replaces the window
        // dates.
        setUp("2026-01-10", 28, 5);
        period("2026-02-07", 28, 5);
        openTab(R.id.jizhang_text);
        assertEquals("您记录的周期不足3周期，等3个周期在来查看", text(R.id.text2));
    }
}
