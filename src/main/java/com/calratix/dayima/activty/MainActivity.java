/*
 * Hosts the app's main screen: a NoScrollViewPager with four fragments and four tab TextViews that
 * act as a bottom bar. onCreate wires the tab listeners, builds the fragment list and adapter,
 * then shows page 0. Each tab click goes through onClick, which first greys every tab via
 * resetTabs, then highlights the clicked one and moves the pager. The activity also offers a
 * two-button dialog that stores the user's choice under SPHelper keys, refreshes the home fragment
 * on restart when App.updateFlag is set, and hands back presses to ExitApp.
 */
package com.calratix.dayima.activty;

import android.app.Activity;
import android.content.Context;
import android.content.Intent;
import android.content.pm.PackageInfo;
import android.graphics.Color;
import android.graphics.drawable.Drawable;
import android.os.Bundle;
import android.os.Handler;
import android.os.Message;
import android.util.Log;
import android.view.View;
import android.widget.LinearLayout;
import android.widget.TextView;

import androidx.fragment.app.Fragment;

import com.calratix.dayima.R;
import com.calratix.dayima.adapter.NoScrollPagerAdapter;
import com.calratix.dayima.adcommon.util.ExitApp;
import com.calratix.dayima.base.BaseActivity;
import com.calratix.dayima.fragment.AnalysisFragment;
import com.calratix.dayima.fragment.HomeFragment;
import com.calratix.dayima.fragment.SettingFragment;
import com.calratix.dayima.fragment.StatisticalFragment;
import com.calratix.dayima.jizhang.AccountModel;
import com.calratix.dayima.jizhang.FragmentStateAdapter;
import com.calratix.dayima.jizhang.YeSqliteUtil;
import com.calratix.dayima.util.SPHelper;
import com.calratix.dayima.view.NoScrollViewPager;
import com.calratix.dayima.view.ShowDialog;

import java.lang.reflect.Field;
import java.util.ArrayList;
import java.util.List;

/**
 * Bottom-tab screen: four tab TextViews switch a pager of four fragments, and the selected tab
 * index is kept in selectedTab.
 */
public class MainActivity extends BaseActivity implements View.OnClickListener {


    /**
     * Created on the first back press and then reused, so every later press goes to the same
     * ExitApp instance.
     */
    private ExitApp exitApp;
    /**
     * Assigned during construction, before onCreate; the dialog handler, the listener methods and
     * getVersion use it wherever a Context is needed.
     */
    private Context context = this;
    private boolean isTwice = true;
    private long time;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_main);
        initViews();
        initDatas();
        // Runs after initDatas() because the pager needs its adapter before a page can be
        // selected. selectedTab is still 0 here, so page 0 opens first.
        mViewPager.setCurrentItem(selectedTab);
    }

    private NoScrollViewPager mViewPager;
    private TextView tv_2;
    private TextView rili_text;
    private TextView jizhang_text, setting_text;
    Drawable drawableEnd_n, drawableEnd_p;
    Drawable drawableFirst_n, drawableFirst_p;
    Drawable drawable, drawable1, drawable2;
    /**
     * Pager index of the tab last chosen in onClick: 0 for rili_text, 1 for tv_2, 2 for
     * jizhang_text, 3 for setting_text.
     */
    int selectedTab = 0;
    private Intent intent = new Intent();
    private String url_string = "";

    /**
     * Must run before initDatas and before any click, because onClick and resetTabs dereference
     * all four tab TextViews without null checks.
     */
    private void initViews() {
        tv_2 = findViewById(R.id.tv_2);
        tv_2.setOnClickListener(this);
        mViewPager = findViewById(R.id.viewpage);
        jizhang_text = findViewById(R.id.jizhang_text);
        rili_text = findViewById(R.id.rili_text);
        setting_text = findViewById(R.id.setting);

        jizhang_text.setOnClickListener(this);
        rili_text.setOnClickListener(this);
        setting_text.setOnClickListener(this);

    }


    /**
     * Replays a tab click from selectedTab. 4 counts only while tv_2 is visible. Any other value,
     * including 0, falls back to rili_text.
     */
    private void setInfo() {
        if (selectedTab == 4 && tv_2.getVisibility() == View.VISIBLE) {
            onClick(tv_2);
        } else if (selectedTab == 1) {
            // onClick stores its own index, so a stored 1 dispatches to jizhang_text and leaves
            // selectedTab at 2.
            onClick(jizhang_text);
        } else if (selectedTab == 2) {
            onClick(rili_text);
        } else if (selectedTab == 3) {
            onClick(setting_text);
        } else {
            onClick(rili_text);
        }

    }

    private List<Fragment> fraList;
    private HomeFragment mHomeFragment;
    private AnalysisFragment analysisFragment;
    private SettingFragment mSettingFragment;

    /**
     * The order of fraList is the pager index: 0 HomeFragment, 1 StatisticalFragment, 2
     * AnalysisFragment, 3 SettingFragment; the setCurrentItem values in onClick depend on this
     * order.
     */
    private void initDatas() {
        //实例化预先准备好的fragment类
        fraList = new ArrayList<Fragment>();
        mHomeFragment = new HomeFragment();
        analysisFragment = new AnalysisFragment();
        mSettingFragment = new SettingFragment();
        //fragment添加入准备好的容器中
        fraList.add(mHomeFragment);
        // Only this page has no field, so it is reachable only through fraList or the adapter.
        fraList.add(new StatisticalFragment());
        fraList.add(analysisFragment);
        fraList.add(mSettingFragment);
        //新建fragment适配器
        NoScrollPagerAdapter fragmentAdapter = new NoScrollPagerAdapter(getSupportFragmentManager(), fraList);
        //设置适配器
        mViewPager.setAdapter(fragmentAdapter);
    }

    /**
     * Builds and shows a dialog whose button results come back through the Handler below; the
     * SPHelper writes happen there, not when the dialog is built.
     */
    public void resetting() {
        ShowDialog showDialog = new ShowDialog(this, new Handler() {
            @Override
            public void handleMessage(Message msg) {
                // tv_yes (labelled close for one day) records the current time under SHOW_AD_TIME;
                // any other reported id, including tv_no (close permanently), sets IS_ALWAYS_CLOSE
                // to true.
                if (msg.what != R.id.tv_yes) {
                    SPHelper.putBoolean(context, SPHelper.IS_ALWAYS_CLOSE, true);
                } else {
                    SPHelper.putLong(context, SPHelper.SHOW_AD_TIME, System.currentTimeMillis());
                }
            }
        });
        View view = View.inflate(this, R.layout.dialog_yima_sol, null);
        TextView tv_message = view.findViewById(R.id.tv_message);
        TextView tv_title = view.findViewById(R.id.tv_title);
        // Title, message and content are hidden, so the texts set on tv_title and tv_message
        // further down do not show; only the two buttons remain visible.
        tv_message.setVisibility(View.GONE);
        tv_title.setVisibility(View.GONE);
        View tv_content = view.findViewById(R.id.tv_content);
        tv_content.setVisibility(View.GONE);
        // tv_title's parent in dialog_yima_sol must be a LinearLayout, or this cast throws
        // ClassCastException.
        LinearLayout ll_bottom = (LinearLayout) tv_title.getParent();
        ll_bottom.setBackground(null);
        TextView tv_no = view.findViewById(R.id.tv_no);
        TextView tv_yes = view.findViewById(R.id.tv_yes);
        tv_no.setBackgroundResource(R.drawable.save_s_gray);
        tv_no.setText("永久关闭");
        tv_yes.setText("关闭一天");
        tv_title.setText("提示");
        tv_message.setText("设置后重新计算，之前记录的月经期时间都清零。月经分析也重新统计");
        showDialog.createDialog(view, new int[]{R.id.tv_yes, R.id.tv_no}, 3);

    }


    /**
     * Serves every tab. resetTabs returns all four to grey with their normal icons, then the
     * matching case turns one tab pink, swaps in its pressed icon and moves the pager. An id
     * outside the four cases leaves every tab grey and the page unchanged.
     */
    @Override
    public void onClick(View view) {
        resetTabs();
        switch (view.getId()) {
            // tv_2 selects page 1, StatisticalFragment.
            case R.id.tv_2:
                selectedTab = 1;
                mViewPager.setCurrentItem(1);
                tv_2.setTextColor(getResources().getColor(R.color.text_pink));
                drawableEnd_p = getResources().getDrawable(R.drawable.icon_xiaoshuo_p);
                // Height comes from getIntrinsicHeight here and in resetTabs, while the other tabs
                // use getMinimumHeight.
                drawableEnd_p.setBounds(0, 0, drawableEnd_p.getMinimumWidth(), drawableEnd_p.getIntrinsicHeight());
                // 设置图标位置
                tv_2.setCompoundDrawables(null, drawableEnd_p, null, null);
                break;
            // jizhang_text selects page 2, AnalysisFragment.
            case R.id.jizhang_text:
                selectedTab = 2;
                mViewPager.setCurrentItem(2);
                jizhang_text.setTextColor(getResources().getColor(R.color.text_pink));
                drawable = getResources().getDrawable(R.drawable.jizhang_b1);
                drawable.setBounds(0, 0, drawable.getMinimumWidth(), drawable.getMinimumHeight());
                jizhang_text.setCompoundDrawables(null, drawable, null, null);
                break;
            // rili_text selects page 0, HomeFragment, the page onCreate opens first.
            case R.id.rili_text:
                selectedTab = 0;
                mViewPager.setCurrentItem(0);
                rili_text.setTextColor(getResources().getColor(R.color.text_pink));
                drawable1 = getResources().getDrawable(R.drawable.rili_b1);
                drawable1.setBounds(0, 0, drawable1.getMinimumWidth(), drawable1.getMinimumHeight());
                rili_text.setCompoundDrawables(null, drawable1, null, null);
                break;
            // setting_text selects page 3, SettingFragment.
            case R.id.setting:
                selectedTab = 3;
                mViewPager.setCurrentItem(3);
                setting_text.setTextColor(getResources().getColor(R.color.text_pink));
                drawable2 = getResources().getDrawable(R.drawable.icon_setting_click);
                drawable2.setBounds(0, 0, drawable2.getMinimumWidth(), drawable2.getMinimumHeight());
                setting_text.setCompoundDrawables(null, drawable2, null, null);
                break;

        }
    }

    /**
     * Reloads each normal icon on every call and stores it in the shared drawable fields, which
     * onClick then overwrites for the selected tab. setCompoundDrawables needs bounds, so each
     * icon is sized to its own minimum width.
     */
    private void resetTabs() {
        tv_2.setTextColor(Color.parseColor("#808080"));
        drawableEnd_n = getResources().getDrawable(R.drawable.icon_xiaoshuo_n);
        drawableEnd_n.setBounds(0, 0, drawableEnd_n.getMinimumWidth(), drawableEnd_n.getIntrinsicHeight());
        // 设置图标位置
        tv_2.setCompoundDrawables(null, drawableEnd_n, null, null);
        jizhang_text.setTextColor(Color.parseColor("#808080"));
        drawable = getResources().getDrawable(R.drawable.jizhang_b);
        drawable.setBounds(0, 0, drawable.getMinimumWidth(), drawable.getMinimumHeight());
        jizhang_text.setCompoundDrawables(null, drawable, null, null);
        rili_text.setTextColor(Color.parseColor("#808080"));
        drawable1 = getResources().getDrawable(R.drawable.rili_b);
        drawable1.setBounds(0, 0, drawable1.getMinimumWidth(), drawable1.getMinimumHeight());
        rili_text.setCompoundDrawables(null, drawable1, null, null);
        setting_text.setTextColor(Color.parseColor("#808080"));
        drawable2 = getResources().getDrawable(R.drawable.icon_setting_normal);
        drawable2.setBounds(0, 0, drawable2.getMinimumWidth(), drawable2.getMinimumHeight());
        setting_text.setCompoundDrawables(null, drawable2, null, null);
    }

    /**
     * listener1, listener2 and listener5 are public, return void and take one View, the form that
     * a layout's android:onClick attribute needs; none of them reads its View argument.
     */
    public void listener1(View view) {
        Log.e("listener5", "listener1");
        startActivity(new Intent(context, LoadActivity.class));
    }


    public void listener2(View view) {
        Intent intent = new Intent(context, PasswordActivity.class);
        startActivity(intent);

    }

    public void listener5(View view) {
        Log.e("listener5", "listener5");
        // finish closes only this activity, whereas onBackPressed goes through ExitApp.
        finish();

    }

    @Override
    protected void onRestart() {
        super.onRestart();
        // The flag is cleared before the refresh is queued, so one setting of the flag causes at
        // most one refresh.
        if (App.updateFlag) {
            App.updateFlag = false;
            App.runOnUiThread(() -> { //刷新主页
                if (mHomeFragment != null && mHomeFragment.isAdded()) {
                    // Only page 0 holds HomeFragment; if another tab is showing, the refresh is
                    // skipped and the flag stays consumed.
                    if (mViewPager.getCurrentItem() == 0) {
                        mHomeFragment.setData();
                    }
                }
            });
        }
    }

    @Override
    public void onResume() {
        try {
            // Any exception from super.onResume is caught so the activity keeps running;
            // callUpActivity then marks the super call as made.
            super.onResume();
        } catch (Exception e) {
            callUpActivity();
            e.printStackTrace();
        }

    }

    // 通过反射将Activity的mCalled标记为true
    private void callUpActivity() {
        try {
            // Activity checks mCalled after onResume returns and throws SuperNotCalledException
            // when it is false; setting it here lets that check pass. If the field is absent or
            // inaccessible, the error is only printed.
            Field mCalled = Activity.class.getDeclaredField("mCalled");
            mCalled.setAccessible(true);
            mCalled.setBoolean(this, true);

        } catch (IllegalAccessException e) {
            e.printStackTrace();
        } catch (NoSuchFieldException e1) {
            e1.printStackTrace();
        }
    }
    /**
     * 获取当前版本信息
     */
    public String getVersion() {
        // Returned unchanged when the package lookup throws.
        String version = "1.0.0";
        try {
            PackageInfo packageInfo = context.getPackageManager().getPackageInfo(context.getPackageName(), 0);
            Log.i("==当前版本==", packageInfo.versionName);
            version = packageInfo.versionName;
        } catch (Exception e) {
            e.printStackTrace();
        }
        return version;
    }

    private FragmentStateAdapter fragmentStateAdapter;
    private ArrayList<AccountModel> listAll, listIn, listOut;
    private int currentYear, currentMonth;

    // 初始化加载数据
    public void setData() {
        listAll.clear();
        listIn.clear();
        listOut.clear();
        listAll.addAll(YeSqliteUtil.getInstance(context).getAllShoucang(currentYear, currentMonth));
        for (int i = 0; i < listAll.size(); i++) {
            // A positive getNum goes to listIn; zero and negative values go to listOut. Example:
            // nums 50, 0, -20 give listIn [50] and listOut [0, -20].
            if (listAll.get(i).getNum() > 0) {
                listIn.add(listAll.get(i));
            } else {
                listOut.add(listAll.get(i));
            }
        }
        // Notified only after all three lists are rebuilt, so the adapter is not told of a
        // half-split state.
        fragmentStateAdapter.notifyDataSetChanged();
    }


    @Override
    public void onBackPressed() {
        if (exitApp == null) exitApp = new ExitApp(MainActivity.this);
        exitApp.exit();
    }


    private long mExitTime;

}
