/*
 * Fills the contact page's four text views, the delivery person's name and phone and the service
 * and complaints hotlines, from the reply's data object.
 */
package com.evnetix.gywo.merchant.fragment.user;

import com.alibaba.fastjson.JSON;
import com.alibaba.fastjson.JSONObject;
import com.evnetix.gywo.network.SubStringCallback;

/**
 * 联系电话: 送货人、客服与投诉电话
 */
class HotlineCallback extends SubStringCallback {

	private final MerchantUserLinkMe fragment;

	HotlineCallback(MerchantUserLinkMe fragment) {
		this.fragment = fragment;
	}

	@Override
	public void onSubSuccess(String json) {
		JSONObject data = JSON.parseObject(json).getJSONObject("data");
		// A reply without a data object leaves the texts unchanged.
		if (data == null) {
			return;
		}
		fragment.sendmanNameText.setText(data.getString("deliveryName"));
		fragment.sendmanPhoneText.setText(data.getString("deliveryPhone"));
		fragment.servicePhoneText.setText(data.getString("serviceHotline"));
		fragment.reportPhoneText.setText(data.getString("complaintsHotline"));
	}

	@Override
	public void onSubFailure(String reason) {
		// Failures are reported through the base class's showSubFailureMessage.
		showSubFailureMessage(reason);
	}
}
