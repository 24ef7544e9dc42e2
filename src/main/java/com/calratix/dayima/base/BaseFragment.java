/*
 * Turns two events into onFragmentVisibleChange calls: the view is created while the page is
 * already visible, or the pager's visibility hint changes once a view exists. findViewById
 * searches rootView, which a subclass must set in onCreateView.
 */
package com.calratix.dayima.base;

import android.os.Bundle;
import android.view.View;

import androidx.fragment.app.Fragment;

/**
 * A page of the main pager: onFragmentVisibleChange tells it when it is shown or hidden.
 */
public abstract class BaseFragment extends Fragment {
    protected View rootView;

    public View findViewById(int id) {
        return rootView.findViewById(id);
    }

    @Override
    public void onViewCreated(View view, Bundle savedInstanceState) {
        super.onViewCreated(view, savedInstanceState);
        if (getUserVisibleHint()) {
            onFragmentVisibleChange(true);
        }
    }

    @Override
    public void setUserVisibleHint(boolean isVisibleToUser) {
        // Compared before super updates the hint, so repeating the same value triggers nothing.
        boolean changed = getUserVisibleHint() != isVisibleToUser;
        super.setUserVisibleHint(isVisibleToUser);
        // Without a view there is nothing to refresh; onViewCreated covers that case once the view
        // exists.
        if (changed && getView() != null) {
            onFragmentVisibleChange(isVisibleToUser);
        }
    }

    public void onFragmentVisibleChange(boolean isVisible) {
    }

    /**
     * Each page reports a date string; HomeFragment returns its chosen day as yyyy-MM-dd.
     */
    public abstract String getDateDatas();
}
