/*
 * Returns true for every touch, so the view it is set on consumes the event and nothing underneath
 * receives it.
 */
package com.evnetix.gywo.merchant.fragment.home;

import android.view.MotionEvent;
import android.view.View;

/**
 * 筛选弹窗的空白处不把点击传给下面的列表
 */
class FiltrateTouchListener implements View.OnTouchListener {

	private final MerchantHomeFragment fragment;

	FiltrateTouchListener(MerchantHomeFragment fragment) {
		this.fragment = fragment;
	}

	@Override
	public boolean onTouch(View v, MotionEvent event) {
		return true;
	}
}
