/*
 * Moves the selected dot on the guide screen: the dot of the page in currentPage gets the
 * unselected drawable, the new page's dot the selected one, and currentPage is then updated so the
 * next change knows which dot to clear.
 */
package com.evnetix.gywo.activity;

import android.support.v4.view.ViewPager;

import com.evnetix.gywo.R;

/**
 * 引导页翻页时更新小圆点
 */
class GuidePageListener implements ViewPager.OnPageChangeListener {

	private final GuideActivity activity;

	GuidePageListener(GuideActivity activity) {
		this.activity = activity;
	}

	@Override
	public void onPageSelected(int position) {
		activity.pointViews.get(activity.currentPage).setBackgroundResource(R.drawable.guide_noselcted);
		activity.pointViews.get(position).setBackgroundResource(R.drawable.guide_selected);
		activity.currentPage = position;
	}

	@Override
	public void onPageScrolled(int position, float positionOffset, int positionOffsetPixels) {
	}

	@Override
	public void onPageScrollStateChanged(int state) {
	}
}
