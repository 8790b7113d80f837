package com.evnetix.gywo.merchant.fragment.order;

import android.widget.Toast;

import com.alibaba.fastjson.JSON;
import com.evnetix.gywo.merchant.bean.order.OrderBean;
import com.evnetix.gywo.network.SubStringCallback;

import java.util.List;

/**
 * 订单列表的回复: 按当前选项卡缓存
 */
class OrdersResponseCallback extends SubStringCallback {

	private final MerchantOrdersFragment fragment;
	private final boolean pulling;

	OrdersResponseCallback(MerchantOrdersFragment fragment, boolean pulling) {
		this.fragment = fragment;
		this.pulling = pulling;
	}

	@Override
	public void onSubSuccess(String json) {
		List<OrderBean> list = JSON.parseArray(JSON.parseObject(json).getString("data"), OrderBean.class);
		List<OrderBean> cache = fragment.currentTab == 0 ? fragment.noOrders
				: fragment.currentTab == 1 ? fragment.overOrders : fragment.voidOrders;
		if (pulling) {
			cache.clear();
			fragment.displayedOrders.clear();
		}
		if (list != null) {
			cache.addAll(list);
			fragment.displayedOrders.addAll(list);
		}
		fragment.adapter.notifyDataSetChanged();
		fragment.formatCurrentDate();
	}

	@Override
	public void onSubFailure(String reason) {
		fragment.formatCurrentDate();
		Toast.makeText(fragment.activityContext, reason, Toast.LENGTH_SHORT).show();
	}
}
