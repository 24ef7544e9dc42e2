/*
 * Serves the pager's pages straight from the list it was given, kept by reference, so the list's
 * order is the page order.
 */
package com.calratix.dayima.adapter;

import androidx.fragment.app.Fragment;
import androidx.fragment.app.FragmentManager;
import androidx.fragment.app.FragmentPagerAdapter;

import java.util.List;

/**
 * The main screen's pages, in the order of the list.
 */
public class NoScrollPagerAdapter extends FragmentPagerAdapter {
    private final List<Fragment> fragments;

    public NoScrollPagerAdapter(FragmentManager fm, List<Fragment> fragments) {
        super(fm);
        this.fragments = fragments;
    }

    @Override
    public Fragment getItem(int position) {
        return fragments.get(position);
    }

    @Override
    public int getCount() {
        return fragments.size();
    }
}
