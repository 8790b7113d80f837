/*
 * Sets the static bottom button layout of MainMerchantActivity to GONE when its animation ends, so
 * the bar takes no space afterwards.
 */
package com.evnetix.gywo.merchant.activity;

import android.animation.Animator;
import android.animation.AnimatorListenerAdapter;
import android.view.View;

/**
 * 底部导航滑出屏幕后隐藏 (hideBottomBar 的动画)
 */
class BottomBarShowAnimListener extends AnimatorListenerAdapter {

	@Override
	public void onAnimationEnd(Animator animation) {
		MainMerchantActivity.downButtonLayout.setVisibility(View.GONE);
	}
}
