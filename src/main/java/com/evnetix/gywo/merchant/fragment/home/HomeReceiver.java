/*
 * Local broadcast receiver for the home page that branches on the intent action. The collect
 * action empties all three tab caches and reloads products as a refresh; any other action updates
 * the cart badge from the stored user's cart count.
 */
package com.evnetix.gywo.merchant.fragment.home;

import android.content.BroadcastReceiver;
import android.content.Context;
import android.content.Intent;

import com.evnetix.gywo.db.CartCounter;
import com.evnetix.gywo.merchant.activity.MainMerchantActivity;
import com.evnetix.gywo.util.PreferenceHelper;

/**
 * 首页的本地广播: 购物车变化时更新角标, 收藏变化时重新加载列表
 */
class HomeReceiver extends BroadcastReceiver {

	private final MerchantHomeFragment fragment;

	HomeReceiver(MerchantHomeFragment fragment) {
		this.fragment = fragment;
	}

	@Override
	public void onReceive(Context context, Intent intent) {
		// Skips the work once the fragment is detached, since both branches need its activity.
		if (fragment.getActivity() == null) {
			return;
		}
		if ("com.evnetix.gywo.merchant.home.collect".equals(intent.getAction())) {
			fragment.commonList.clear();
			fragment.collectList.clear();
			fragment.allList.clear();
			fragment.loadProducts(true, false);
		} else {
			((MainMerchantActivity) fragment.getActivity()).updateBadge(
					CartCounter.getInstance().getCount(PreferenceHelper.getInstance().getString("user_id")));
		}
	}
}
