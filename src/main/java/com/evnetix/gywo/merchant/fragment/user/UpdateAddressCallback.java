/*
 * After the server accepts the new default address, marks it as the default in the local store,
 * refreshes the address list and confirms with a toast.
 */
package com.evnetix.gywo.merchant.fragment.user;

import android.widget.Toast;

import com.evnetix.gywo.network.SubStringCallback;

/**
 * 设为默认地址
 */
class UpdateAddressCallback extends SubStringCallback {

	private final ReceiptAddressFragment fragment;
	private final String addressId;

	UpdateAddressCallback(ReceiptAddressFragment fragment, String addressId) {
		this.fragment = fragment;
		this.addressId = addressId;
	}

	@Override
	public void onSubSuccess(String json) {
		// The local default changes only on success; a failure just shows the reason.
		fragment.addressDb.setDefault(addressId);
		fragment.refreshList();
		Toast.makeText(fragment.activityContext, "已设为默认地址", Toast.LENGTH_SHORT).show();
	}

	@Override
	public void onSubFailure(String reason) {
		Toast.makeText(fragment.activityContext, reason, Toast.LENGTH_SHORT).show();
	}
}
