/*
 * Copies the three views that NewsActivity uses from the inflated layout into its fields by id,
 * and clears them again on unbind. findRequiredView fails and names the quoted field when an id is
 * absent, so the layout must hold news_head, tabs and container before bind runs.
 */
package com.evnetix.gywo.activity.news;

import android.support.design.widget.TabLayout;
import android.support.v4.view.ViewPager;
import android.view.View;

import butterknife.ButterKnife;

import com.evnetix.gywo.R;
import com.evnetix.gywo.view.HeadView;

public class NewsActivity$$ViewBinder<T extends NewsActivity> implements ButterKnife.ViewBinder<T> {
    @Override
    public void bind(final ButterKnife.Finder finder, final T target, Object source) {
        target.news_head = (HeadView) finder.castView((View) finder.findRequiredView(source, R.id.news_head, "field 'news_head'"), R.id.news_head, "field 'news_head'");
        target.tabLayout = (TabLayout) finder.castView((View) finder.findRequiredView(source, R.id.tabs, "field 'tabLayout'"), R.id.tabs, "field 'tabLayout'");
        target.mViewPager = (ViewPager) finder.castView((View) finder.findRequiredView(source, R.id.container, "field 'mViewPager'"), R.id.container, "field 'mViewPager'");
    }

    @Override
    public void unbind(T target) {
        // Once these are null, any later use of the views in the activity throws a
        // NullPointerException, so unbind must come after the activity's last view access.
        target.news_head = null;
        target.tabLayout = null;
        target.mViewPager = null;
    }
}
