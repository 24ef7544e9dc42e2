/*
 * Shows one month of health records: a line chart of daily weight, temperature or water intake,
 * and a list of symptom, intimacy or mood entries. The field cal holds the month shown, while
 * index picks the chart series and index_2 picks the list. Each time the fragment becomes visible,
 * initView resets cal to the current month and wires the tabs, then setData schedules fillData.
 * fillData rebuilds all series and refills xqList, aaList and zzList, which the three adapters
 * read directly. Tab clicks call fillData at once, and the month dialog changes cal and then calls
 * setData, so fillData always runs after initView has bound the views.
 */
package com.calratix.dayima.fragment;

import android.app.AlertDialog;
import android.os.Bundle;
import android.text.TextUtils;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.BaseAdapter;
import android.widget.LinearLayout;
import android.widget.TextView;

import com.calratix.dayima.R;
import com.calratix.dayima.base.BaseFragment;
import com.calratix.dayima.bean.AiaiModel;
import com.calratix.dayima.bean.WaterML;
import com.calratix.dayima.jizhang.PickerView;
import com.calratix.dayima.tool.AiAi;
import com.calratix.dayima.tool.TiWen;
import com.calratix.dayima.tool.TiZhong;
import com.calratix.dayima.tool.XinQing;
import com.calratix.dayima.tool.Zhengzhuang;
import com.calratix.dayima.view.MaxListView;
import com.calratix.dayima.view.chatview.SuitLines;
import com.calratix.dayima.view.chatview.Unit;
import com.google.gson.Gson;
import com.google.gson.reflect.TypeToken;

import java.text.SimpleDateFormat;
import java.util.ArrayList;
import java.util.Calendar;
import java.util.List;

import org.litepal.crud.DataSupport;

/**
 * 月经图表
 * 体温 ，体重 ，喝水-图
 */

public class StatisticalFragment extends BaseFragment {

    private TextView main_time_tv;
    private LinearLayout not_net;
    private AlertDialog monthDialog;
    public String nian, yue;
    private SuitLines suitLines;
    private Calendar cal;
    /**
     * Mood icons in order; XqAdapter maps a stored mood index of "1" to "4" onto positions 0 to 3.
     */
    private int[] imags = {R.drawable.biaoqing_kx_c,
            R.drawable.biaoqing_ng_c, R.drawable.biaoqing_fn_c, R.drawable.biaoqing_pd_c};
    /**
     * These lists are owned here and only cleared and refilled by fillData; the adapters hold no
     * copies, so they show whatever the last fillData left.
     */
    private List<XinQing> xqList = new ArrayList<>();
    private List<AiaiModel> aaList = new ArrayList<>();
    private List<Zhengzhuang> zzList = new ArrayList<>();
    /**
     * allFormat builds the key that each query matches against the date part of a column;
     * partFormat labels the chart's x axis, e.g. "03-07".
     */
    private SimpleDateFormat allFormat = new SimpleDateFormat("yyyy-MM-dd");
    private SimpleDateFormat partFormat = new SimpleDateFormat("MM-dd");
    private TextView tizhong, tiwen, heshui;
    private TextView zhengzhuang, aiai, xinqing;
    private static final int INDEX_TIZHONG = 0;// 体重
    private static final int INDEX_TIWEN = 1;// 体温
    private static final int INDEX_HESHUI = 2;// 喝水

    private static final int INDEX_ZHENGZHUANG = 0;// 症状
    private static final int INDEX_AIAI = 1;// 爱爱
    private static final int INDEX_XINQING = 2;// 心情

    /**
     * Starts at INDEX_TIZHONG, so weight is charted first.
     */
    private int index = 0;// 线条更改
    /**
     * Starts at INDEX_AIAI, so the intimacy list is shown first.
     */
    private int index_2 = 1;// 列表更改

    private MaxListView maxGirdView;
    private XqAdapter xqAdapter;
    private AaAdapter aaAdapter;
    private ZhengzhuangAdapter zzAdapter;

    @Override
    public View onCreateView(LayoutInflater inflater, ViewGroup container,
                             Bundle savedInstanceState) {
        // Inflates only when rootView is still null, so a view kept from an earlier call is handed
        // back instead of inflated again.
        if (rootView == null)
            rootView = inflater.inflate(R.layout.activity_chat_layout, container, false);
        return rootView;
    }

    @Override
    public void onFragmentVisibleChange(boolean isVisible) {
        // Runs on every show, not just the first, so cal returns to today's month and all
        // listeners and adapters are created anew each time.
        if (isVisible) {
            initView();
            setData();
        }
    }

    private void initView() {
        cal = Calendar.getInstance();
        findViewById(R.id.iv_back).setVisibility(View.GONE);
        suitLines = (SuitLines) findViewById(R.id.suitlines);
        maxGirdView = (MaxListView) findViewById(R.id.maxGirdView);
        main_time_tv = (TextView) findViewById(R.id.main_time_tv);
        // The month picker replaces cal's year and month and then reloads through setData.
        main_time_tv.setOnClickListener(v -> alertInit());
        main_time_tv.setText(new SimpleDateFormat("yyyy年MM月").format(cal.getTime()));
        xqAdapter = new XqAdapter();
        aaAdapter = new AaAdapter();
        zzAdapter = new ZhengzhuangAdapter();
        tizhong = (TextView) findViewById(R.id.tizhong);
        tiwen = (TextView) findViewById(R.id.tiwen);
        heshui = (TextView) findViewById(R.id.heshui);
        zhengzhuang = (TextView) findViewById(R.id.zhengzhuang);
        aiai = (TextView) findViewById(R.id.aiai);
        xinqing = (TextView) findViewById(R.id.xinqing);
        tizhong.setOnClickListener(v -> {
            index = INDEX_TIZHONG;
            fillData();
        });
        tiwen.setOnClickListener(v -> {
            index = INDEX_TIWEN;
            fillData();
        });
        heshui.setOnClickListener(v -> {
            index = INDEX_HESHUI;
            fillData();
        });
        zhengzhuang.setOnClickListener(v -> {
            index_2 = INDEX_ZHENGZHUANG;
            fillData();
        });
        aiai.setOnClickListener(v -> {
            index_2 = INDEX_AIAI;
            fillData();
        });
        xinqing.setOnClickListener(v -> {
            index_2 = INDEX_XINQING;
            fillData();
        });
    }

    private synchronized void setData() {
        // Defers the reload by 200 ms on the chart view's message queue, so fillData runs later on
        // the UI thread rather than inside this call.
        suitLines.postDelayed(() -> fillData(), 200);
    }

    /**
     * Rebuilds every series for the month in cal, then redraws the chart and list for the
     * current index and index_2. It reads the database once per day per table, so a 31-day month
     * makes 186 queries.
     */
    private void fillData() {
        List<Unit> tizhongList = new ArrayList<>();
        List<Unit> tiwenList = new ArrayList<>();
        List<Unit> heshuiList = new ArrayList<>();
        xqList.clear();
        aaList.clear();
        zzList.clear();
        Calendar calendar = Calendar.getInstance();
        // 先定到1号，避免月份切换时日期溢出到下个月
        calendar.set(Calendar.DAY_OF_MONTH, 1);
        // Year and month come from cal; the day is reset per loop step, so cal's own day never
        // matters here.
        calendar.set(Calendar.YEAR, cal.get(Calendar.YEAR));
        calendar.set(Calendar.MONTH, cal.get(Calendar.MONTH));
        // Each of these keeps the last day, counted from 1, that had a record, or -1 when the
        // month has none.
        int maxTimeIndex_tizhong = -1;
        int maxTimeIndex_tiwen = -1;
        int maxTimeIndex_heshui = -1;
        int max = calendar.getActualMaximum(Calendar.DAY_OF_MONTH);
        for (int i = 1; i <= max; i++) {
            calendar.set(Calendar.DAY_OF_MONTH, i);
            // The SQLite strftime call reduces the stored time to its yyyy-MM-dd part, so any time
            // of day on that date matches; findFirst keeps only the first row if several exist.
            TiZhong tiZhong = DataSupport.where("strftime('%Y-%m-%d', time) = ?", allFormat.format(calendar.getTime())).findFirst(TiZhong.class);
            if (tiZhong != null) {
                // Weight is stored as text and parsed here, so a value that isn't a number throws
                // NumberFormatException and ends the whole reload.
                tizhongList.add(new Unit(Float.parseFloat(tiZhong.getWeight()), partFormat.format(calendar.getTime())));
                maxTimeIndex_tizhong = i;
            } else
                tizhongList.add(new Unit(0, partFormat.format(calendar.getTime())));
            //体温统计
            TiWen tiWen = DataSupport.where("strftime('%Y-%m-%d', time) = ?", allFormat.format(calendar.getTime())).findFirst(TiWen.class);
            if (tiWen != null) {
                tiwenList.add(new Unit(Float.parseFloat(tiWen.getValue()), partFormat.format(calendar.getTime())));
                maxTimeIndex_tiwen = i;
            } else
                tiwenList.add(new Unit(0, partFormat.format(calendar.getTime())));
            //喝水统计
            List<WaterML> waterlist = DataSupport.where("strftime('%Y-%m-%d', picktime) = ?", allFormat.format(calendar.getTime())).find(WaterML.class);
            // All water records of a day are summed, e.g. 250 and 300 ml give one point of 550.
            if (!waterlist.isEmpty()) {
                float ml = 0;
                for (WaterML waterML : waterlist) {
                    ml += waterML.getMl();
                }
                heshuiList.add(new Unit(ml, partFormat.format(calendar.getTime())));
                maxTimeIndex_heshui = i;
            } else
                heshuiList.add(new Unit(0, partFormat.format(calendar.getTime())));

            //心情统计
            XinQing xinQing = DataSupport.where("strftime('%Y-%m-%d', time) = ?", allFormat.format(calendar.getTime())).findFirst(XinQing.class);
            // A mood whose index is "-1" is left out of the list.
            if (xinQing != null && !xinQing.getIndex().equals("-1"))
                xqList.add(xinQing);
            //爱爱统计
            List<AiAi> aiAis = DataSupport.where("strftime('%Y-%m-%d', time) = ?", allFormat.format(calendar.getTime())).find(AiAi.class);
            // Each record's content is a JSON array of AiaiModel, so one day can add several list
            // rows.
            for (AiAi aiAi : aiAis) {
                if (aiAi != null && !TextUtils.isEmpty(aiAi.getContent())) {
                    List<AiaiModel> aiaiModels = new Gson().fromJson(aiAi.getContent(), new TypeToken<List<AiaiModel>>() {
                    }.getType());
                    for (AiaiModel aiaiModel : aiaiModels) {
                        // Relabels each entry as day plus hour. Characters 8–9 of the record's
                        // time (the dd of a yyyy-MM-dd string) and the entry's time up to its
                        // colon give, for example, "07日21时", or "07日9时" for "9:5". The record's
                        // time must be at least 10 characters long, or substring throws.
                        aiaiModel.setTime(aiAi.getTime().substring(8, 10) + "日" + aiaiModel.getTime().split(":")[0] + "时");
                        aaList.add(aiaiModel);
                    }
                }
            }
            //症状统计
            List<Zhengzhuang> zhengzhuangs = DataSupport.where("strftime('%Y-%m-%d', dateString) = ?", allFormat.format(calendar.getTime())).find(Zhengzhuang.class);
            for (Zhengzhuang zhengzhuang : zhengzhuangs) {
                if (zhengzhuang != null && !TextUtils.isEmpty(zhengzhuang.getContent()))
                    zzList.add(zhengzhuang);
            }
        }
        // All six tabs are first reset to black so that only the tab chosen by each switch below
        // ends up highlighted.
        tizhong.setTextColor(getContext().getResources().getColor(R.color.font_color_black));
        tiwen.setTextColor(getContext().getResources().getColor(R.color.font_color_black));
        heshui.setTextColor(getContext().getResources().getColor(R.color.font_color_black));
        zhengzhuang.setTextColor(getContext().getResources().getColor(R.color.font_color_black));
        aiai.setTextColor(getContext().getResources().getColor(R.color.font_color_black));
        xinqing.setTextColor(getContext().getResources().getColor(R.color.font_color_black));
        switch (index) {
            case INDEX_TIZHONG:
                tizhong.setTextColor(getContext().getResources().getColor(R.color.main_bg_color));
                suitLines.setUnit("kg");
                // Day 10 as the last weight entry gives position 9; a month with no weight data
                // passes -2.
                suitLines.feedWithAnim(tizhongList, maxTimeIndex_tizhong - 1);//因为是从0开始的
                break;
            case INDEX_TIWEN:
                tiwen.setTextColor(getContext().getResources().getColor(R.color.main_bg_color));
                suitLines.setUnit("°C");
                suitLines.feedWithAnim(tiwenList, maxTimeIndex_tiwen - 1);//因为是从0开始的
                break;
            case INDEX_HESHUI:
                heshui.setTextColor(getContext().getResources().getColor(R.color.main_bg_color));
                suitLines.setUnit("ml");
                suitLines.feedWithAnim(heshuiList, maxTimeIndex_heshui - 1);//因为是从0开始的
                break;
        }
        // Switching the list only sets a different adapter; all three lists were already refilled
        // by the loop above.
        switch (index_2) {
            case INDEX_ZHENGZHUANG:
                zhengzhuang.setTextColor(getContext().getResources().getColor(R.color.main_bg_color));
                maxGirdView.setAdapter(zzAdapter);
                break;
            case INDEX_XINQING:
                xinqing.setTextColor(getContext().getResources().getColor(R.color.main_bg_color));
                maxGirdView.setAdapter(xqAdapter);
                break;
            case INDEX_AIAI:
                aiai.setTextColor(getContext().getResources().getColor(R.color.main_bg_color));
                maxGirdView.setAdapter(aaAdapter);
                break;
        }
    }

    public void alertInit() {
        // nian and yue start from the shown month, so confirming without scrolling a picker keeps
        // that month.
        nian = cal.get(Calendar.YEAR) + "";
        yue = (cal.get(Calendar.MONTH) + 1) + "";
        monthDialog = new AlertDialog.Builder(getContext()).create();
        View inflate = getActivity().getLayoutInflater().inflate(R.layout.datedialogview, null);
        PickerView dialog_nian = inflate.findViewById(R.id.dialog_nian);
        PickerView dialog_yue = inflate.findViewById(R.id.dialog_yue);
        inflate.findViewById(R.id.dialog_btn_enter).setOnClickListener(v -> {
            // The day is set to 1 before the month, so a 31st in cal can't roll over, e.g. into
            // March when February is picked.
            cal.set(Calendar.DAY_OF_MONTH, 1);
            cal.set(Calendar.YEAR, Integer.parseInt(nian));
            // The pickers show months 1 to 12, while Calendar counts from 0, so picking "2" sets
            // MONTH to 1.
            cal.set(Calendar.MONTH, Integer.parseInt(yue) - 1);
            main_time_tv.setText(new SimpleDateFormat("yyyy年MM月").format(cal.getTime()));
            monthDialog.dismiss();
            setData();
        });
        List<String> nianList = new ArrayList<>();
        List<String> yueList = new ArrayList<>();
        // Offers years 2000 to 2099, 100 entries in all.
        for (int i = 2000; i < 2100; i++) nianList.add(i + "");
        dialog_nian.setData(nianList);
        dialog_nian.setSelected(cal.get(Calendar.YEAR) + "");
        dialog_nian.setOnSelectListener(text -> nian = text);
        for (int i = 0; i < 12; i++) yueList.add((i + 1) + "");
        dialog_yue.setData(yueList);
        dialog_yue.setSelected((cal.get(Calendar.MONTH) + 1) + "");
        dialog_yue.setOnSelectListener(text -> yue = text);
        monthDialog.setView(inflate);
        monthDialog.show();
    }

    @Override
    public String getDateDatas() {
        return null;
    }

    private class ZhengzhuangAdapter extends BaseAdapter {

        @Override
        public int getCount() {
            return zzList.size();
        }

        @Override
        public Zhengzhuang getItem(int position) {
            return zzList.get(position);
        }

        @Override
        public long getItemId(int position) {
            return position;
        }

        @Override
        public View getView(int position, View convertView, ViewGroup parent) {
            if (convertView == null)
                convertView = LayoutInflater.from(getContext()).inflate(R.layout.item_zhengzhuang, null);
            TextView time = convertView.findViewById(R.id.time);
            TextView content = convertView.findViewById(R.id.content);
            Zhengzhuang aimodel = getItem(position);
            time.setText(aimodel.getDateString());
            // Symptoms are stored joined by "&"; each one becomes a full-width comma, and one
            // trailing comma is dropped, e.g. "头痛&腹痛&" shows as "头痛，腹痛".
            String s = aimodel.getContent().replaceAll("&", "，");
            content.setText(s.endsWith("，") ? s.substring(0, s.length() - 1) : s);
            return convertView;
        }
    }

    private class AaAdapter extends BaseAdapter {

        @Override
        public int getCount() {
            return aaList.size();
        }

        @Override
        public AiaiModel getItem(int position) {
            return aaList.get(position);
        }

        @Override
        public long getItemId(int position) {
            return position;
        }

        @Override
        public View getView(int position, View convertView, ViewGroup parent) {
            if (convertView == null)
                convertView = LayoutInflater.from(getContext()).inflate(R.layout.item_aiai_chat, null);
            TextView time = convertView.findViewById(R.id.time);
            TextView title = convertView.findViewById(R.id.title);
            TextView content = convertView.findViewById(R.id.beifen_title);
            AiaiModel aimodel = getItem(position);
            // The time was already rewritten by fillData into the day-and-hour label.
            time.setText(aimodel.getTime());
            title.setText(aimodel.getCuoshi());
            content.setText(aimodel.getRemark());
            // Only the exact text "无安全措施" turns the title pink; any other value, including an
            // empty one, is green.
            if (aimodel.getCuoshi().equals("无安全措施")) {
                title.setTextColor(parent.getContext().getResources().getColor(R.color.text_pink));
            } else {
                title.setTextColor(parent.getContext().getResources().getColor(R.color.text_green));
            }
            // An empty or null remark shows a gray placeholder in place of the remark.
            if (TextUtils.isEmpty(aimodel.getRemark())) {
                content.setTextColor(parent.getContext().getResources().getColor(R.color.text_gray));
                content.setText("无备份信息");
            } else {
                content.setTextColor(parent.getContext().getResources().getColor(R.color.text_pink));
            }
            return convertView;
        }
    }

    private class XqAdapter extends BaseAdapter {

        @Override
        public int getCount() {
            return xqList.size();
        }

        @Override
        public XinQing getItem(int position) {
            return xqList.get(position);
        }

        @Override
        public long getItemId(int position) {
            return position;
        }

        @Override
        public View getView(int position, View convertView, ViewGroup parent) {
            if (convertView == null)
                convertView = LayoutInflater.from(getContext()).inflate(R.layout.item_xinqing_chat, null);
            TextView time = convertView.findViewById(R.id.time);
            TextView title = convertView.findViewById(R.id.title);
            XinQing xinQing = getItem(position);
            time.setText(xinQing.getTime());
            // The mood is shown only by the title's background image, so its text is cleared.
            title.setText(null);
            try {
                // Index "1" maps to imags[0]; an index that doesn't parse or lies outside 1 to 4
                // throws, is caught, and leaves the background unchanged.
                title.setBackgroundResource(imags[Integer.parseInt(xinQing.getIndex()) - 1]);
            } catch (Exception s) {
            }
            return convertView;
        }
    }

}
