/*
 * Robolectric tests of the first-run setup screen, the password screens, the lock screen and the
 * settings tab rows. setupWith fills LoadActivity's pickers and presses next, after which the
 * tests read back through DataSupport what LitePal stored: the YueJingSetting row and the
 * MenstruationTime records. The password test drives one new PasswordActivity per step against a
 * single MiMa row, so each step's expectation depends on what the step before stored; stored reads
 * that row back. The last two tests check that LogActivity opens MainActivity only with the stored
 * password, and that each settings row starts its activity with the expected extra.
 */
package com.calratix.dayima.activty;

import static com.calratix.dayima.AppTestSupport.setUp;
import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.content.Intent;
import android.os.Looper;
import android.widget.DatePicker;
import android.widget.EditText;
import android.widget.GridView;
import android.widget.NumberPicker;

import com.calratix.dayima.R;
import com.calratix.dayima.adcommon.util.PreferencesUtils;
import com.calratix.dayima.bean.DateOGrid;
import com.calratix.dayima.bean.MenstruationTime;
import com.calratix.dayima.fragment.HomeFragment;
import com.calratix.dayima.jizhang.Year_Activity;
import com.calratix.dayima.tool.MiMa;
import com.calratix.dayima.tool.YueJingSetting;

import java.util.List;

import org.joda.time.LocalDate;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.litepal.crud.DataSupport;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.android.controller.ActivityController;
import org.robolectric.shadows.ShadowToast;

@RunWith(RobolectricTestRunner.class)
public class SetupAndLockTest {

    /**
     * Builds a fresh LoadActivity and sets period length, cycle and start date; month is 1-based
     * here and turned into the DatePicker's 0-based month, so 11 picks November.
     */
    private static LoadActivity setupWith(int length, int cycle, int year, int month, int day) {
        LoadActivity load = Robolectric.buildActivity(LoadActivity.class).setup().get();
        ((NumberPicker) load.findViewById(R.id.settingMenstrNum)).setValue(length);
        ((NumberPicker) load.findViewById(R.id.settingCycle)).setValue(cycle);
        ((DatePicker) load.findViewById(R.id.time_picker)).updateDate(year, month - 1, day);
        // Pressing next is what saves the entered values; callers inspect the activity and the
        // database afterwards.
        load.findViewById(R.id.iv_load_next).performClick();
        return load;
    }

    @Test
    public void aNewUserSetsUpAndSetupAgainReplacesTheRecords() {
        // No setUp call comes first, so this runs against an empty database, as a new user would.
        LoadActivity first = setupWith(6, 30, 2026, 11, 20);
        assertEquals(MainActivity.class.getName(), shadowOf(first).getNextStartedActivity().getComponent().getClassName());
        // The setting row keeps its values as strings, so the cycle of 30 entered above comes back
        // as "30".
        YueJingSetting setting = DataSupport.findFirst(YueJingSetting.class);
        assertEquals("3", setting.getKey());
        assertEquals("30", setting.getRe());
        // Exactly one record, carrying the chosen start date and the length of 6.
        List<MenstruationTime> records = DataSupport.findAll(MenstruationTime.class);
        assertEquals(1, records.size());
        assertEquals("2026-11-20", records.get(0).getStartTime());
        assertEquals(6, records.get(0).getMenCount());

        // The controller is kept so the same MainActivity can be taken through stop and restart
        // after the second setup.
        ActivityController<MainActivity> mainController = Robolectric.buildActivity(MainActivity.class).setup();
        MainActivity main = mainController.get();
        // listener1 is called with a null view and must start LoadActivity again for a repeat
        // setup.
        main.listener1(null);
        assertEquals(LoadActivity.class.getName(), shadowOf(main).getNextStartedActivity().getComponent().getClassName());
        LocalDate today = new LocalDate();
        // The second setup uses today's date so the new record's first day falls in the month the
        // calendar already shows.
        LoadActivity again = setupWith(4, 26, today.getYear(), today.getMonthOfYear(), today.getDayOfMonth());
        // On a repeat setup the screen finishes without starting anything, returning to the
        // MainActivity already open.
        assertTrue(again.isFinishing());
        assertNull(shadowOf(again).getNextStartedActivity());
        records = DataSupport.findAll(MenstruationTime.class);
        // Still one record and one setting row: the second setup replaced the 2026-11-20 record
        // and the cycle instead of adding to them.
        assertEquals(1, records.size());
        assertEquals(today.toString("yyyy-MM-dd"), records.get(0).getStartTime());
        assertEquals(1, DataSupport.findAll(YueJingSetting.class).size());
        assertEquals("26", DataSupport.findFirst(YueJingSetting.class).getRe());

        // the calendar tab was showing: back on it, today shows as the new period's first day
        mainController.pause().stop().restart().start().resume();
        shadowOf(Looper.getMainLooper()).idle();
        GridView grid = main.findViewById(R.id.mgridview);
        // Only today's cell is checked; other cells may hold any state.
        for (int i = 0; i < grid.getAdapter().getCount(); i++) {
            DateOGrid cell = (DateOGrid) grid.getAdapter().getItem(i);
            if (today.equals(cell.getLocalDate())) assertEquals(HomeFragment.STATE_PERIOD, cell.getState());
        }
    }

    /**
     * Each call builds a new PasswordActivity, so every step starts from whatever the step before
     * stored.
     */
    private static PasswordActivity password() {
        return Robolectric.buildActivity(PasswordActivity.class).setup().get();
    }

    private static void type(Activity activity, int id, String text) {
        ((EditText) activity.findViewById(id)).setText(text);
    }

    /**
     * Returns null when no MiMa row exists yet, which is told apart from the empty string left
     * when the lock is turned off.
     */
    private static String stored() {
        MiMa miMa = DataSupport.findFirst(MiMa.class);
        return miMa == null ? null : miMa.getPassword();
    }

    @Test
    public void theLockIsSetChangedAndTurnedOffAndRefusalsSaveNothing() {
        PasswordActivity set = password();
        // Pressing OK with an empty first field is refused with a toast before the two fields are
        // compared.
        set.findViewById(R.id.tv_ok).performClick();
        assertEquals("请输入密码", ShadowToast.getTextOfLatestToast());
        type(set, R.id.et_password, "1234");
        type(set, R.id.et_password2, "1243");
        // The entries 1234 and 1243 differ, so a toast shows and nothing is saved: stored stays
        // null.
        set.findViewById(R.id.tv_ok).performClick();
        assertEquals("两次输入的密码不一致", ShadowToast.getTextOfLatestToast());
        assertNull(stored());
        type(set, R.id.et_password2, "1234");
        set.findViewById(R.id.tv_ok).performClick();
        assertEquals("1234", stored());

        PasswordActivity change = password();
        // Changing needs the old password; 9999 does not match the stored 1234, so a toast shows
        // and 1234 stays.
        type(change, R.id.et_oldpassword, "9999");
        type(change, R.id.et_newpassword, "5678");
        type(change, R.id.et_newpassword2, "5678");
        change.findViewById(R.id.confirm_tv).performClick();
        assertEquals("原密码错误", ShadowToast.getTextOfLatestToast());
        assertEquals("1234", stored());
        // Only the old-password field is changed; both new-password fields still hold 5678 from
        // the refused attempt.
        type(change, R.id.et_oldpassword, "1234");
        change.findViewById(R.id.confirm_tv).performClick();
        assertEquals("5678", stored());

        PasswordActivity off = password();
        // Turning the lock off with an empty old-password field is refused with a toast.
        off.findViewById(R.id.tv_close).performClick();
        assertEquals("请输入原密码", ShadowToast.getTextOfLatestToast());
        type(off, R.id.et_oldpassword, "5678");
        off.findViewById(R.id.tv_close).performClick();
        // The right old password turns the lock off by saving an empty string; the MiMa row itself
        // stays.
        assertEquals("", stored());
    }

    @Test
    public void theLockScreenOpensOnlyWithThePassword() {
        setUp("2026-12-01", 28, 5);
        MiMa miMa = new MiMa();
        miMa.setPassword("1234");
        miMa.save();
        // The lock screen is started with the extra password set to "2", and must accept only the
        // stored 1234.
        LogActivity log = Robolectric.buildActivity(LogActivity.class, new Intent().putExtra("password", "2")).setup().get();
        log.findViewById(R.id.openPassWord).performClick();
        assertEquals("请输入密码", ShadowToast.getTextOfLatestToast());
        // An empty field gets one toast, a wrong value a different one.
        type(log, R.id.et_logpass, "4321");
        log.findViewById(R.id.openPassWord).performClick();
        assertEquals("密码错误", ShadowToast.getTextOfLatestToast());
        // A wrong password leaves the lock screen open.
        assertFalse(log.isFinishing());
        type(log, R.id.et_logpass, "1234");
        log.findViewById(R.id.openPassWord).performClick();
        assertEquals(MainActivity.class.getName(), shadowOf(log).getNextStartedActivity().getComponent().getClassName());
        // The right password both starts MainActivity and finishes the lock screen.
        assertTrue(log.isFinishing());
    }

    @Test
    public void eachSettingsRowOpensItsScreenAndQuitCloses() {
        setUp("2026-12-01", 28, 5);
        // Stores a book URL preference so the fortune row has a value to pass on as its url extra.
        PreferencesUtils.putString(com.calratix.dayima.AppTestSupport.app(), "home_book_url", "http://localhost/book");
        MainActivity main = Robolectric.buildActivity(MainActivity.class).setup().get();
        // Opens the settings tab; idle lets the pager show that page before its rows are clicked.
        main.findViewById(R.id.setting).performClick();
        shadowOf(Looper.getMainLooper()).idle();
        // Each row holds a view id, the activity it must start, and an optional extra key with its
        // expected value; a null key means no extra is checked.
        Object[][] rows = {
                {R.id.resetting, LoadActivity.class, null, null},
                {R.id.rl_updatePwd, PasswordActivity.class, null, null},
                {R.id.goKnowledgePage, KnowledgePageActivity.class, null, null},
                {R.id.layout1, MoreItemActivity.class, "more_item_type", "1"},
                {R.id.layout2, MoreItemActivity.class, "more_item_type", "2"},
                {R.id.layout3, MoreItemActivity.class, "more_item_type", "3"},
                {R.id.layoutFortune, FortuneActivity.class, "url", "http://localhost/book"},
                {R.id.layout4, Year_Activity.class, null, null}};
        for (Object[] row : rows) {
            main.findViewById((Integer) row[0]).performClick();
            // getNextStartedActivity takes the intent off the queue, so each row is checked
            // against only the start its own click caused.
            Intent started = shadowOf(main).getNextStartedActivity();
            assertEquals(((Class<?>) row[1]).getName(), started.getComponent().getClassName());
            if (row[2] != null) assertEquals(row[3], started.getStringExtra((String) row[2]));
        }
        // The quit row finishes MainActivity directly.
        main.findViewById(R.id.tv_close).performClick();
        assertTrue(main.isFinishing());
    }
}
