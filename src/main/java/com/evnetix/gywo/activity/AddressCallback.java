/*
 * Handles the address request made after a merchant login: on success it saves the reply's data
 * array as receipt addresses in the activity's local database, and either way it then opens the
 * merchant home screen and finishes the login screen.
 */
package com.evnetix.gywo.activity;

import android.content.Intent;
import android.widget.Toast;

import com.alibaba.fastjson.JSON;
import com.evnetix.gywo.merchant.activity.MainMerchantActivity;
import com.evnetix.gywo.merchant.bean.home.ReceiptAddressBean;
import com.evnetix.gywo.network.SubStringCallback;

/**
 * 登录后取得收货地址存入本地数据库, 然后进入商户首页
 */
class AddressCallback extends SubStringCallback {

	private final LoginActivity activity;

	AddressCallback(LoginActivity activity) {
		this.activity = activity;
	}

	@Override
	public void onSubSuccess(String json) {
		activity.dbManager.saveAddresses(JSON.parseArray(JSON.parseObject(json).getString("data"), ReceiptAddressBean.class));
		openMain();
	}

	@Override
	public void onSubFailure(String reason) {
		Toast.makeText(activity, reason, Toast.LENGTH_SHORT).show();
		// A failed address load still opens the home screen; only the toast reports it.
		openMain();
	}

	private void openMain() {
		activity.startActivity(new Intent(activity, MainMerchantActivity.class));
		activity.finish();
	}
}
