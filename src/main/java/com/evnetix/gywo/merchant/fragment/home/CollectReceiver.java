/*
 * Reloads search results from the first page when it receives a broadcast, reading and writing the
 * search fragment's own paging state.
 */
package com.evnetix.gywo.merchant.fragment.home;

import android.content.BroadcastReceiver;
import android.content.Context;
import android.content.Intent;

/**
 * 收藏变化后重新加载搜索结果
 */
class CollectReceiver extends BroadcastReceiver {

	private final MerchantSearch fragment;

	CollectReceiver(MerchantSearch fragment) {
		this.fragment = fragment;
	}

	@Override
	public void onReceive(Context context, Intent intent) {
		// Skips the reload while the fragment is detached or not visible, so no request runs for a
		// hidden screen.
		if (fragment.getActivity() != null && fragment.isVisible()) {
			fragment.pageNo = 1;
			fragment.loadProducts();
		}
	}
}
