/*
 * Builds the settings tab and points each row at its screen. The knowledge row opens
 * KnowledgePageActivity, three rows open MoreItemActivity with a type text of "1", "2" or "3", the
 * fortune row opens FortuneActivity, and the last row opens the bookkeeping home, Year_Activity.
 */
package com.calratix.dayima.fragment;

import android.content.Intent;
import android.os.Bundle;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;

import com.calratix.dayima.R;
import com.calratix.dayima.activty.FortuneActivity;
import com.calratix.dayima.activty.KnowledgePageActivity;
import com.calratix.dayima.activty.MoreItemActivity;
import com.calratix.dayima.adcommon.util.PreferencesUtils;
import com.calratix.dayima.base.BaseFragment;
import com.calratix.dayima.jizhang.Year_Activity;

/**
 * The settings tab. The setup, password and quit rows call MainActivity's listener1, listener2
 * and listener5 from the layout; the other rows open their screens here.
 */
public class SettingFragment extends BaseFragment {
    @Override
    public View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {
        // rootView outlives onCreateView calls, so the layout is inflated and its click listeners
        // are set only the first time; later calls hand back the same view.
        if (rootView == null) {
            rootView = inflater.inflate(R.layout.fragment_setting, container, false);
            findViewById(R.id.goKnowledgePage).setOnClickListener(v -> open(KnowledgePageActivity.class));
            findViewById(R.id.layout1).setOnClickListener(v -> openMoreItem("1"));
            findViewById(R.id.layout2).setOnClickListener(v -> openMoreItem("2"));
            findViewById(R.id.layout3).setOnClickListener(v -> openMoreItem("3"));
            // The url is read from preferences at click time, so a value stored after the tab was
            // built is still used; when none is stored, the screen gets an empty string.
            findViewById(R.id.layoutFortune).setOnClickListener(v -> startActivity(new Intent(getActivity(), FortuneActivity.class)
                    .putExtra("url", PreferencesUtils.getString(getActivity(), "home_book_url", ""))
                    .putExtra("title", "运势")));
            findViewById(R.id.layout4).setOnClickListener(v -> open(Year_Activity.class));
        }
        return rootView;
    }

    private void open(Class<?> screen) {
        startActivity(new Intent(getActivity(), screen));
    }

    /**
     * MoreItemActivity tells its contents apart only by this extra, sent as text, not as a number.
     */
    private void openMoreItem(String type) {
        startActivity(new Intent(getActivity(), MoreItemActivity.class).putExtra("more_item_type", type));
    }

    @Override
    public String getDateDatas() {
        // This tab supplies no date data to BaseFragment and always answers null.
        return null;
    }
}
