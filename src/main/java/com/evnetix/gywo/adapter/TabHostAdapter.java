/*
 * Fragment pager adapter over parallel arrays: position n shows fragments[n] titled titles[n], and
 * the page count comes from fragments alone.
 */
package com.evnetix.gywo.adapter;

import android.support.v4.app.Fragment;
import android.support.v4.app.FragmentManager;
import android.support.v4.app.FragmentPagerAdapter;

/**
 * 标签页适配器: one fragment per tab, titled from titles in the same order.
 */
public class TabHostAdapter extends FragmentPagerAdapter {
    private String[] titles;
    private Fragment[] fragments;

    public TabHostAdapter(FragmentManager fm, String[] titles, Fragment[] fragments) {
        super(fm);
        this.titles = titles;
        this.fragments = fragments;
    }

    @Override
    public Fragment getItem(int position) {
        return fragments[position];
    }

    @Override
    public int getCount() {
        return fragments.length;
    }

    @Override
    public CharSequence getPageTitle(int position) {
        // titles must be at least as long as fragments, or a title lookup throws
        // ArrayIndexOutOfBoundsException.
        return titles[position];
    }
}
