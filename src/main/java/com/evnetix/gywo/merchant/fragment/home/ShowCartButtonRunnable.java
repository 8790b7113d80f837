/*
 * Sends the cart-number add action as a local broadcast through the search fragment's context,
 * letting a registered receiver update the cart badge.
 */
package com.evnetix.gywo.merchant.fragment.home;

import android.content.Intent;
import android.support.v4.content.LocalBroadcastManager;

/**
 * 新商品加入购物车后通知角标更新
 */
class ShowCartButtonRunnable implements Runnable {

	private final MerchantSearch fragment;

	ShowCartButtonRunnable(MerchantSearch fragment) {
		this.fragment = fragment;
	}

	@Override
	public void run() {
		LocalBroadcastManager.getInstance(fragment.activityContext).sendBroadcast(
				new Intent("com.evnetix.gywo.merchant.home.cartNumber.add"));
	}
}
