/*
 * Builds a calendar for shownMonth and a panel for chosenDay from LitePal rows, and writes back
 * whatever the user records for that day. Every change ends in setData, which rebuilds the grid
 * cells from all period records through stateOf; showDay then reloads the day's weight,
 * temperature, cups, love entries, mood and symptoms. The adapters share the cells, cups and loves
 * lists, which are cleared and refilled in place. Period records link by start dates: adding a
 * start resets the previous record's cycle, and ending a period sets its length.
 */
package com.calratix.dayima.fragment;

import android.app.AlertDialog;
import android.content.Intent;
import android.graphics.Color;
import android.os.Bundle;
import android.text.TextUtils;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.BaseAdapter;
import android.widget.EditText;
import android.widget.GridView;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.ListView;
import android.widget.TextView;

import com.calratix.dayima.R;
import com.calratix.dayima.activty.BeautyActivity;
import com.calratix.dayima.adcommon.util.ToastTool;
import com.calratix.dayima.base.BaseFragment;
import com.calratix.dayima.bean.AiaiModel;
import com.calratix.dayima.bean.DateOGrid;
import com.calratix.dayima.bean.MenstruationTime;
import com.calratix.dayima.bean.WaterML;
import com.calratix.dayima.db.MenstrDao;
import com.calratix.dayima.db.WaterDao;
import com.calratix.dayima.tool.AiAi;
import com.calratix.dayima.tool.TiWen;
import com.calratix.dayima.tool.TiZhong;
import com.calratix.dayima.tool.XinQing;
import com.calratix.dayima.tool.YueJingSetting;
import com.calratix.dayima.tool.Zhengzhuang;
import com.calratix.dayima.view.EditAiaiDialog;
import com.calratix.dayima.view.EditTiwenDialog;
import com.calratix.dayima.view.EditTizhongDialog;
import com.calratix.dayima.view.MyGridView;
import com.google.gson.Gson;
import com.google.gson.reflect.TypeToken;

import java.util.ArrayList;
import java.util.Arrays;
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
    /**
     * Recorded periods take precedence: stateOf returns STATE_PERIOD before it considers any
     * prediction.
     */
    public static final int STATE_PERIOD = 1;
    public static final int STATE_PREDICTED = 2;

    /** The symptoms BeautyActivity has an article for. */
    public static final String[] SYMPTOMS = {"头疼", "粉刺", "眩晕", "发热", "乳房胀痛", "身体酸痛", "小腹坠胀", "腹痛",
            "腰酸", "瘙痒", "非经期出血", "异味", "粘稠", "拉丝", "量多", "渣状", "块状", "泡沫状", "发黄/发绿", "带血色",
            "贪冷饮", "嗜辛辣", "食欲不佳", "恶心", "呕吐", "腹泻", "便秘", "烦躁", "失眠", "多梦"};
    /** The mood faces, for XinQing index "1" to "4", plain and chosen. */
    private static final int[] MOOD_IDS = {R.id.iv_xinqing_kx, R.id.iv_xinqing_ng, R.id.iv_xinqing_fn, R.id.iv_xinqing_pd};
    /**
     * Same order as MOOD_IDS: position i stands for mood index i + 1.
     */
    private static final int[] MOOD_FACES = {R.drawable.biaoqing_kx, R.drawable.biaoqing_ng, R.drawable.biaoqing_fn, R.drawable.biaoqing_pd};
    private static final int[] MOOD_CHOSEN = {R.drawable.biaoqing_kx_c, R.drawable.biaoqing_ng_c, R.drawable.biaoqing_fn_c, R.drawable.biaoqing_pd_c};

    /**
     * One Gson instance is reused to read and write the love entries.
     */
    private final Gson gson = new Gson();
    /**
     * Filled in place by showDay; the water grid's adapter holds this same list object.
     */
    private final List<WaterML> cups = new ArrayList<>();
    /**
     * Filled in place by showDay; the love list's adapter holds this same list object.
     */
    private final List<AiaiModel> loves = new ArrayList<>();
    /**
     * Always the first of a month, so setData starts its day loop here and takes the weekday
     * offset of day 1.
     */
    private LocalDate shownMonth = new LocalDate().withDayOfMonth(1);
    /**
     * Independent of shownMonth: paging months keeps the chosen day, and only the today button
     * sets both.
     */
    private LocalDate chosenDay = new LocalDate();
    /**
     * Leading blank cells carry a null date, which the click handler and bindCell both check for.
     */
    private final List<DateOGrid> cells = new ArrayList<>();
    private ItemAdapter<DateOGrid> calendarAdapter;

    @Override
    public View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {
        // The view is inflated once; later calls return the same view with its listeners already
        // set.
        if (rootView == null) {
            rootView = inflater.inflate(R.layout.fragment_home, container, false);
            MyGridView grid = (MyGridView) findViewById(R.id.mgridview);
            // The adapter reads the cells list by reference, so setData only has to refill it and
            // notify.
            calendarAdapter = new ItemAdapter<>(cells, R.layout.item_center, this::bindCell);
            grid.setAdapter(calendarAdapter);
            grid.setOnItemClickListener((parent, view, position, id) -> {
                LocalDate day = cells.get(position).getLocalDate();
                // Blank cells before day 1 have no date, so taps on them are ignored.
                if (day != null) {
                    chosenDay = day;
                    setData();
                }
            });
            findViewById(R.id.up_local).setOnClickListener(v -> {
                // shownMonth stays on day 1, so adding or subtracting months never clamps the day.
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
            findViewById(R.id.image_ystart).setOnClickListener(v -> periodStarts());
            findViewById(R.id.image_ystop).setOnClickListener(v -> periodEnds());
            findViewById(R.id.rl_tizhong).setOnClickListener(v -> editWeight());
            findViewById(R.id.rl_tiwen).setOnClickListener(v -> editTemperature());
            findViewById(R.id.iv_water).setOnClickListener(v -> addCup());
            GridView cupGrid = (GridView) findViewById(R.id.gv_water);
            // Each cup shows its amount with a unit, so 250 becomes "250ml".
            cupGrid.setAdapter(new ItemAdapter<>(cups, R.layout.item_water, (view, cup) -> ((TextView) view).setText(cup.getMl() + "ml")));
            cupGrid.setOnItemClickListener((parent, view, position, id) -> {
                // A tap deletes the cup right away, with no confirmation, and reloads the day.
                WaterDao.getInstance(getActivity()).deleteWaterInfo(cups.get(position));
                setData();
            });
            // Passing null opens the dialog without an existing entry.
            findViewById(R.id.iv_aiai).setOnClickListener(v -> editLove(null));
            ListView loveList = (ListView) findViewById(R.id.lv_aiai);
            loveList.setAdapter(new ItemAdapter<>(loves, R.layout.item_aiai, (view, m) -> ((TextView) view).setText(
                    m.getTime() + "  " + m.getCuoshi() + (TextUtils.isEmpty(m.getRemark()) ? "" : "  " + m.getRemark()))));
            loveList.setOnItemClickListener((parent, view, position, id) -> editLove(loves.get(position)));
            for (int i = 0; i < MOOD_IDS.length; i++) {
                // Indexes are 1-based strings, matching what chooseMood saves and showDay
                // compares; each lambda captures its own copy.
                final String index = String.valueOf(i + 1);
                findViewById(MOOD_IDS[i]).setOnClickListener(v -> chooseMood(index));
            }
            findViewById(R.id.add_symptoms).setOnClickListener(v -> chooseSymptoms());
        }
        return rootView;
    }

    @Override
    public void onFragmentVisibleChange(boolean isVisible) {
        // Hidden pages skip the reload; it runs again every time the page is shown.
        if (isVisible) {
            setData();
        }
    }

    /** Reloads the shown month and the chosen day. */
    public void setData() {
        // Returns early until the view exists, so callers may call it at any time.
        if (rootView == null) {
            return;
        }
        ((TextView) findViewById(R.id.tv_top_title)).setText(shownMonth.toString("yyyy年MM月"));
        ((TextView) findViewById(R.id.tv_Tday)).setText(chosenDay.toString("yyyy-MM-dd"));
        cells.clear();
        // Read once per reload and reused by stateOf for every cell.
        List<MenstruationTime> records = MenstrDao.getInstance(getActivity()).getAllMenstrInfoList();
        LocalDate today = new LocalDate();
        // Sunday first: getDayOfWeek is 1 (Monday) to 7 (Sunday).
        int blanks = shownMonth.getDayOfWeek() % 7;
        for (int i = 0; i < blanks; i++) {
            cells.add(new DateOGrid("", STATE_NONE, false, null));
        }
        // Steps one day at a time until the month number changes, giving 28 to 31 day cells after
        // the blanks.
        for (LocalDate d = shownMonth; d.getMonthOfYear() == shownMonth.getMonthOfYear(); d = d.plusDays(1)) {
            // stateOf scans every record for each day, so one month costs days × records
            // comparisons.
            cells.add(new DateOGrid(String.valueOf(d.getDayOfMonth()), stateOf(d, records), d.equals(today), d));
        }
        calendarAdapter.notifyDataSetChanged();
        // The grid is notified first, then the day panel is refilled for chosenDay.
        showDay();
    }

    /**
     * The chosen day as the yyyy-MM-dd key that every day-based query and save uses.
     */
    private String day() {
        return chosenDay.toString("yyyy-MM-dd");
    }

    /** Shows the chosen day's records. */
    private void showDay() {
        // Weight and temperature each have at most one row per day, found through the time column.
        TiZhong tiZhong = DataSupport.where("time = ?", day()).findFirst(TiZhong.class);
        ((TextView) findViewById(R.id.tv_edit_tizhong)).setText(tiZhong == null ? "记录" : tiZhong.getWeight() + "kg");
        TiWen tiWen = DataSupport.where("time = ?", day()).findFirst(TiWen.class);
        ((TextView) findViewById(R.id.tv_edit_tiwen)).setText(tiWen == null ? "记录" : tiWen.getValue() + "°C");

        cups.clear();
        cups.addAll(WaterDao.getInstance(getActivity()).getAllWaterInfoList(day()));
        // Total of the day's cups: 200 and 350 give 550ml.
        int total = 0;
        for (WaterML cup : cups) {
            total += cup.getMl();
        }
        ((TextView) findViewById(R.id.tv_sum_water)).setText("已喝水" + total + "ml");
        ((BaseAdapter) ((GridView) findViewById(R.id.gv_water)).getAdapter()).notifyDataSetChanged();

        loves.clear();
        loves.addAll(loveEntries());
        ((BaseAdapter) ((ListView) findViewById(R.id.lv_aiai)).getAdapter()).notifyDataSetChanged();

        XinQing xinQing = DataSupport.where("time = ?", day()).findFirst(XinQing.class);
        // -1 means no mood; it matches none of "1" to "4", so every face shows plain.
        String mood = xinQing == null ? "-1" : xinQing.getIndex();
        for (int i = 0; i < MOOD_IDS.length; i++) {
            boolean chosen = mood.equals(String.valueOf(i + 1));
            ((ImageView) findViewById(MOOD_IDS[i])).setImageResource(chosen ? MOOD_CHOSEN[i] : MOOD_FACES[i]);
        }

        LinearLayout symptoms = (LinearLayout) findViewById(R.id.ll_ym_state);
        // The symptom views are rebuilt on every reload, so old ones don't pile up.
        symptoms.removeAllViews();
        for (String name : daySymptoms()) {
            TextView item = new TextView(getActivity());
            item.setText(name);
            item.setPadding(16, 8, 16, 8);
            item.setTextColor(getResources().getColor(R.color.text_pink));
            // Each symptom opens its article in BeautyActivity, with the symptom's name passed as
            // an extra.
            item.setOnClickListener(v -> startActivity(new Intent(getActivity(), BeautyActivity.class).putExtra("FuckTitle", name)));
            symptoms.addView(item);
        }
    }

    /**
     * "来了": a period starts on the chosen day, with the setting's length; its cycle is the days to
     * the next recorded start, or the setting's when none follows. The period before it gets the
     * days between the two starts as its cycle.
     */
    private void periodStarts() {
        // This finds the nearest start on or before the chosen day; the text comparison orders
        // like dates because yyyy-MM-dd is fixed-width.
        MenstruationTime before = latestStarted();
        // Only an identical start date is refused; a start inside a running period still adds a
        // new record.
        if (before != null && before.getStartTime().equals(day())) {
            ToastTool.showToast("这天已记录经期开始");
            return;
        }
        // If the earlier record starts on day 1 and the new start is on day 29, the earlier
        // record's cycle becomes 28.
        if (before != null) {
            MenstruationTime gap = new MenstruationTime();
            // The update object carries only the new cycle and is passed with the earlier record's
            // start date.
            gap.setCycle(compareDate(before.getStartTime(), chosenDay));
            MenstrDao.getInstance(getActivity()).updateMenstrInfo(before.getStartTime(), gap);
        }
        YueJingSetting setting = DataSupport.findFirst(YueJingSetting.class);
        // The first start after the chosen day, used to size the new record's cycle when a start
        // is inserted between two records.
        MenstruationTime next = DataSupport.where("starttime > ?", day()).order("starttime asc").findFirst(MenstruationTime.class);
        MenstruationTime m = new MenstruationTime();
        m.setStartTime(day());
        // The cycle is the days to the next start when there is one, else the setting's Re, else
        // 28; a next start 30 days later gives 30.
        m.setCycle(next != null ? compareDate(chosenDay, next.getStartTime())
                : setting == null || setting.getRe() == null ? 28 : Integer.parseInt(setting.getRe()));
        // The length comes from the setting; periodEnds may shorten or lengthen it later.
        m.setMenCount(periodLength());
        MenstrDao.getInstance(getActivity()).addMenstrInfo(m);
        setData();
    }

    /** "走了": the latest period that started on or before the chosen day ends on it. */
    private void periodEnds() {
        // A record that starts after the chosen day is never ended by it.
        MenstruationTime started = latestStarted();
        if (started == null) {
            ToastTool.showToast("请先记录经期开始");
            return;
        }
        MenstruationTime end = new MenstruationTime();
        // The count is inclusive: a period started on day 3 and ended on day 7 lasts 7 − 3 + 1 = 5
        // days, and ending on the start day gives 1.
        end.setMenCount(compareDate(started.getStartTime(), chosenDay) + 1);
        MenstrDao.getInstance(getActivity()).updateMenstrInfo(started.getStartTime(), end);
        setData();
    }

    /** The latest period that started on or before the chosen day, or null. */
    private MenstruationTime latestStarted() {
        // Descending order plus findFirst returns the nearest start on or before the chosen day.
        return DataSupport.where("starttime <= ?", day()).order("starttime desc").findFirst(MenstruationTime.class);
    }

    private void editWeight() {
        // An existing row is reused so that saving edits it instead of adding a second row for the
        // day.
        TiZhong old = DataSupport.where("time = ?", day()).findFirst(TiZhong.class);
        // old != null tells the dialog whether the day already has a weight.
        EditTizhongDialog.getInstance(getActivity(), old != null, new EditTizhongDialog.Click() {
            @Override
            public void ok(String data) {
                TiZhong tiZhong = old == null ? new TiZhong() : old;
                tiZhong.setTime(day());
                tiZhong.setWeight(data);
                tiZhong.save();
                setData();
            }

            @Override
            public void cancel() {
            }

            @Override
            public void delete() {
                old.delete();
                setData();
            }
        }).show();
    }

    private void editTemperature() {
        // As with weight, an existing row is reused, and the flag tells the dialog whether one
        // exists.
        TiWen old = DataSupport.where("time = ?", day()).findFirst(TiWen.class);
        EditTiwenDialog.getInstance(getActivity(), old != null, new EditTiwenDialog.Click() {
            @Override
            public void ok(String tiwen) {
                TiWen tiWen = old == null ? new TiWen() : old;
                tiWen.setTime(day());
                tiWen.setValue(tiwen);
                tiWen.save();
                setData();
            }

            @Override
            public void delete() {
                old.delete();
                setData();
            }

            @Override
            public void cancel() {
            }
        }).show();
    }

    private void addCup() {
        String text = ((EditText) findViewById(R.id.edt_ml)).getText().toString();
        // isDigitsOnly is true for an empty string, hence the extra emptiness test: "250" gives
        // 250, while "" or "2.5" gives 0 and the toast.
        int ml = TextUtils.isDigitsOnly(text) && !text.isEmpty() ? Integer.parseInt(text) : 0;
        if (ml <= 0) {
            ToastTool.showToast("请输入饮水量");
            return;
        }
        WaterML cup = new WaterML();
        // pickTime ties the cup to the chosen day, and createTime holds the current time in
        // milliseconds when it was added.
        cup.setPickTime(day());
        cup.setMl(ml);
        cup.setCreateTime(String.valueOf(System.currentTimeMillis()));
        WaterDao.getInstance(getActivity()).addWaterInfo(cup);
        setData();
    }

    private List<AiaiModel> loveEntries() {
        // One AiAi row per day holds all of that day's entries as a JSON array in content.
        AiAi aiAi = DataSupport.where("time = ?", day()).findFirst(AiAi.class);
        if (aiAi == null || TextUtils.isEmpty(aiAi.getContent())) {
            // A fresh mutable list, so callers may add entries to it.
            return new ArrayList<>();
        }
        // The TypeToken keeps the element type List<AiaiModel>, which a plain class argument would
        // lose.
        return gson.fromJson(aiAi.getContent(), new TypeToken<List<AiaiModel>>() {
        }.getType());
    }

    /** Saves the day's love entries; none left removes the day's record. */
    private void saveLoves(List<AiaiModel> entries) {
        // The day's rows are deleted and written back as one, so after a save the day has at most
        // one AiAi row.
        DataSupport.deleteAll(AiAi.class, "time = ?", day());
        if (!entries.isEmpty()) {
            AiAi aiAi = new AiAi();
            aiAi.setTime(day());
            aiAi.setContent(gson.toJson(entries));
            aiAi.save();
        }
        setData();
    }

    private void editLove(AiaiModel model) {
        EditAiaiDialog.getInstance(getActivity(), model, new EditAiaiDialog.Click() {
            @Override
            public void ok(String time, AiaiModel entry) {
                // Entries are reloaded from the database rather than taken from loves, so the edit
                // applies to the stored data.
                List<AiaiModel> entries = loveEntries();
                // time picks the entry to replace; a time not in the list adds a new entry.
                int at = indexOfTime(entries, time);
                if (at >= 0) {
                    // Replacing in place keeps the entry's position in the list.
                    entries.set(at, entry);
                } else {
                    entries.add(entry);
                }
                saveLoves(entries);
            }

            @Override
            public void delete(String time) {
                List<AiaiModel> entries = loveEntries();
                int at = indexOfTime(entries, time);
                if (at >= 0) {
                    entries.remove(at);
                }
                // Saved even when nothing was removed, which also refreshes the view.
                saveLoves(entries);
            }

            @Override
            public void cancel() {
            }
        }).show();
    }

    private static int indexOfTime(List<AiaiModel> entries, String time) {
        for (int i = 0; i < entries.size(); i++) {
            // An empty or null time never matches, so such an entry is always added as new.
            if (!TextUtils.isEmpty(time) && time.equals(entries.get(i).getTime())) {
                return i;
            }
        }
        return -1;
    }

    /** A face saves its index; tapping the chosen face again saves "-1". */
    private void chooseMood(String index) {
        // One XinQing row per day, created on the first choice.
        XinQing xinQing = DataSupport.where("time = ?", day()).findFirst(XinQing.class);
        if (xinQing == null) {
            xinQing = new XinQing();
            xinQing.setTime(day());
        }
        // Tapping the chosen face again clears it: with "2" stored, tapping 2 saves "-1", while
        // tapping 3 saves "3".
        xinQing.setIndex(index.equals(xinQing.getIndex()) ? "-1" : index);
        xinQing.save();
        setData();
    }

    private List<String> daySymptoms() {
        // The day's symptom names are kept joined by "&" in one row, found through datestring.
        Zhengzhuang zhengzhuang = DataSupport.where("datestring = ?", day()).findFirst(Zhengzhuang.class);
        List<String> names = new ArrayList<>();
        if (zhengzhuang != null && !TextUtils.isEmpty(zhengzhuang.getContent())) {
            // split drops trailing empty strings, so the "&" after the last name adds no blank:
            // "头疼&腰酸&" gives two names.
            names.addAll(Arrays.asList(zhengzhuang.getContent().split("&")));
        }
        return names;
    }

    private void chooseSymptoms() {
        List<String> current = daySymptoms();
        // Names not in SYMPTOMS have no box in the dialog and are dropped when it is confirmed.
        boolean[] checked = new boolean[SYMPTOMS.length];
        for (int i = 0; i < SYMPTOMS.length; i++) {
            checked[i] = current.contains(SYMPTOMS[i]);
        }
        new AlertDialog.Builder(getActivity())
                .setTitle("选择症状")
                .setMultiChoiceItems(SYMPTOMS, checked, (dialog, which, isChecked) -> checked[which] = isChecked)
                .setPositiveButton("确定", (dialog, which) -> {
                    StringBuilder content = new StringBuilder();
                    for (int i = 0; i < SYMPTOMS.length; i++) {
                        if (checked[i]) content.append(SYMPTOMS[i]).append("&");
                    }
                    // The day's row is replaced; with nothing ticked, no row remains.
                    DataSupport.deleteAll(Zhengzhuang.class, "datestring = ?", day());
                    if (content.length() > 0) {
                        Zhengzhuang zhengzhuang = new Zhengzhuang();
                        zhengzhuang.setDateString(day());
                        zhengzhuang.setContent(content.toString());
                        zhengzhuang.save();
                    }
                    setData();
                })
                .setNegativeButton("取消", null)
                .show();
    }

    /**
     * A day inside a recorded period is STATE_PERIOD; a day inside a period that the latest record
     * predicts (its start plus whole cycles, for its length) is STATE_PREDICTED.
     */
    static int stateOf(LocalDate day, List<MenstruationTime> records) {
        // The latest start is tracked while looking for a recorded period, so one pass covers
        // both.
        MenstruationTime latest = null;
        for (MenstruationTime m : records) {
            int fromStart = compareDate(m.getStartTime(), day);
            // A day is inside a record when 0 ≤ days from its start < its length: a 5-day period
            // starting on day 10 covers days 10 to 14.
            if (fromStart >= 0 && fromStart < m.getMenCount()) {
                return STATE_PERIOD;
            }
            // yyyy-MM-dd strings compare in date order.
            if (latest == null || m.getStartTime().compareTo(latest.getStartTime()) > 0) {
                latest = m;
            }
        }
        // With no records, or a latest record without a positive cycle, nothing is predicted, and
        // the modulo below never divides by zero.
        if (latest == null || latest.getCycle() <= 0) {
            return STATE_NONE;
        }
        int fromStart = compareDate(latest.getStartTime(), day);
        // Only days at least one cycle after the latest start are predicted: with cycle 28 and
        // length 5, offsets 28–32, 56–60 and so on.
        if (fromStart >= latest.getCycle() && fromStart % latest.getCycle() < latest.getMenCount()) {
            return STATE_PREDICTED;
        }
        return STATE_NONE;
    }

    /** The setting's period length, 5 days without a setting. */
    static int periodLength() {
        YueJingSetting setting = DataSupport.findFirst(YueJingSetting.class);
        // Jing is saved as text by the setup screen and parsed back here.
        return setting == null || setting.getJing() == null ? 5 : Integer.parseInt(setting.getJing());
    }

    /** The date (yyyy-MM-dd) plus days when after, else minus days, as yyyy-MM-dd. */
    public static String getDateStr(String date, int days, boolean after) {
        // Month ends roll over: adding 1 to the last day of a month gives the first day of the
        // next.
        LocalDate d = new LocalDate(date);
        return (after ? d.plusDays(days) : d.minusDays(days)).toString("yyyy-MM-dd");
    }

    /** Whole days from the first date to the second. */
    public static int compareDate(String first, LocalDate second) {
        // The result is negative when the second date is earlier: from the 10th to the 3rd gives
        // -7.
        return Days.daysBetween(new LocalDate(first), second).getDays();
    }

    /** Whole days from the first date to the second. */
    public static int compareDate(LocalDate first, String second) {
        return Days.daysBetween(first, new LocalDate(second)).getDays();
    }

    @Override
    public String getDateDatas() {
        // The same yyyy-MM-dd key that day() produces.
        return chosenDay.toString("yyyy-MM-dd");
    }

    /** Shows one calendar cell: its day, today, its state and whether it is chosen. */
    private void bindCell(View view, DateOGrid cell) {
        TextView title = view.findViewById(R.id.item_center_title);
        title.setText(cell.getTitle());
        // Today is drawn white on the today background, whatever its state.
        title.setTextColor(cell.isToday() ? Color.WHITE : Color.BLACK);
        title.setBackgroundResource(cell.isToday() ? R.drawable.today : 0);
        View mark = view.findViewById(R.id.iv_center_state);
        mark.setVisibility(cell.getState() == STATE_NONE ? View.INVISIBLE : View.VISIBLE);
        // Dark pink marks a recorded period and light pink a predicted one; the color is set even
        // while the mark is hidden.
        mark.setBackgroundColor(cell.getState() == STATE_PERIOD ? Color.parseColor("#FF4F7A") : Color.parseColor("#FFB8C9"));
        boolean chosen = cell.getLocalDate() != null && cell.getLocalDate().equals(chosenDay);
        // Blank cells have no date, so they are never shown as chosen.
        view.setBackgroundColor(chosen ? Color.parseColor("#FFE3EA") : Color.TRANSPARENT);
    }

    /** A list of items, each shown in a view of the given layout by the binder. */
    private static class ItemAdapter<T> extends BaseAdapter {
        /**
         * Puts one item's data into its view; the three lists supply lambdas or a method
         * reference.
         */
        interface Binder<T> {
            void bind(View view, T item);
        }

        private final List<T> items;
        private final int layout;
        private final Binder<T> binder;

        ItemAdapter(List<T> items, int layout, Binder<T> binder) {
            this.items = items;
            this.layout = layout;
            this.binder = binder;
        }

        @Override
        public int getCount() {
            return items.size();
        }

        @Override
        public T getItem(int position) {
            return items.get(position);
        }

        @Override
        public long getItemId(int position) {
            // The position doubles as the id, since the items carry no id of their own.
            return position;
        }

        @Override
        public View getView(int position, View convertView, ViewGroup parent) {
            // Recycled views arrive with old content, so a binder must set every property it shows
            // on each call, as bindCell does for both backgrounds.
            if (convertView == null) {
                convertView = LayoutInflater.from(parent.getContext()).inflate(layout, parent, false);
            }
            binder.bind(convertView, getItem(position));
            return convertView;
        }
    }
}
