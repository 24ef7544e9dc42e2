/*
 * Shows one year of bookkeeping. setData reads that year's records, splits them into income,
 * expense and all, sums the two totals and collects the distinct categories. It then refreshes the
 * three pages and the category grid. It runs at start, when the year is changed, when a page
 * reports a change and when the screen comes back into view.
 */
package com.calratix.dayima.jizhang;

import android.content.Intent;
import android.graphics.Color;
import android.os.Bundle;
import android.widget.ArrayAdapter;
import android.widget.GridView;
import android.widget.TextView;

import androidx.viewpager.widget.ViewPager;

import com.calratix.dayima.R;
import com.calratix.dayima.base.BaseActivity;

import java.text.DecimalFormat;
import java.util.ArrayList;
import java.util.Arrays;
import java.util.Calendar;
import java.util.List;

/**
 * The bookkeeping home: a year's income and expense totals, its income, expense and all records as
 * three pages, and its categories, each opening ChangXunActivity.
 */
public class Year_Activity extends BaseActivity {
    /** The chosen year's records, in time order; ChangXunActivity reads them. */
    public static List<AccountModel> listAccount = new ArrayList<>();

    /**
     * The adapter holds these same list objects, so they are cleared and refilled rather than
     * replaced.
     */
    private final ArrayList<AccountModel> listIn = new ArrayList<>();
    private final ArrayList<AccountModel> listOut = new ArrayList<>();
    private final ArrayList<AccountModel> listAll = new ArrayList<>();
    private final List<String> categories = new ArrayList<>();
    private final DecimalFormat df = new DecimalFormat("0.00");
    private int year;
    private TextView nianText, monthIn, monthOut;
    private TextView[] tabs;
    private ViewPager pager;
    private FragmentStateAdapter adapter;
    private ArrayAdapter<String> categoryAdapter;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.year_layout1);
        // Starts on the current calendar year; the arrows then move it by one with no limit.
        year = Calendar.getInstance().get(Calendar.YEAR);
        nianText = findViewById(R.id.nian_text);
        monthIn = findViewById(R.id.month_in);
        monthOut = findViewById(R.id.month_out);
        pager = findViewById(R.id.pager);
        // Pages call this listener after they change a record, which reloads the whole year.
        adapter = new FragmentStateAdapter(getSupportFragmentManager(), Arrays.asList(listIn, listOut, listAll),
                v -> setData());
        pager.setAdapter(adapter);
        tabs = new TextView[]{findViewById(R.id.t1), findViewById(R.id.t2), findViewById(R.id.t3)};
        for (int i = 0; i < tabs.length; i++) {
            final int page = i;
            tabs[i].setOnClickListener(v -> pager.setCurrentItem(page));
        }
        pager.addOnPageChangeListener(new ViewPager.SimpleOnPageChangeListener() {
            @Override
            public void onPageSelected(int position) {
                markTab(position);
            }
        });
        markTab(0);
        GridView gridView = findViewById(R.id.mGridView);
        categoryAdapter = new ArrayAdapter<>(this, android.R.layout.simple_list_item_1, categories);
        gridView.setAdapter(categoryAdapter);
        // Hands over the category and year, and ChangXunActivity reads the records from
        // listAccount.
        gridView.setOnItemClickListener((parent, view, position, id) -> startActivity(
                new Intent(this, ChangXunActivity.class).putExtra("type", categories.get(position))
                        .putExtra("year", year)));
        findViewById(R.id.left_set).setOnClickListener(v -> {
            year--;
            setData();
        });
        findViewById(R.id.right_set).setOnClickListener(v -> {
            year++;
            setData();
        });
        findViewById(R.id.jiyibi_Btn).setOnClickListener(v -> startActivity(new Intent(this, JiyibiActivity.class)));
        findViewById(R.id.backImg).setOnClickListener(v -> finish());
        setData();
    }

    @Override
    protected void onRestart() {
        super.onRestart();
        // Reloads after returning from another screen, such as the add-record screen, so new or
        // changed records show.
        setData();
    }

    private void markTab(int position) {
        for (int i = 0; i < tabs.length; i++) {
            tabs[i].setTextColor(i == position ? Color.parseColor("#FF6A8E") : Color.GRAY);
        }
    }

    /** Loads the chosen year's records, totals and categories. */
    private void setData() {
        // Month 0 fetches the whole year; the copy replaces the static list that ChangXunActivity
        // reads.
        listAccount = new ArrayList<>(YeSqliteUtil.getInstance(this).getAllShoucang(year, 0));
        listIn.clear();
        listOut.clear();
        listAll.clear();
        categories.clear();
        float in = 0, out = 0;
        for (AccountModel model : listAccount) {
            // Records of exactly zero land in the expense list and add nothing to either total.
            if (model.getNum() > 0) {
                listIn.add(model);
                in += model.getNum();
            } else {
                listOut.add(model);
                out += model.getNum();
            }
            listAll.add(model);
            // The category is the text before "备注", without its "类型：" label and outer spaces;
            // "类型：X  备注：Y" gives "X". Categories keep the order in which each first appears.
            String category = model.getType().split("备注")[0].replace("类型：", "").trim();
            if (!categories.contains(category)) {
                categories.add(category);
            }
        }
        nianText.setText(year + "年");
        monthIn.setText("收入：" + df.format(in));
        // Expense amounts are negative, so their sum is shown as a positive figure; -12.5 plus
        // -7.5 shows as 20.00.
        monthOut.setText("支出：" + df.format(Math.abs(out)));
        adapter.notifyDataSetChanged();
        categoryAdapter.notifyDataSetChanged();
    }
}
