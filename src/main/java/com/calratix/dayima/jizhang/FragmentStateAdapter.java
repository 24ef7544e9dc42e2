/*
 * Feeds the bookkeeping ViewPager one AccountFragment per list it was given. Year_Activity refills
 * those lists in place and then calls notifyDataSetChanged, which rebuilds every page from the
 * current contents.
 */
package com.calratix.dayima.jizhang;

import android.view.View;

import androidx.fragment.app.Fragment;
import androidx.fragment.app.FragmentManager;
import androidx.fragment.app.FragmentStatePagerAdapter;

import java.util.ArrayList;
import java.util.List;

/**
 * One AccountFragment page for each list; notifyDataSetChanged builds the pages anew.
 */
public class FragmentStateAdapter extends FragmentStatePagerAdapter {
    private final List<ArrayList<AccountModel>> lists;
    private final View.OnClickListener onChange;

    public FragmentStateAdapter(FragmentManager fm, List<ArrayList<AccountModel>> lists, View.OnClickListener onChange) {
        // Only the page on screen is moved to the resumed state; pages beside it stay started.
        super(fm, BEHAVIOR_RESUME_ONLY_CURRENT_FRAGMENT);
        this.lists = lists;
        this.onChange = onChange;
    }

    @Override
    public Fragment getItem(int position) {
        // Each page receives the list object itself together with the change listener, which its
        // owner uses to reload everything.
        return new AccountFragment(lists.get(position), onChange);
    }

    @Override
    public int getCount() {
        return lists.size();
    }

    @Override
    public int getItemPosition(Object object) {
        // Answering POSITION_NONE for every page makes notifyDataSetChanged throw the old pages
        // away and build new ones, so refilled lists show up.
        return POSITION_NONE;
    }
}
