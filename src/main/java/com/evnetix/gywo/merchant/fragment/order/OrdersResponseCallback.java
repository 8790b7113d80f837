/*
 * Fills the order list for the tab captured at request time: tab 0 uses noOrders, tab 1 uses
 * overOrders, and any other tab uses voidOrders. The reply updates that cache, and updates
 * displayedOrders only while that tab is still current. Both outcomes stop the list's loading
 * state.
 */
package com.evnetix.gywo.merchant.fragment.order;

import android.widget.Toast;

import com.alibaba.fastjson.JSON;
import com.evnetix.gywo.merchant.bean.order.OrderBean;
import com.evnetix.gywo.network.SubStringCallback;

import java.util.List;

/**
 * 订单列表的回复: 按请求时的选项卡缓存
 */
class OrdersResponseCallback extends SubStringCallback {

	private final MerchantOrdersFragment fragment;
	private final boolean pulling;
	/** the tab the list was asked for: a late reply fills that tab's cache, and shows only while it is the current tab */
	private final int tab;

	OrdersResponseCallback(MerchantOrdersFragment fragment, boolean pulling) {
		this.fragment = fragment;
		this.pulling = pulling;
		this.tab = fragment.currentTab;
	}

	@Override
	public void onSubSuccess(String json) {
		List<OrderBean> list = JSON.parseArray(JSON.parseObject(json).getString("data"), OrderBean.class);
		List<OrderBean> cache = tab == 0 ? fragment.noOrders : tab == 1 ? fragment.overOrders : fragment.voidOrders;
		boolean shown = tab == fragment.currentTab;
		// A pull refresh replaces the cache and, for the shown tab, the displayed list; otherwise
		// the page is appended.
		if (pulling) {
			cache.clear();
			if (shown) {
				fragment.displayedOrders.clear();
			}
		}
		if (list != null) {
			cache.addAll(list);
			if (shown) {
				fragment.displayedOrders.addAll(list);
				// For example, 10 orders keep load-more on, while 7 turn it off.
				fragment.listView.setPullLoadEnable(list.size() >= 10);
			}
		}
		fragment.adapter.notifyDataSetChanged();
		fragment.stopListLoading();
	}

	@Override
	public void onSubFailure(String reason) {
		fragment.stopListLoading();
		Toast.makeText(fragment.activityContext, reason, Toast.LENGTH_SHORT).show();
	}
}
