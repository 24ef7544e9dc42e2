/*
 * Shows the period statistics screen. For a chosen year it charts each record's getMenCount and
 * cycle, shows the most frequent cycle and most frequent length, estimates an ovulation window and
 * shows a random knowledge tip. Each time the fragment becomes visible, initDate looks up the
 * views, reloads all records from MenstrDao, drops those for which HomeFragment.compareDate
 * against today is positive, collects the remaining years into YEAR, and calls initAdatperDate for
 * YEAR[currentIndex]. Confirming a year in the wheel dialog changes currentIndex and calls
 * initAdatperDate again, which also refreshes the ovulation text from the pruned listMen.
 */
package com.calratix.dayima.fragment;

import android.app.Dialog;
import android.os.Bundle;
import android.os.Handler;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.RelativeLayout;
import android.widget.TextView;

import com.calratix.dayima.R;
import com.calratix.dayima.activty.App;
import com.calratix.dayima.base.BaseFragment;
import com.calratix.dayima.bean.MenstruationTime;
import com.calratix.dayima.db.MenstrDao;
import com.calratix.dayima.jizhang.KnowledgeModel;
import com.calratix.dayima.tool.WheelView;
import com.calratix.dayima.tool.YueJingSetting;
import com.calratix.dayima.view.ShowDialog;
import com.calratix.dayima.view.volumnview.VolumnView;

import java.text.ParseException;
import java.text.SimpleDateFormat;
import java.util.ArrayList;
import java.util.Arrays;
import java.util.Collections;
import java.util.List;
import java.util.Random;

import org.joda.time.LocalDate;
import org.litepal.crud.DataSupport;

public class AnalysisFragment extends BaseFragment implements View.OnClickListener {

    private VolumnView volumnView;

    private TextView tv_selectYear;
    // 当前时间
    private LocalDate nowLd;

    /**
     * Month-and-day label built in initDate from the latest record.
     */
    private String lastTime;

    private MenstrDao menstrDao;

    /**
     * Years that still have records after pruning, newest first, or only the current year when
     * none remain. It is indexed by currentIndex.
     */
    private String[] YEAR;

    private TextView max_text1;

    private TextView max_text2;

    private RelativeLayout rl_top;
    /**
     * 所有的月经期记录集合
     */
    List<MenstruationTime> listMen;

    /**
     * 弹窗时那个年份的下标
     */
    private int wheelIndex;
    private String nextStartTime;
    private String nextEndTime;
    /**
     * Index into YEAR of the displayed year; 0 is the newest year.
     */
    private int currentIndex = 0;

    private SimpleDateFormat sdf = new SimpleDateFormat("yyyy-MM-dd");

    private ShowDialog dialog;

    /**
     * Handler passed to the ShowDialog helper.
     */
    private Handler hander = new Handler();

    @Override
    public String getDateDatas() {
        return null;
    }

    @Override
    public void onClick(View arg0) {
    }

    @Override
    public View onCreateView(LayoutInflater inflater, ViewGroup container,
                             Bundle savedInstanceState) {
        // The inflated view is kept in rootView and reused when the view is recreated, so the
        // layout is inflated only once.
        if (rootView == null) {
            rootView = inflater.inflate(R.layout.fragment_analysis, container, false);
        }
        return rootView;
    }

    @Override
    public void onViewCreated(View view, Bundle savedInstanceState) {
        super.onViewCreated(view, savedInstanceState);
    }

    @Override
    public void onFragmentVisibleChange(boolean isVisible) {
        if (isVisible) {
            // Views and data are reloaded each time the fragment turns visible, not only on first
            // creation.
            initDate();
        }
    }

    private void initDate() {
        dialog = new ShowDialog(getActivity(), hander);
        rl_top = (RelativeLayout) findViewById(R.id.rl_top);
        tv_selectYear = (TextView) findViewById(R.id.tv_selectYear);
        volumnView = (VolumnView) findViewById(R.id.volumn_view);
        max_text1 = (TextView) findViewById(R.id.max_text1);
        max_text2 = (TextView) findViewById(R.id.max_text2);
        findViewById(R.id.tv_selectYear).setOnClickListener(v -> showPopTime(v));
        nowLd = new LocalDate();
        List<String> yearList = new ArrayList<String>();
        menstrDao = MenstrDao.getInstance(getActivity());
        listMen = menstrDao.getAllMenstrInfoList();
        int length = 28;
        // Length defaults to 28 days and otherwise comes from the saved setting's getRe text,
        // which must parse as an integer or parseInt throws.
        YueJingSetting yueJingSetting = DataSupport.findFirst(YueJingSetting.class);
        if (yueJingSetting == null) {
            length = 28;
        } else {
            length = Integer.parseInt(yueJingSetting.getRe());
        }
        try {
            if (listMen.size() > 0) {
                // listMen is ordered by start time ascending, so its last entry is the latest
                // record.
                MenstruationTime menstruationTime = listMen.get(listMen.size() - 1);
                if (menstruationTime == null) {
                    return;
                }
                // 获取现在的月经期
                long startTime = sdf.parse(menstruationTime.getStartTime()).getTime();
                nextStartTime = sdf.format(startTime);
                // The end is the start plus length days in milliseconds: start 2024-01-01 with
                // length 28 gives 2024-01-29. The 24L keeps the product in long arithmetic, since
                // 28 days is 2,419,200,000 ms, which is larger than the int range.
                nextEndTime = sdf.format(startTime + length * 24L * 60 * 60 * 1000);
            }
        } catch (ParseException e) {
        }
        if (listMen.size() > 0) {
            MenstruationTime menstruationTime = listMen.get(listMen.size() - 1);
            String endTime = HomeFragment.getDateStr(menstruationTime.getStartTime(), menstruationTime.getMenCount(), true);
            int compareDate = HomeFragment.compareDate(endTime, nowLd);
            if (compareDate > 0) {
                // When compareDate is positive, endTime moves forward by whole multiples of
                // length. With compareDate 40 and length 28, mT is 40/28+1 = 2, so the offset is
                // 56 days.
                int mT = compareDate / length + 1;
                String newEndTime = HomeFragment.getDateStr(endTime, length * mT, true);
                LocalDate endTimeLd = new LocalDate(newEndTime);
                // Month and day are not zero-padded, so the label reads like 3月5日.
                lastTime = endTimeLd.getMonthOfYear() + "月" + endTimeLd.getDayOfMonth() + "日";
            } else {
                LocalDate endTimeLd = new LocalDate(endTime);
                lastTime = endTimeLd.getMonthOfYear() + "月" + endTimeLd.getDayOfMonth() + "日";
            }
        }
        String year = "";
        // Walks backwards so remove(i) never shifts an index not yet visited. listMen is pruned in
        // place, and calculateOvulation later counts only the rows that remain.
        for (int i = listMen.size() - 1; i >= 0; i--) {
            int compareDate = HomeFragment
                    .compareDate(
                            nowLd,
                            HomeFragment.getDateStr(listMen.get(i).getStartTime(), listMen.get(i).getCycle(),
                                    true));
            if (compareDate > 0) {
                listMen.remove(i);
            } else {
                MenstruationTime menstruationTime = listMen.get(i);
                LocalDate startTimeLd = new LocalDate(menstruationTime.getStartTime());
                // Because listMen is sorted ascending and walked from the end, years come out
                // newest first and repeats of a year sit next to each other. Comparing with the
                // last added year is therefore enough to skip duplicates.
                if (!year.equals(startTimeLd.toString("yyyy"))) {
                    year = startTimeLd.toString("yyyy");
                    yearList.add(year);
                }
            }
        }
        if (yearList.size() <= 0) {
            // Guarantees YEAR has at least one entry, so YEAR[0] is always valid.
            yearList.add(nowLd.toString("yyyy"));
        }
        YEAR = yearList.toArray(new String[yearList.size()]);
        initAdatperDate();
    }

    public void initAdatperDate() {
        // getYearMenstrInfoList returns distinct start dates newest first, so datas runs from
        // newest to oldest.
        List<MenstruationTime> datas = menstrDao.getYearMenstrInfoList(YEAR[currentIndex]);
        // This pruning tests the date derived with getMenCount, whereas the loop in initDate uses
        // getCycle.
        for (int k = datas.size() - 1; k >= 0; k--) {
            int compareDate = HomeFragment.compareDate(nowLd, HomeFragment.getDateStr(datas.get(k).getStartTime(),
                    datas.get(k).getMenCount(), true));
            if (compareDate > 0) {
                datas.remove(k);
            }
        }
        String endTime = nowLd.toString("yyyy-MM-dd");
        if (datas.size() > 0) {
            MenstruationTime menstruationTime = datas.get(datas.size() - 1);
            int compareDate = HomeFragment.compareDate(nowLd,
                    HomeFragment.getDateStr(menstruationTime.getStartTime(), menstruationTime.getMenCount(), true));
            if (compareDate <= 1) {
                endTime = HomeFragment.getDateStr(menstruationTime.getStartTime(), menstruationTime.getMenCount(), true);
            } else {
                endTime = menstruationTime.getStartTime();
            }
        }
        // commonCycle ends up as the most frequent cycle and commonLength as the most frequent
        // period length; both stay 0 when there is no data.
        int commonCycle = 0;
        int commonLength = 0;
        int topCount = 0;
        if (datas.size() > 0) {
            int[] counts = new int[datas.size()];

            for (int i = 0; i < datas.size(); i++) {
                counts[i] = datas.get(i).getCycle();

            }
            ArrayList<String> sList = new ArrayList<String>();
            for (int i = 0; i < counts.length; i++) {
                sList.add(String.valueOf(counts[i]));

            }

            for (String s : sList) {
                // Because the test is a strict >, ties go to the value seen first: cycles 28, 30,
                // 30, 28 give 28.
                if (Collections.frequency(sList, s) > topCount) {
                    topCount = Collections.frequency(sList, s);
                    commonCycle = Integer.parseInt(s);
                }

            }
            // Reset so the count for period lengths starts fresh.
            topCount = 0;
            int[] counts2 = new int[datas.size()];
            for (int i = 0; i < datas.size(); i++) {
                counts2[i] = datas.get(i).getMenCount();

            }
            ArrayList<String> sList2 = new ArrayList<String>();
            for (int i = 0; i < counts.length; i++) {
                sList2.add(String.valueOf(counts2[i]));

            }
            for (String s : sList2) {
                if (Collections.frequency(sList2, s) > topCount) {
                    topCount = Collections.frequency(sList2, s);
                    commonLength = Integer.parseInt(s);
                }

            }

        }
        max_text1.setText(commonCycle + "");
        max_text2.setText(commonLength + "");
        volumnView.clearData();
        if (datas.size() > 0) {
            // Rows are added from the end of datas, so the chart receives the oldest record first.
            // substring(5) drops the year, turning 2024-03-05 into 03-05.
            for (int j = datas.size() - 1; j >= 0; j--) {
                volumnView.addData(datas.get(j).getMenCount(), datas.get(j).getCycle(),
                        datas.get(j).getStartTime().substring(5, datas.get(j).getStartTime().length()));
            }
        }
        tv_selectYear.setText(YEAR[currentIndex]+"");

        // 计算下一次排卵期
        calculateOvulation();
        getKnowledge();
    }

    /**
     * 获取常识
     */
    private void getKnowledge() {
        TextView tv_title = (TextView) findViewById(R.id.knowledge_title);
        TextView tv_content = (TextView) findViewById(R.id.knowledge_content);
        Random random = new Random();
        // Requires a non-empty knowledge list from App. Each call picks one entry at random, with
        // every entry equally likely.
        KnowledgeModel km = App.getInstance().getKnowledgeList().get(random.nextInt(App.getInstance().getKnowledgeList().size()));
        tv_title.setText(km.title);
        tv_content.setText(km.content);
    }

    /**
     * 弹窗选择时间
     *
     * @param v
     */
    public void showPopTime(View v) {
        // 弹出选择时间的popwindow
        showPopWindow(rl_top, R.layout.pop_calendar);
    }

    /**
     * 计算排卵期的日期
     */
    public void calculateOvulation() {
        String ovulationTime = "您记录的周期不足3周期，等3个周期在来查看";
        // Fewer than three records left in listMen after pruning keeps the default message.
        if (listMen.size() < 3) {
        } else {
            int menSize = listMen.size();
            MenstruationTime recordMenstruation = listMen.get(listMen.size() - 1);
            String startTime = null;
            // 头周期的开始时间
            int compareDate = HomeFragment.compareDate(nowLd,
                    HomeFragment.getDateStr(recordMenstruation.getStartTime(), recordMenstruation.getMenCount(), true));
            // When compareDate is at most 1, the base date is the one getDateStr derives from the
            // start time and getMenCount. Otherwise the base date is the record's own start time.
            if (compareDate <= 1) {
                // 在预测的月经期左右
                startTime = HomeFragment.getDateStr(recordMenstruation.getStartTime(), recordMenstruation.getMenCount(), true);
            } else {
                // 提前或超期
                startTime = recordMenstruation.getStartTime();
            }
            int minVlaue;
            int maxValue;
            // Both limits come from up to eight records with a start time before startTime. When
            // there are none, each limit is -1.
            minVlaue = menstrDao.getPainuanMenstrInfo(false, startTime);
            maxValue = menstrDao.getPainuanMenstrInfo(true, startTime);
            // The window runs from minVlaue - 18 to maxValue - 11 days relative to startTime,
            // computed with getDateStr. For min 5 and max 7 the offsets are -13 and -4; with no
            // earlier records they are -19 and -12.
            ovulationTime = HomeFragment.getDateStr(startTime, minVlaue - 18, true) + "日" + "  至  " + HomeFragment.getDateStr(startTime, maxValue - 11, true) + "日";
        }
        TextView tv_ovulation = (TextView) findViewById(R.id.text2);
        tv_ovulation.setText(ovulationTime);
    }

    /**
     * 提示弹窗
     *
     * @param message
     */
    public void showDialogProm(String message) {
        View promView = View.inflate(getActivity(), R.layout.dialog_ovulation, null);
        TextView tv_message = promView.findViewById(R.id.tv_message);
        tv_message.setText(message);
        dialog.createDialog(promView, new int[]{R.id.queding_Text}, 3);
    }

    // 弹窗 的页面
    private void showPopWindow(View view, int layoutId) {
        LayoutInflater layoutInflater = LayoutInflater.from(getActivity());
        View popView = layoutInflater.inflate(layoutId, null);
        // This local Dialog is separate from the ShowDialog field of the same name.
        final Dialog dialog = new Dialog(getActivity(), R.style.my_dialog_style);
        dialog.setContentView(popView);
        popView.findViewById(R.id.bt_determine).setOnClickListener(new View.OnClickListener() {

            @Override
            public void onClick(View arg0) {
                // wheelIndex minus one, floored at 0, becomes the YEAR index. wheelIndex only
                // changes when a wheel selection fires, so confirming without one uses the last
                // stored value.
                currentIndex = wheelIndex - 1 < 0 ? 0 : wheelIndex - 1;
                initAdatperDate();
                dialog.dismiss();
            }
        });
        WheelView yearWheel = popView.findViewById(R.id.yuear_wheel);
        yearWheel.setOffset(1);
        yearWheel.setItems(Arrays.asList(YEAR));
        // The wheel opens on the year currently displayed.
        yearWheel.setSeletion(currentIndex);
        yearWheel.setOnWheelViewListener(new WheelView.OnWheelViewListener() {
            @Override
            public void onSelected(int selectedIndex, String item) {
                wheelIndex = selectedIndex;
            }
        });
        dialog.show();
    }

}
