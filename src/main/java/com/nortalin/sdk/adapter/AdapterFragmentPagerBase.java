/*
 * Pages a ViewPager over a fragment list owned by the caller, returning that list's fragment for
 * each position and its size as the page count.
 */
package com.nortalin.sdk.adapter;

import android.support.v4.app.Fragment;
import android.support.v4.app.FragmentManager;
import android.support.v4.app.FragmentPagerAdapter;

import java.util.ArrayList;

/**
 * ViewPager 的 Fragment 列表适配器，每页一个给定的 Fragment
 */
public class AdapterFragmentPagerBase extends FragmentPagerAdapter {

    private final ArrayList<Fragment> fragments;

    public AdapterFragmentPagerBase(FragmentManager fm, ArrayList<Fragment> fragments) {
        super(fm);
        this.fragments = fragments;
    }

    @Override
    public Fragment getItem(int position) {
        return fragments.get(position);
    }

    @Override
    public int getCount() {
        // A null list gives zero pages, so no page is requested from it.
        return fragments == null ? 0 : fragments.size();
    }
}
