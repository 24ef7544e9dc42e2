/*
 * Drives the bookkeeping screens under Robolectric the way a user would: record() fills
 * JiyibiActivity through its views and dialogs, all() reads back what the app's database helper
 * saved for a year, and Year_Activity and ChangXunActivity are then checked for totals, page lists
 * and category lists. Each test starts with freshDatabase, which clears the helper's static
 * instance so a helper from an earlier test is not handed out again. Clicks that post work to the
 * main looper are followed by idle(), so the posted work has run before the asserts read the
 * screen.
 */
package com.calratix.dayima.jizhang;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.DatePickerDialog;
import android.app.Dialog;
import android.content.DialogInterface;
import android.content.Intent;
import android.os.Looper;
import android.widget.EditText;
import android.widget.GridView;
import android.widget.ListView;
import android.widget.TextView;

import androidx.fragment.app.Fragment;

import com.calratix.dayima.R;
import com.calratix.dayima.activty.App;

import java.lang.reflect.Field;
import java.util.List;

import org.joda.time.LocalDate;
import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.android.controller.ActivityController;
import org.robolectric.shadows.ShadowAlertDialog;
import org.robolectric.shadows.ShadowDialog;
import org.robolectric.shadows.ShadowToast;

@RunWith(RobolectricTestRunner.class)
public class BookkeepingTest {
    /**
     * Today's year: records entered without a date fall in it, and Year_Activity is expected to
     * open on it.
     */
    private final int year = new LocalDate().getYear();

    @Before
    public void freshDatabase() throws Exception {
        // the helper is kept for the process; each test has an application and files of its own
        Field instance = YeSqliteUtil.class.getDeclaredField("instance");
        // instance is private, so reflection opens it; set takes null as its target because the
        // field is static.
        instance.setAccessible(true);
        instance.set(null, null);
    }

    private static void idle() {
        shadowOf(Looper.getMainLooper()).idle();
    }

    /**
     * The asserts that use this list take it in the order the records were entered (the first
     * record entered is at index 0).
     */
    private static List<AccountModel> all(int year) {
        return YeSqliteUtil.getInstance(App.getInstance()).getAllShoucang(year, 0);
    }

    /** Enters one record on JiyibiActivity as a user does; month 0 keeps today's date. */
    private static JiyibiActivity record(Intent intent, boolean income, int category, String amount, int year, int month, int day) {
        // setup() takes the activity through create, start and resume so its views can be clicked;
        // the steps then follow the screen: kind (income only when asked), category, optional
        // date, amount, then the confirm image, and the caller reads the outcome from isFinishing
        // and the latest toast.
        JiyibiActivity add = Robolectric.buildActivity(JiyibiActivity.class, intent).setup().get();
        if (income) add.findViewById(R.id.shouru_Text).performClick();
        add.findViewById(category).performClick();
        if (month > 0) {
            add.findViewById(R.id.time_Text).performClick();
            DatePickerDialog picker = (DatePickerDialog) ShadowDialog.getLatestDialog();
            // month is 1-based here while DatePickerDialog.updateDate takes a 0-based month, so
            // February (2) is passed as 1.
            picker.updateDate(year, month - 1, day);
            picker.getButton(DialogInterface.BUTTON_POSITIVE).performClick();
            // The dialog's button listener runs through a Handler message on the main looper, so
            // idle() lets the date reach the activity before the amount is typed.
            idle();
        }
        ((EditText) add.findViewById(R.id.editNum)).setText(amount);
        add.findViewById(R.id.yes_Img).performClick();
        return add;
    }

    private static JiyibiActivity record(boolean income, int category, String amount, int year, int month, int day) {
        // An empty intent enters a new record; the change flow in the second test passes its own
        // intent, which carries isUpdate.
        return record(new Intent(), income, category, amount, year, month, day);
    }

    @Test
    public void anEmptyDotOrZeroAmountIsRefusedAndIncomeAndExpenseKeepTheirSigns() {
        // Each pair is an amount and the toast expected for it: empty text, a lone dot and zero
        // are each refused with their own message, and the activity stays open.
        for (String[] refused : new String[][]{{"", "请输入金额!"}, {".", "您输入的格式不正确"}, {"0.00", "金额不可为零!"}}) {
            JiyibiActivity add = record(false, R.id.chihe_Text, refused[0], 0, 0, 0);
            assertEquals(refused[1], ShadowToast.getTextOfLatestToast());
            assertTrue(!add.isFinishing());
        }
        // None of the three refused entries reached the database.
        assertEquals(0, all(year).size());
        // A valid expense closes the screen, which is the sign that it was saved.
        assertTrue(record(false, R.id.chihe_Text, "25.5", 0, 0, 0).isFinishing());
        record(true, R.id.gongzi_Text, "1000", 0, 0, 0);
        List<AccountModel> saved = all(year);
        assertEquals(2, saved.size());
        // Expenses are stored negative: 25.5 entered under an expense category reads back as
        // -25.5, while income keeps its sign.
        assertEquals(-25.5f, saved.get(0).getNum(), 0.001);
        // The type field joins the category and the note; with no note typed, the note part holds
        // the fixed placeholder shown.
        assertEquals("类型：吃喝  备注：无", saved.get(0).getType());
        assertEquals(1000f, saved.get(1).getNum(), 0.001);
        assertTrue(App.updateFlag);
    }

    private String text(Year_Activity home, int id) {
        return ((TextView) home.findViewById(id)).getText().toString();
    }

    /** The list of the page on screen: the one resumed AccountFragment. */
    private static ListView pageList(Year_Activity home) {
        // Several AccountFragments can be attached at once; only the resumed one is taken as the
        // page on screen.
        for (Fragment fragment : home.getSupportFragmentManager().getFragments()) {
            if (fragment instanceof AccountFragment && fragment.isResumed()) {
                return fragment.getView().findViewById(R.id.accountfragment_listview);
            }
        }
        throw new AssertionError("no page on screen");
    }

    @Test
    public void theYearShowsItsPagesAndCategoriesAndChangesAndDeletesFollowTheTotals() {
        // Four dated records: January expense 20 and income 1000, February expense 5 and income
        // 300, so the year totals are income 1000 + 300 = 1300.00 and expense 20 + 5 = 25.00.
        record(false, R.id.chihe_Text, "20", year, 1, 10);
        record(false, R.id.qita_z_Text, "5", year, 2, 11);
        record(true, R.id.qita_s_Text, "300", year, 2, 12);
        record(true, R.id.gongzi_Text, "1000", year, 1, 13);
        ActivityController<Year_Activity> controller = Robolectric.buildActivity(Year_Activity.class).setup();
        Year_Activity home = controller.get();
        idle();
        assertEquals(year + "年", text(home, R.id.nian_text));
        assertEquals("收入：1300.00", text(home, R.id.month_in));
        assertEquals("支出：25.00", text(home, R.id.month_out));
        // The first page and the t2 page hold two records each and the t3 page all four, matching
        // two records per month and one page for the whole year.
        assertEquals(2, pageList(home).getAdapter().getCount());
        home.findViewById(R.id.t2).performClick();
        idle();
        assertEquals(2, pageList(home).getAdapter().getCount());
        home.findViewById(R.id.t3).performClick();
        idle();
        assertEquals(4, pageList(home).getAdapter().getCount());

        // a category opens its records: "其他收入" holds only income, "其他支出" only expense
        GridView categories = home.findViewById(R.id.mGridView);
        int other = -1;
        for (int i = 0; i < categories.getAdapter().getCount(); i++) {
            // The loop keeps the last position whose name matches; other stays -1 if none does.
            if ("其他收入".equals(categories.getAdapter().getItem(i))) other = i;
        }
        categories.performItemClick(null, other, other);
        // Robolectric records the started intent instead of launching it, so the test builds
        // ChangXunActivity from that intent itself.
        Intent intent = shadowOf(home).getNextStartedActivity();
        assertEquals("其他收入", intent.getStringExtra("type"));
        ActivityController<ChangXunActivity> queryController = Robolectric.buildActivity(ChangXunActivity.class, intent).setup();
        ChangXunActivity query = queryController.get();
        ListView found = query.findViewById(R.id.accountfragment_listview);
        assertEquals(1, found.getAdapter().getCount());
        // Only the 300 income is in this category; the 5 expense belongs to the expense category
        // checked next.
        assertEquals(300f, ((AccountModel) found.getAdapter().getItem(0)).getNum(), 0.001);
        ChangXunActivity expense = Robolectric.buildActivity(ChangXunActivity.class,
                new Intent().putExtra("type", "其他支出")).setup().get();
        ListView expenses = expense.findViewById(R.id.accountfragment_listview);
        assertEquals(1, expenses.getAdapter().getCount());

        // change through ChangXunActivity: the record with that time is replaced, and the list shows it
        found.performItemClick(null, 0, 0);
        // On this dialog the negative button leads to changing the record, the positive one to
        // deleting it.
        ShadowAlertDialog.getLatestAlertDialog().getButton(DialogInterface.BUTTON_NEGATIVE).performClick();
        idle();
        Intent change = shadowOf(query).getNextStartedActivity();
        assertTrue(change.getBooleanExtra("isUpdate", false));
        // Entering 350 with a new date through the update intent must replace the record, not add
        // one: the count stays at 4.
        record(change, true, R.id.qita_s_Text, "350", year, 2, 14);
        assertEquals(4, all(year).size());
        // The screen is taken away and brought back through the lifecycle, as when the user
        // returns from the edit, before the list is read again.
        queryController.pause().stop().restart().start().resume();
        idle();
        assertEquals(350f, ((AccountModel) found.getAdapter().getItem(0)).getNum(), 0.001);
        controller.pause().stop().restart().start().resume();
        idle();
        // 1000 + 350 = 1350.00 once the changed record has replaced the 300.
        assertEquals("收入：1350.00", text(home, R.id.month_in));

        // delete through ChangXunActivity, with its second question: the changed record goes
        found.performItemClick(null, 0, 0);
        ShadowAlertDialog.getLatestAlertDialog().getButton(DialogInterface.BUTTON_POSITIVE).performClick();
        idle();
        // Deleting asks twice; the second dialog's positive button is what removes the record.
        ShadowAlertDialog.getLatestAlertDialog().getButton(DialogInterface.BUTTON_POSITIVE).performClick();
        idle();
        assertEquals(0, found.getAdapter().getCount());
        // 4 − 1 = 3 records remain, and income falls back to the 1000 alone.
        assertEquals(3, all(year).size());
        controller.pause().stop().restart().start().resume();
        idle();
        assertEquals("收入：1000.00", text(home, R.id.month_in));
        // back on the category screen (after changing another record, say), the deleted one stays gone
        queryController.pause().stop().restart().start().resume();
        idle();
        assertEquals(0, found.getAdapter().getCount());

        // change and delete through AccountFragment's dialog on the "all" page
        ListView page = pageList(home);
        // The item view is passed so AccountFragment's click listener gets a real child; its
        // dialog has tv_no for changing and tv_yes for deleting.
        page.performItemClick(page.getChildAt(0), 0, 0);
        Dialog dialog = ShadowDialog.getLatestDialog();
        dialog.findViewById(R.id.tv_no).performClick();
        idle();
        Intent fromPage = shadowOf(home).getNextStartedActivity();
        assertEquals(JiyibiActivity.class.getName(), fromPage.getComponent().getClassName());
        // The change intent names the record by its time string, which is read from the same row
        // of the page.
        assertEquals(((AccountModel) page.getAdapter().getItem(0)).getTime(), fromPage.getStringExtra("time"));
        page.performItemClick(page.getChildAt(0), 0, 0);
        ShadowDialog.getLatestDialog().findViewById(R.id.tv_yes).performClick();
        idle();
        // 3 − 1 = 2 records remain, and expense drops from 25.00 to 5.00, so the first row of this
        // page was the 20 expense.
        assertEquals(2, all(year).size());
        assertEquals("支出：5.00", text(home, R.id.month_out));
    }
}
