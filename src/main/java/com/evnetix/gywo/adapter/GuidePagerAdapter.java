/*
 * Pager adapter over a fixed list of ready-made guide views. The constructor attaches it to the
 * given ViewPager, so building it fills the pager, and setPageChangeListener adds a listener to
 * that same pager. The pager adds and removes these same views as pages come and go, so each view
 * must not already have a parent.
 */
package com.evnetix.gywo.adapter;

import android.support.v4.view.PagerAdapter;
import android.support.v4.view.ViewPager;
import android.view.View;
import android.view.ViewGroup;

import java.util.List;

/**
 * 引导页适配器: 创建时即设为 ViewPager 的适配器
 */
public class GuidePagerAdapter extends PagerAdapter {

	private final List<View> views;
	private final ViewPager viewPager;

	public GuidePagerAdapter(List<View> views, ViewPager viewPager) {
		this.views = views;
		this.viewPager = viewPager;
		viewPager.setAdapter(this);
	}

	public void setPageChangeListener(ViewPager.OnPageChangeListener listener) {
		viewPager.addOnPageChangeListener(listener);
	}

	@Override
	public int getCount() {
		return views.size();
	}

	@Override
	public boolean isViewFromObject(View view, Object object) {
		return view == object;
	}

	@Override
	public Object instantiateItem(ViewGroup container, int position) {
		container.addView(views.get(position));
		return views.get(position);
	}

	@Override
	public void destroyItem(ViewGroup container, int position, Object object) {
		container.removeView((View) object);
	}
}
