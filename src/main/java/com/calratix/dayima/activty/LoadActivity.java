/*
 * Presets two number pickers and a date picker to common values and today, and rewrites the stored
 * setting and the period records from them when next is tapped. save first checks whether any
 * setting existed, because after the write that decides whether the main screen is opened. It then
 * replaces the single YueJingSetting row, clears every period record and adds one record built
 * from the picked values.
 */
package com.calratix.dayima.activty;

import android.content.Intent;
import android.os.Bundle;
import android.widget.DatePicker;
import android.widget.NumberPicker;

import com.calratix.dayima.R;
import com.calratix.dayima.base.BaseActivity;
import com.calratix.dayima.bean.MenstruationTime;
import com.calratix.dayima.db.MenstrDao;
import com.calratix.dayima.tool.YueJingSetting;

import org.joda.time.LocalDate;
import org.litepal.crud.DataSupport;

/**
 * Period setup: the usual period length, the cycle length and the first day of the last period.
 * Saving replaces the setting and the records. The first setup goes on to the main screen; a
 * setup again from the settings tab returns there.
 */
public class LoadActivity extends BaseActivity {
    private NumberPicker settingMenstrNum, settingCycle;
    private DatePicker timePicker;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_load);
        settingMenstrNum = findViewById(R.id.settingMenstrNum);
        // The period length is limited to 2–14 days, with 5 as the default.
        settingMenstrNum.setMinValue(2);
        settingMenstrNum.setMaxValue(14);
        settingMenstrNum.setValue(5);
        settingCycle = findViewById(R.id.settingCycle);
        // The cycle length is limited to 15–60 days, with 28 as the default.
        settingCycle.setMinValue(15);
        settingCycle.setMaxValue(60);
        settingCycle.setValue(28);
        timePicker = findViewById(R.id.time_picker);
        LocalDate today = new LocalDate();
        // Future dates cannot be picked, so the first record never starts after today.
        timePicker.setMaxDate(today.toDate().getTime());
        // DatePicker counts months from 0 and Joda from 1, hence the minus one.
        timePicker.updateDate(today.getYear(), today.getMonthOfYear() - 1, today.getDayOfMonth());
        findViewById(R.id.iv_load_next).setOnClickListener(v -> save());
    }

    private void save() {
        // This must be read before the delete below, or every setup would look like a first one.
        boolean firstSetup = DataSupport.findFirst(YueJingSetting.class) == null;
        DataSupport.deleteAll(YueJingSetting.class);
        YueJingSetting setting = new YueJingSetting();
        setting.setKey("3");
        // Re holds the cycle and Jing the period length, both as text; HomeFragment parses them
        // back with Integer.parseInt.
        setting.setRe(String.valueOf(settingCycle.getValue()));
        setting.setJing(String.valueOf(settingMenstrNum.getValue()));
        setting.save();

        MenstrDao menstrDao = MenstrDao.getInstance(this);
        // All earlier period records are dropped, so the history restarts from the picked date.
        menstrDao.deleteAllInfo();
        MenstruationTime first = new MenstruationTime();
        // The plus one maps the picker's month back to Joda's: picker month 0 becomes Joda month
        // 1.
        first.setStartTime(new LocalDate(timePicker.getYear(), timePicker.getMonth() + 1,
                timePicker.getDayOfMonth()).toString("yyyy-MM-dd"));
        first.setCycle(settingCycle.getValue());
        first.setMenCount(settingMenstrNum.getValue());
        menstrDao.addMenstrInfo(first);

        App.updateFlag = true;
        if (firstSetup) {
            // Only a first setup opens the main screen; a later one just finishes back to the
            // screen that started it.
            startActivity(new Intent(this, MainActivity.class));
        }
        finish();
    }
}
