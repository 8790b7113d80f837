/*
 * Empties the cart from the title bar's right button: deletes the current user's stored rows,
 * clears the in-memory list, refreshes the adapter and totals, then sends a local broadcast for
 * other receivers of that action. The left button does nothing.
 */
package com.evnetix.gywo.merchant.fragment.home;

import android.content.Intent;
import android.support.v4.content.LocalBroadcastManager;

import com.evnetix.gywo.util.PreferenceHelper;
import com.evnetix.gywo.view.HeadView;

/**
 * 购物车标题栏右侧 "清空"
 */
class ClearCartClickListener implements HeadView.OnTVClickListener {

	private final ShoppingCartFragment fragment;

	ClearCartClickListener(ShoppingCartFragment fragment) {
		this.fragment = fragment;
	}

	@Override
	public void onLeftClick() {
	}

	@Override
	public void onRightClick() {
		fragment.cartDao.clearCart(PreferenceHelper.getInstance().getString("user_id"));
		// The list is cleared before notifyDataSetChanged, otherwise the adapter would redraw the
		// removed rows.
		fragment.cartItems.clear();
		fragment.cartAdapter.notifyDataSetChanged();
		fragment.updateTotals();
		LocalBroadcastManager.getInstance(fragment.activityContext).sendBroadcast(
				new Intent("com.evnetix.gywo.merchant.home.cartNumber.clean"));
	}
}
