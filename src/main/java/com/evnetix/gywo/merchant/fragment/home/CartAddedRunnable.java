/*
 * Refreshes the cart badge on the main activity with the stored cart count for the user id kept in
 * preferences. The cast requires the fragment to be attached to MainMerchantActivity.
 */
package com.evnetix.gywo.merchant.fragment.home;

import com.evnetix.gywo.db.CartCounter;
import com.evnetix.gywo.merchant.activity.MainMerchantActivity;
import com.evnetix.gywo.util.PreferenceHelper;

/**
 * 商品详情加入购物车后更新角标
 */
class CartAddedRunnable implements Runnable {

	private final MerchantHomeFragment fragment;

	CartAddedRunnable(MerchantHomeFragment fragment) {
		this.fragment = fragment;
	}

	@Override
	public void run() {
		((MainMerchantActivity) fragment.getActivity()).updateBadge(
				CartCounter.getInstance().getCount(PreferenceHelper.getInstance().getString("user_id")));
	}
}
