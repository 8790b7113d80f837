/*
 * Single-method listener that receives the position of a clicked ViewPager item.
 */
package com.nortalin.sdk.myinterface;

public interface XViewPagerClickListener {
	public void onViewpagerItemClick(int position);
}
