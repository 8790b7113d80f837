/*
 * Pull-to-refresh reply for the address page: saves the server's address list to the local store,
 * rebuilds the shown list from it and stops loading.
 */
package com.evnetix.gywo.merchant.fragment.user;

import android.widget.Toast;

import com.alibaba.fastjson.JSON;
import com.evnetix.gywo.merchant.bean.home.ReceiptAddressBean;
import com.evnetix.gywo.network.SubStringCallback;

/**
 * 下拉刷新: 用服务器的收货地址替换本地地址
 */
class LoadAddressesCallback extends SubStringCallback {

	private final ReceiptAddressFragment fragment;

	LoadAddressesCallback(ReceiptAddressFragment fragment) {
		this.fragment = fragment;
	}

	@Override
	public void onSubSuccess(String json) {
		fragment.addressDb.saveAddresses(JSON.parseArray(JSON.parseObject(json).getString("data"), ReceiptAddressBean.class));
		fragment.refreshList();
		fragment.stopListLoading();
	}

	@Override
	public void onSubFailure(String reason) {
		// Loading stops on failure too, before the reason is shown, so the list does not stay in
		// its refreshing state.
		fragment.stopListLoading();
		Toast.makeText(fragment.activityContext, reason, Toast.LENGTH_SHORT).show();
	}
}
