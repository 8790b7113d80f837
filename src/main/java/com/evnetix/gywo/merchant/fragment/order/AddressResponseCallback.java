/*
 * Stores the fetched address list in the local address store, then has the fragment select the
 * default address and stop its refresh indicator.
 */
package com.evnetix.gywo.merchant.fragment.order;

import android.widget.Toast;

import com.alibaba.fastjson.JSON;
import com.evnetix.gywo.merchant.bean.home.ReceiptAddressBean;
import com.evnetix.gywo.network.SubStringCallback;

/**
 * 重新取得收货地址存入本地, 选中默认地址
 */
class AddressResponseCallback extends SubStringCallback {

	private final OrderAddressListFragment fragment;

	AddressResponseCallback(OrderAddressListFragment fragment) {
		this.fragment = fragment;
	}

	@Override
	public void onSubSuccess(String json) {
		fragment.addressDb.saveAddresses(JSON.parseArray(JSON.parseObject(json).getString("data"), ReceiptAddressBean.class));
		fragment.selectDefaultAddress();
		fragment.stopRefreshing();
	}

	@Override
	public void onSubFailure(String reason) {
		// The refresh indicator is stopped on failure too, so pull-to-refresh does not stay
		// spinning.
		fragment.stopRefreshing();
		Toast.makeText(fragment.activityContext, reason, Toast.LENGTH_SHORT).show();
	}
}
