/*
 * Robolectric tests of the calendar home page: marking period starts and ends, the dialogs and
 * widgets that record a day's weight, temperature, water, love entries, mood and symptoms, and
 * HomeFragment's static date helpers. Before each test the data is seeded with a period three
 * months before the first of the current month, and MainActivity opens on the calendar tab.
 * showMonthOf steps the month title with the previous and next buttons until it reads the target
 * month; stateOf and choose rely on it, then find the day's cell in the grid adapter to read its
 * state or click it. Every click idles the main looper so posted updates land before assertions
 * read LitePal rows through DataSupport.
 */
package com.calratix.dayima.fragment;

import static com.calratix.dayima.AppTestSupport.setUp;
import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.AlertDialog;
import android.app.Dialog;
import android.content.DialogInterface;
import android.content.Intent;
import android.os.Looper;
import android.view.View;
import android.widget.EditText;
import android.widget.GridView;
import android.widget.LinearLayout;
import android.widget.ListView;
import android.widget.NumberPicker;
import android.widget.TextView;

import com.calratix.dayima.R;
import com.calratix.dayima.activty.BeautyActivity;
import com.calratix.dayima.activty.MainActivity;
import com.calratix.dayima.bean.AiaiModel;
import com.calratix.dayima.bean.DateOGrid;
import com.calratix.dayima.bean.MenstruationTime;
import com.calratix.dayima.tool.AiAi;
import com.calratix.dayima.tool.TiWen;
import com.calratix.dayima.tool.TiZhong;
import com.calratix.dayima.tool.XinQing;
import com.calratix.dayima.tool.Zhengzhuang;
import com.calratix.dayima.view.volumnview.VolumnModel;
import com.google.gson.Gson;

import java.time.Duration;
import java.util.List;

import org.joda.time.LocalDate;
import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.litepal.crud.DataSupport;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.shadows.ShadowAlertDialog;
import org.robolectric.shadows.ShadowDialog;
import org.robolectric.shadows.ShadowToast;
import org.robolectric.util.ReflectionHelpers;

@RunWith(RobolectricTestRunner.class)
public class HomeFragmentTest {
    /**
     * First of the current month; test dates are built from it so they fall in the shown month
     * whatever day the tests run.
     */
    private final LocalDate first = new LocalDate().withDayOfMonth(1);
    private MainActivity main;

    @Before
    public void openCalendar() {
        // Seeds a start three months back with cycle 28 and length 5, so the calendar has history
        // before the current month.
        setUp(first.minusMonths(3).toString("yyyy-MM-dd"), 28, 5);
        main = Robolectric.buildActivity(MainActivity.class).setup().get();
        idle();
    }

    private static void idle() {
        shadowOf(Looper.getMainLooper()).idle();
    }

    private <T extends View> T view(int id) {
        return main.findViewById(id);
    }

    private void click(int id) {
        view(id).performClick();
        idle();
    }

    private static void clickIn(Dialog dialog, int id) {
        dialog.findViewById(id).performClick();
        idle();
    }

    /** Shows the month of day, through the previous and next month buttons. */
    private void showMonthOf(LocalDate day) {
        // The title holds the year and a two-digit month, so comparing titles as strings orders
        // months correctly.
        String target = day.toString("yyyy年MM月");
        // A title smaller than the target means the target is later, so next is pressed, otherwise
        // previous; the cap of 1200 presses ends the loop after about a century of months if the
        // title never matches.
        for (int i = 0; i < 1200 && !text(R.id.tv_top_title).equals(target); i++) {
            click(text(R.id.tv_top_title).compareTo(target) < 0 ? R.id.next : R.id.up_local);
        }
    }

    private int stateOf(LocalDate day) {
        showMonthOf(day);
        GridView grid = view(R.id.mgridview);
        for (int i = 0; i < grid.getAdapter().getCount(); i++) {
            DateOGrid cell = (DateOGrid) grid.getAdapter().getItem(i);
            // Returns the state of the first cell whose date matches; the grid can also hold cells
            // of neighbouring months, each with its own date.
            if (day.equals(cell.getLocalDate())) return cell.getState();
        }
        throw new AssertionError(day + " is not shown");
    }

    private void choose(LocalDate day) {
        showMonthOf(day);
        GridView grid = view(R.id.mgridview);
        for (int i = 0; i < grid.getAdapter().getCount(); i++) {
            if (day.equals(((DateOGrid) grid.getAdapter().getItem(i)).getLocalDate())) {
                // A null view with the position as id selects the day as a tap would.
                grid.performItemClick(null, i, i);
                idle();
                return;
            }
        }
        throw new AssertionError(day + " is not shown");
    }

    private String text(int id) {
        return ((TextView) view(id)).getText().toString();
    }

    @Test
    public void aPeriodStartAndEndMarkTheDaysAndPredictTheNext() {
        // The third day of the current month.
        LocalDate start = first.plusDays(2);
        choose(start);
        click(R.id.image_ystart);
        // Ending on start+3 counts start through start+3 inclusive, a length of 4.
        choose(start.plusDays(3));
        click(R.id.image_ystop);
        MenstruationTime m = DataSupport.where("starttime = ?", start.toString("yyyy-MM-dd")).findFirst(MenstruationTime.class);
        // The record takes the default cycle of 28 from setUp, since no later start exists.
        assertEquals(28, m.getCycle());
        assertEquals(4, m.getMenCount());
        assertEquals(HomeFragment.STATE_PERIOD, stateOf(start));
        assertEquals(HomeFragment.STATE_PERIOD, stateOf(start.plusDays(3)));
        assertEquals(HomeFragment.STATE_NONE, stateOf(start.plusDays(4)));
        // The predicted period starts 28 days later and runs the recorded 4 days, start+28 to
        // start+31, so +27 and +32 lie outside it.
        assertEquals(HomeFragment.STATE_PREDICTED, stateOf(start.plusDays(28)));
        assertEquals(HomeFragment.STATE_PREDICTED, stateOf(start.plusDays(31)));
        assertEquals(HomeFragment.STATE_NONE, stateOf(start.plusDays(32)));
        assertEquals(HomeFragment.STATE_NONE, stateOf(start.plusDays(27)));
    }

    @Test
    public void eachStartGivesThePeriodBeforeItsRealCycleAndAOneDayPeriodEndsItself() {
        // Clears the seeded history so only the four starts below count.
        DataSupport.deleteAll(MenstruationTime.class);
        // 04-09 is entered before 03-10, so cycles must be worked out from the neighbouring starts
        // by date, not by entry order.
        for (String start : new String[]{"2026-01-05", "2026-02-08", "2026-04-09", "2026-03-10"}) {
            choose(new LocalDate(start));
            click(R.id.image_ystart);
        }
        // Each record's cycle is the gap to the next start: Feb 8 to Mar 10 is 30 days, and Mar 10
        // to Apr 9 is 30 days.
        assertEquals(30, DataSupport.where("starttime = ?", "2026-02-08").findFirst(MenstruationTime.class).getCycle());
        assertEquals(30, DataSupport.where("starttime = ?", "2026-03-10").findFirst(MenstruationTime.class).getCycle());
        // The latest start has no successor and keeps the default 28.
        assertEquals(28, DataSupport.where("starttime = ?", "2026-04-09").findFirst(MenstruationTime.class).getCycle());
        choose(new LocalDate("2026-04-09"));
        click(R.id.image_ystop);
        // Ending on the start day itself gives a length of 1.
        assertEquals(1, DataSupport.where("starttime = ?", "2026-04-09").findFirst(MenstruationTime.class).getMenCount());
        // Records never ended keep the default length of 5.
        assertEquals(5, DataSupport.where("starttime = ?", "2026-03-10").findFirst(MenstruationTime.class).getMenCount());

        click(R.id.jizhang_text);
        // Advances the clock 300 ms rather than only running what is due, so delayed work on the
        // analysis tab runs.
        shadowOf(Looper.getMainLooper()).idleFor(Duration.ofMillis(300));
        assertEquals("2026", text(R.id.tv_selectYear));
        // Most frequent cycle among 34 (Jan 5 to Feb 8), 30, 30 and 28 is 30; most frequent length
        // among 5, 5, 5 and 1 is 5.
        assertEquals("30", text(R.id.max_text1));
        assertEquals("5", text(R.id.max_text2));
        // Reads the chart's private dataList: one bar per record in date order, data1 holding the
        // length and data2 the cycle.
        List<VolumnModel> bars = ReflectionHelpers.getField(view(R.id.volumn_view), "dataList");
        int[][] expected = {{5, 34}, {5, 30}, {5, 30}, {1, 28}};
        assertEquals(expected.length, bars.size());
        for (int i = 0; i < expected.length; i++) {
            assertEquals(expected[i][0], bars.get(i).data1);
            assertEquals(expected[i][1], bars.get(i).data2);
        }
        assertEquals("2026-03-24日  至  2026-04-04日", text(R.id.text2));
    }

    @Test
    public void weightAndTemperatureAreSavedReplacedDeletedOrLeftOnCancel() {
        // The same date string is used to look rows up by their time column.
        String day = first.plusDays(4).toString("yyyy-MM-dd");
        choose(first.plusDays(4));
        click(R.id.rl_tizhong);
        // Cancelling the dialog leaves no TiZhong row.
        clickIn(ShadowDialog.getLatestDialog(), R.id.tv_cancel);
        assertNull(DataSupport.findFirst(TiZhong.class));
        click(R.id.rl_tizhong);
        Dialog dialog = ShadowDialog.getLatestDialog();
        ((NumberPicker) dialog.findViewById(R.id.np_left)).setValue(60);
        ((NumberPicker) dialog.findViewById(R.id.np_right)).setValue(5);
        clickIn(dialog, R.id.tv_ok);
        assertEquals("60.5kg", text(R.id.tv_edit_tizhong));
        click(R.id.rl_tizhong);
        // The reopened dialog is not filled with 60.5; pressing OK saves its starting value "50.0"
        // and replaces the day's row instead of adding a second one.
        clickIn(ShadowDialog.getLatestDialog(), R.id.tv_ok);
        assertEquals(1, DataSupport.findAll(TiZhong.class).size());
        assertEquals("50.0", DataSupport.where("time = ?", day).findFirst(TiZhong.class).getWeight());
        click(R.id.rl_tizhong);
        clickIn(ShadowDialog.getLatestDialog(), R.id.tv_delete);
        assertNull(DataSupport.findFirst(TiZhong.class));
        // After the delete the label goes back to its placeholder text.
        assertEquals("记录", text(R.id.tv_edit_tizhong));

        click(R.id.rl_tiwen);
        // Pressing OK without touching the temperature dialog saves 36.5.
        clickIn(ShadowDialog.getLatestDialog(), R.id.tv_ok);
        assertEquals("36.5", DataSupport.where("time = ?", day).findFirst(TiWen.class).getValue());
        assertEquals("36.5°C", text(R.id.tv_edit_tiwen));
        click(R.id.rl_tiwen);
        clickIn(ShadowDialog.getLatestDialog(), R.id.tv_delete);
        assertNull(DataSupport.findFirst(TiWen.class));
    }

    @Test
    public void waterCupsAddUpAndOneIsRemoved() {
        // The first press uses the field's starting amount; with 300 and 200 after it the sum is
        // 750, so that first cup is 250 ml.
        click(R.id.iv_water);
        ((EditText) view(R.id.edt_ml)).setText("300");
        click(R.id.iv_water);
        ((EditText) view(R.id.edt_ml)).setText("");
        // An empty amount is refused with a toast and adds no cup.
        click(R.id.iv_water);
        assertEquals("请输入饮水量", ShadowToast.getTextOfLatestToast());
        ((EditText) view(R.id.edt_ml)).setText("200");
        click(R.id.iv_water);
        assertEquals("已喝水750ml", text(R.id.tv_sum_water));
        GridView cups = view(R.id.gv_water);
        // Removing the cup at position 1, the 300 ml one, leaves 750 - 300 = 450.
        cups.performItemClick(null, 1, 1);
        idle();
        assertEquals("已喝水450ml", text(R.id.tv_sum_water));
    }

    @Test
    public void loveEntriesAreAddedEditedByTimeAndDeleted() {
        click(R.id.iv_aiai);
        Dialog dialog = ShadowDialog.getLatestDialog();
        clickIn(dialog, R.id.tv_cuoshi);
        clickIn(dialog, R.id.tv_choose_tao);
        ((TextView) dialog.findViewById(R.id.tv_shijian)).setText("21:30");
        ((EditText) dialog.findViewById(R.id.et_remark)).setText("first");
        clickIn(dialog, R.id.tv_ok);
        // All of a day's entries live in one AiAi row as a JSON array of AiaiModel.
        AiaiModel[] saved = new Gson().fromJson(DataSupport.findFirst(AiAi.class).getContent(), AiaiModel[].class);
        assertEquals(1, saved.length);
        assertEquals("避孕套", saved[0].getCuoshi());

        ListView loves = view(R.id.lv_aiai);
        // Tapping the listed entry reopens the dialog on it; saving replaces it in place, so the
        // array still has one element and keeps 21:30.
        loves.performItemClick(null, 0, 0);
        idle();
        dialog = ShadowDialog.getLatestDialog();
        ((EditText) dialog.findViewById(R.id.et_remark)).setText("changed");
        clickIn(dialog, R.id.tv_ok);
        saved = new Gson().fromJson(DataSupport.findFirst(AiAi.class).getContent(), AiaiModel[].class);
        assertEquals(1, saved.length);
        assertEquals("changed", saved[0].getRemark());
        assertEquals("21:30", saved[0].getTime());

        loves.performItemClick(null, 0, 0);
        idle();
        // Deleting the only entry removes the whole AiAi row rather than leaving an empty array.
        clickIn(ShadowDialog.getLatestDialog(), R.id.tv_delete);
        assertNull(DataSupport.findFirst(AiAi.class));
    }

    @Test
    public void aMoodFaceIsSavedAndTappedAgainIsUnset() {
        // Each face stores its own index string, here "2", and switches to its chosen drawable.
        click(R.id.iv_xinqing_ng);
        assertEquals("2", DataSupport.findFirst(XinQing.class).getIndex());
        assertEquals(R.drawable.biaoqing_ng_c, shadowOf(((android.widget.ImageView) view(R.id.iv_xinqing_ng)).getDrawable()).getCreatedFromResId());
        click(R.id.iv_xinqing_pd);
        assertEquals("4", DataSupport.findFirst(XinQing.class).getIndex());
        // Tapping the chosen face again stores "-1" in the same row, so the day still has a single
        // XinQing row.
        click(R.id.iv_xinqing_pd);
        assertEquals("-1", DataSupport.findFirst(XinQing.class).getIndex());
        assertEquals(1, DataSupport.findAll(XinQing.class).size());
    }

    @Test
    public void chosenSymptomsAreSavedAndEachOpensItsArticle() {
        click(R.id.add_symptoms);
        AlertDialog dialog = ShadowAlertDialog.getLatestAlertDialog();
        // Items 0 and 7 of the multi-choice list; the saved content joins their labels, each
        // followed by &.
        shadowOf(dialog).clickOnItem(0);
        shadowOf(dialog).clickOnItem(7);
        dialog.getButton(DialogInterface.BUTTON_POSITIVE).performClick();
        idle();
        assertEquals("头疼&腹痛&", DataSupport.findFirst(Zhengzhuang.class).getContent());
        LinearLayout shown = view(R.id.ll_ym_state);
        // One view is added per chosen symptom.
        assertEquals(2, shown.getChildCount());
        // Tapping a symptom starts an article activity with its name in the FuckTitle extra;
        // BeautyActivity is then built from that same intent to check its title and body.
        shown.getChildAt(0).performClick();
        Intent article = shadowOf(main).getNextStartedActivity();
        assertEquals("头疼", article.getStringExtra("FuckTitle"));
        BeautyActivity beauty = Robolectric.buildActivity(BeautyActivity.class, article).setup().get();
        assertEquals("如何缓解头痛症状", ((TextView) beauty.findViewById(R.id.text_big_title)).getText().toString());
        assertTrue(((TextView) beauty.findViewById(R.id.text_beauty_content)).getText().toString().contains("头疼"));
    }

    @Test
    public void dateRulesCrossMonthEndsLeapDaysAndNegativeOffsets() {
        // getDateStr moves forward by the offset when the flag is true and back when it is false,
        // across month ends and leap days: 2024-02-28 + 1 is 02-29, 2023-02-28 + 1 is 03-01.
        assertEquals("2026-02-01", HomeFragment.getDateStr("2026-01-31", 1, true));
        assertEquals("2024-02-29", HomeFragment.getDateStr("2024-02-28", 1, true));
        assertEquals("2024-02-29", HomeFragment.getDateStr("2024-03-01", 1, false));
        assertEquals("2023-03-01", HomeFragment.getDateStr("2023-02-28", 1, true));
        // A negative offset with true moves back: 2026-02-01 - 3 is 2026-01-29.
        assertEquals("2026-01-29", HomeFragment.getDateStr("2026-02-01", -3, true));
        // compareDate counts days from the first argument to the second, in either String and
        // LocalDate order: 29 from 2024-02-01 to 2024-03-01, negative when reversed, 365 across
        // 2025.
        assertEquals(29, HomeFragment.compareDate("2024-02-01", new LocalDate(2024, 3, 1)));
        assertEquals(-29, HomeFragment.compareDate(new LocalDate(2024, 3, 1), "2024-02-01"));
        assertEquals(365, HomeFragment.compareDate(new LocalDate(2025, 1, 1), "2026-01-01"));
    }
}
