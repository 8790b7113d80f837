/*
 * Feeds a fixed list of report fragments to a ViewPager and passes page changes to an optional
 * OnPageSelectListener. The constructor attaches the adapter to the pager and registers the page
 * listener itself, so creating the adapter is enough to wire the pager. The listener can be set
 * later, because each page change checks it for null first.
 */
package com.evnetix.gywo.partnership.adapter.report;

import android.support.v4.app.Fragment;
import android.support.v4.app.FragmentManager;
import android.support.v4.app.FragmentPagerAdapter;
import android.support.v4.view.ViewPager;

import java.util.List;

/**
 * 报表页面: puts the report fragments into the ViewPager and reports the page shown.
 */
public class ReportPagerAdapter extends FragmentPagerAdapter {

    public interface OnPageSelectListener {
        void setCurrentDateIndex(int index);
    }

    private List<Fragment> fragments;
    private OnPageSelectListener onPageSelectListener;

    public ReportPagerAdapter(FragmentManager fm, List<Fragment> fragments, ViewPager viewPager) {
        super(fm);
        this.fragments = fragments;
        // Because the adapter is attached inside the constructor, the pager is wired before
        // setOnPageSelectListener runs. Pages selected before that are not reported.
        viewPager.setAdapter(this);
        viewPager.addOnPageChangeListener(new ViewPager.SimpleOnPageChangeListener() {
            @Override
            public void onPageSelected(int position) {
                if (onPageSelectListener != null) {
                    // The pager position is passed on unchanged as the date index, so the fragment
                    // order must match the index order the listener expects.
                    onPageSelectListener.setCurrentDateIndex(position);
                }
            }
        });
    }

    public void setOnPageSelectListener(OnPageSelectListener onPageSelectListener) {
        this.onPageSelectListener = onPageSelectListener;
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
