/*
 * Clears focus from the quantity field and closes the add-to-cart popup, if open, once adding to
 * the cart finishes.
 */
package com.evnetix.gywo.merchant.fragment.home;

/**
 * 加入购物车完成后关闭弹窗
 */
class AddCartDoneRunnable implements Runnable {

	private final MerchantHomeFragment fragment;

	AddCartDoneRunnable(MerchantHomeFragment fragment) {
		this.fragment = fragment;
	}

	@Override
	public void run() {
		fragment.addCartCount.clearFocus();
		// The null and showing checks make a repeated or late run do nothing.
		if (fragment.addCartPopup != null && fragment.addCartPopup.isShowing()) {
			fragment.addCartPopup.dismiss();
		}
	}
}
