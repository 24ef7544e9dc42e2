package com.calratix.dayima.fragment;

import android.graphics.Color;
import android.os.Bundle;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.BaseAdapter;
import android.widget.TextView;

import com.calratix.dayima.R;
import com.calratix.dayima.base.BaseFragment;
import com.calratix.dayima.bean.DateOGrid;
import com.calratix.dayima.bean.MenstruationTime;
import com.calratix.dayima.db.MenstrDao;
import com.calratix.dayima.tool.YueJingSetting;
import com.calratix.dayima.view.MyGridView;

import java.util.ArrayList;
import java.util.List;

import org.joda.time.Days;
import org.joda.time.LocalDate;
import org.litepal.crud.DataSupport;

/**
 * The calendar tab: a month of days marked as recorded period, predicted period or neither, and
 * the chosen day's records.
 */
public class HomeFragment extends BaseFragment {
    /** Cell states. */
    public static final int STATE_NONE = 0;
    public static final int STATE_PERIOD = 1;
    public static final int STATE_PREDICTED = 2;

    private LocalDate shownMonth = new LocalDate().withDayOfMonth(1);
    private LocalDate chosenDay = new LocalDate();
    private final List<DateOGrid> cells = new ArrayList<>();
    private CalendarAdapter calendarAdapter;

    @Override
    public View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {
        if (rootView == null) {
            rootView = inflater.inflate(R.layout.fragment_home, container, false);
            MyGridView grid = (MyGridView) findViewById(R.id.mgridview);
            calendarAdapter = new CalendarAdapter();
            grid.setAdapter(calendarAdapter);
            grid.setOnItemClickListener((parent, view, position, id) -> {
                LocalDate day = cells.get(position).getLocalDate();
                if (day != null) {
                    chosenDay = day;
                    setData();
                }
            });
            findViewById(R.id.up_local).setOnClickListener(v -> {
                shownMonth = shownMonth.minusMonths(1);
                setData();
            });
            findViewById(R.id.next).setOnClickListener(v -> {
                shownMonth = shownMonth.plusMonths(1);
                setData();
            });
            findViewById(R.id.iv_today).setOnClickListener(v -> {
                chosenDay = new LocalDate();
                shownMonth = chosenDay.withDayOfMonth(1);
                setData();
            });
        }
        return rootView;
    }

    @Override
    public void onFragmentVisibleChange(boolean isVisible) {
        if (isVisible) {
            setData();
        }
    }

    /** Reloads the shown month and the chosen day. */
    public void setData() {
        if (rootView == null) {
            return;
        }
        ((TextView) findViewById(R.id.tv_top_title)).setText(shownMonth.toString("yyyy年MM月"));
        ((TextView) findViewById(R.id.tv_Tday)).setText(chosenDay.toString("yyyy-MM-dd"));
        cells.clear();
        List<MenstruationTime> records = MenstrDao.getInstance(getActivity()).getAllMenstrInfoList();
        LocalDate today = new LocalDate();
        // Sunday first: getDayOfWeek is 1 (Monday) to 7 (Sunday).
        int blanks = shownMonth.getDayOfWeek() % 7;
        for (int i = 0; i < blanks; i++) {
            cells.add(new DateOGrid("", STATE_NONE, false, null));
        }
        for (LocalDate d = shownMonth; d.getMonthOfYear() == shownMonth.getMonthOfYear(); d = d.plusDays(1)) {
            cells.add(new DateOGrid(String.valueOf(d.getDayOfMonth()), stateOf(d, records), d.equals(today), d));
        }
        calendarAdapter.notifyDataSetChanged();
    }

    /**
     * A day inside a recorded period is STATE_PERIOD; a day inside a period that the latest record
     * predicts (its start plus whole cycles, for its length) is STATE_PREDICTED.
     */
    static int stateOf(LocalDate day, List<MenstruationTime> records) {
        MenstruationTime latest = null;
        for (MenstruationTime m : records) {
            int fromStart = compareDate(m.getStartTime(), day);
            if (fromStart >= 0 && fromStart < m.getMenCount()) {
                return STATE_PERIOD;
            }
            if (latest == null || m.getStartTime().compareTo(latest.getStartTime()) > 0) {
                latest = m;
            }
        }
        if (latest == null || latest.getCycle() <= 0) {
            return STATE_NONE;
        }
        int fromStart = compareDate(latest.getStartTime(), day);
        if (fromStart >= latest.getCycle() && fromStart % latest.getCycle() < latest.getMenCount()) {
            return STATE_PREDICTED;
        }
        return STATE_NONE;
    }

    /** The setting's period length, 5 days without a setting. */
    static int periodLength() {
        YueJingSetting setting = DataSupport.findFirst(YueJingSetting.class);
        return setting == null || setting.getJing() == null ? 5 : Integer.parseInt(setting.getJing());
    }

    /** The date (yyyy-MM-dd) plus days when after, else minus days, as yyyy-MM-dd. */
    public static String getDateStr(String date, int days, boolean after) {
        LocalDate d = new LocalDate(date);
        return (after ? d.plusDays(days) : d.minusDays(days)).toString("yyyy-MM-dd");
    }

    /** Whole days from the first date to the second. */
    public static int compareDate(String first, LocalDate second) {
        return Days.daysBetween(new LocalDate(first), second).getDays();
    }

    /** Whole days from the first date to the second. */
    public static int compareDate(LocalDate first, String second) {
        return Days.daysBetween(first, new LocalDate(second)).getDays();
    }

    @Override
    public String getDateDatas() {
        return chosenDay.toString("yyyy-MM-dd");
    }

    private class CalendarAdapter extends BaseAdapter {
        @Override
        public int getCount() {
            return cells.size();
        }

        @Override
        public DateOGrid getItem(int position) {
            return cells.get(position);
        }

        @Override
        public long getItemId(int position) {
            return position;
        }

        @Override
        public View getView(int position, View convertView, ViewGroup parent) {
            if (convertView == null) {
                convertView = LayoutInflater.from(parent.getContext()).inflate(R.layout.item_center, parent, false);
            }
            DateOGrid cell = getItem(position);
            TextView title = convertView.findViewById(R.id.item_center_title);
            title.setText(cell.getTitle());
            title.setTextColor(cell.isToday() ? Color.WHITE : Color.BLACK);
            title.setBackgroundResource(cell.isToday() ? R.drawable.today : 0);
            View mark = convertView.findViewById(R.id.iv_center_state);
            mark.setVisibility(cell.getState() == STATE_NONE ? View.INVISIBLE : View.VISIBLE);
            mark.setBackgroundColor(cell.getState() == STATE_PERIOD ? Color.parseColor("#FF4F7A") : Color.parseColor("#FFB8C9"));
            convertView.setSelected(cell.getLocalDate() != null && cell.getLocalDate().equals(chosenDay));
            return convertView;
        }
    }
}
