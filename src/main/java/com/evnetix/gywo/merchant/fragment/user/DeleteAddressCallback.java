/*
 * After the server deletes an address, removes it from the local store by the id found at the
 * saved position, then refreshes the list.
 */
package com.evnetix.gywo.merchant.fragment.user;

import android.widget.Toast;

import com.evnetix.gywo.network.SubStringCallback;

/**
 * 删除收货地址
 */
class DeleteAddressCallback extends SubStringCallback {

	private final ReceiptAddressFragment fragment;
	private final int position;

	DeleteAddressCallback(ReceiptAddressFragment fragment, int position) {
		this.fragment = fragment;
		this.position = position;
	}

	@Override
	public void onSubSuccess(String json) {
		// The position is read when the reply arrives, so the addresses list must still be in the
		// same order at that point.
		fragment.addressDb.deleteAddress(fragment.addresses.get(position).getId());
		fragment.refreshList();
		Toast.makeText(fragment.activityContext, "删除成功", Toast.LENGTH_SHORT).show();
	}

	@Override
	public void onSubFailure(String reason) {
		Toast.makeText(fragment.activityContext, reason, Toast.LENGTH_SHORT).show();
	}
}
