/*
 * Parses the order's products from the reply's data field and hands them to the fragment; a
 * failure only shows the reason as a toast.
 */
package com.evnetix.gywo.merchant.fragment.order;

import android.widget.Toast;

import com.alibaba.fastjson.JSON;
import com.evnetix.gywo.merchant.bean.order.OrderCommodity;
import com.evnetix.gywo.network.SubStringCallback;

import java.util.List;

/**
 * 订单商品清单的回复
 */
class CommodityResponseCallback extends SubStringCallback {

	private final OrderCommodityListFragment fragment;

	CommodityResponseCallback(OrderCommodityListFragment fragment) {
		this.fragment = fragment;
	}

	@Override
	public void onSubSuccess(String json) {
		List<OrderCommodity> list = JSON.parseArray(JSON.parseObject(json).getString("data"), OrderCommodity.class);
		// A missing data array adds nothing and leaves the list as it was.
		if (list != null) {
			fragment.addCommodities(list);
		}
	}

	@Override
	public void onSubFailure(String reason) {
		Toast.makeText(fragment.activityContext, reason, Toast.LENGTH_SHORT).show();
	}
}
