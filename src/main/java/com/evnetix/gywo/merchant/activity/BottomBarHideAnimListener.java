/*
 * Makes the static bottom button layout of MainMerchantActivity visible at the start of its
 * animation, so it can be seen while it moves.
 */
package com.evnetix.gywo.merchant.activity;

import android.animation.Animator;
import android.animation.AnimatorListenerAdapter;
import android.view.View;

/**
 * 底部导航滑回前先显示 (showBottomBar 的动画)
 */
class BottomBarHideAnimListener extends AnimatorListenerAdapter {

	@Override
	public void onAnimationStart(Animator animation) {
		MainMerchantActivity.downButtonLayout.setVisibility(View.VISIBLE);
	}
}
