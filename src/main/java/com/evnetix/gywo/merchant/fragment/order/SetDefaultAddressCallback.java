/*
 * After the server accepts an address as the default, marks it as the default in the local store,
 * hides the default prompt and confirms with a toast.
 */
package com.evnetix.gywo.merchant.fragment.order;

import android.view.View;
import android.widget.Toast;

import com.evnetix.gywo.network.SubStringCallback;

/**
 * 把选中的收货地址设为默认
 */
class SetDefaultAddressCallback extends SubStringCallback {

	private final OrderInInformation fragment;
	private final String addressId;

	SetDefaultAddressCallback(OrderInInformation fragment, String addressId) {
		this.fragment = fragment;
		this.addressId = addressId;
	}

	@Override
	public void onSubSuccess(String json) {
		// Local state changes only on success, so a failed request leaves the old default in
		// place.
		fragment.addressDao.setDefault(addressId);
		fragment.defaultText.setVisibility(View.GONE);
		Toast.makeText(fragment.activityContext, "已设为默认地址", Toast.LENGTH_SHORT).show();
	}

	@Override
	public void onSubFailure(String reason) {
		Toast.makeText(fragment.activityContext, reason, Toast.LENGTH_SHORT).show();
	}
}
