/*
 * Feeds a ViewPager from a fixed fragment list stored as given. FragmentPagerAdapter calls getItem
 * only for a page whose fragment the manager doesn't already hold, so the listed instances are
 * created by the caller and reused.
 */
package com.fenritix.lst.adpater;

import android.support.v4.app.Fragment;
import android.support.v4.app.FragmentManager;
import android.support.v4.app.FragmentPagerAdapter;

import java.util.List;

/**
 * ViewPager的Fragment适配器: page i is fragment i of the list.
 */
public class TabViewPagerAdapter extends FragmentPagerAdapter {

    private List<Fragment> mFragmentList;

    public TabViewPagerAdapter(FragmentManager fm, List<Fragment> fragmentList) {
        super(fm);
        mFragmentList = fragmentList;
    }

    @Override
    public Fragment getItem(int position) {
        return mFragmentList.get(position);
    }

    @Override
    public int getCount() {
        return mFragmentList.size();
    }
}
