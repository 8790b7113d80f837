/*
 * Parses the order detail from the reply's data field into the fragment and binds it to the views.
 */
package com.evnetix.gywo.merchant.fragment.order;

import android.widget.Toast;

import com.alibaba.fastjson.JSON;
import com.evnetix.gywo.merchant.bean.order.OrderDetailsBean;
import com.evnetix.gywo.network.SubStringCallback;

/**
 * 订单详情的回复
 */
class OrderDetailLoadCallback extends SubStringCallback {

	private final MerchantOrdersDetailFragment fragment;

	OrderDetailLoadCallback(MerchantOrdersDetailFragment fragment) {
		this.fragment = fragment;
	}

	@Override
	public void onSubSuccess(String json) {
		fragment.orderDetails = JSON.parseObject(JSON.parseObject(json).getString("data"), OrderDetailsBean.class);
		// A reply without data leaves orderDetails null and the views untouched, so bindDetail is
		// never reached with null.
		if (fragment.orderDetails != null) {
			fragment.bindDetail();
		}
	}

	@Override
	public void onSubFailure(String reason) {
		Toast.makeText(fragment.activityContext, reason, Toast.LENGTH_SHORT).show();
	}
}
