/*
 * Handles the reply to adding an address. It takes the id the server assigned and stores the
 * address locally, making it the default when its default state is 1. It then notifies the
 * callback and pops back to the previous page.
 */
package com.evnetix.gywo.merchant.fragment.user;

import android.widget.Toast;

import com.alibaba.fastjson.JSON;
import com.evnetix.gywo.merchant.bean.home.ReceiptAddressBean;
import com.evnetix.gywo.network.SubStringCallback;

/**
 * 新增收货地址: 以服务器给的 id 存入本地, 通知上一页刷新并返回
 */
class AddAddressCallback extends SubStringCallback {

	private final ReceiptAddressAddFragment fragment;
	private final ReceiptAddressBean bean;

	AddAddressCallback(ReceiptAddressAddFragment fragment, ReceiptAddressBean bean) {
		this.fragment = fragment;
		this.bean = bean;
	}

	@Override
	public void onSubSuccess(String json) {
		// The id is set first because setDefault below is called with it.
		bean.setId(JSON.parseObject(json).getJSONObject("data").getString("id"));
		fragment.addressDao.addAddress(bean);
		if (bean.getDefaultstate() == 1) {
			fragment.addressDao.setDefault(bean.getId());
		}
		Toast.makeText(fragment.activityContext, "添加成功", Toast.LENGTH_SHORT).show();
		// The callback may be null; the page still closes.
		if (fragment.callback != null) {
			fragment.callback.onAddressChanged();
		}
		fragment.getActivity().getSupportFragmentManager().popBackStack();
	}

	@Override
	public void onSubFailure(String reason) {
		Toast.makeText(fragment.activityContext, reason, Toast.LENGTH_SHORT).show();
	}
}
