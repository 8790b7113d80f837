/*
 * Closes the add-to-cart popup when its outside area is touched, for either the home list or the
 * search screen. Exactly one of the two fields is set, by whichever constructor ran, and the home
 * one is checked first.
 */
package com.evnetix.gywo.merchant.fragment.home;

import android.view.MotionEvent;
import android.view.View;
import android.widget.PopupWindow;

/**
 * 点击加入购物车弹窗的空白处时关闭弹窗
 */
class AddCartTouchListener implements View.OnTouchListener {

	private MerchantHomeFragment home;
	private MerchantSearch search;

	AddCartTouchListener(MerchantHomeFragment home) {
		this.home = home;
	}

	AddCartTouchListener(MerchantSearch search) {
		this.search = search;
	}

	@Override
	public boolean onTouch(View v, MotionEvent event) {
		PopupWindow popup = home != null ? home.addCartPopup : search.addCartPopup;
		if (popup != null && popup.isShowing()) {
			popup.dismiss();
		}
		// Returning true consumes the touch, so it is not passed on to the views underneath.
		return true;
	}
}
