/*
 * Handles a merchant login reply: it stores the user id, partner id, token and a re-serialised
 * UserInformation copy of the reply in preferences, then asks the login activity to load that
 * user's addresses. A failure only shows the reason, leaving the login screen open.
 */
package com.evnetix.gywo.activity;

import android.widget.Toast;

import com.alibaba.fastjson.JSON;
import com.alibaba.fastjson.JSONObject;
import com.evnetix.gywo.merchant.bean.user.UserInformation;
import com.evnetix.gywo.network.SubStringCallback;
import com.evnetix.gywo.util.PreferenceHelper;

/**
 * 商户登录: 保存用户 id、供货商 id、token 与用户信息, 再加载收货地址
 */
class MerchantLoginCallback extends SubStringCallback {

	private final LoginActivity activity;

	MerchantLoginCallback(LoginActivity activity) {
		this.activity = activity;
	}

	@Override
	public void onSubSuccess(String json) {
		// The whole reply is read as the user object; there is no data wrapper here, unlike the
		// partner login.
		JSONObject user = JSON.parseObject(json);
		PreferenceHelper preferences = PreferenceHelper.getInstance();
		preferences.put("user_id", user.getString("id"));
		preferences.put("partner_id", user.getString("partnerId"));
		preferences.put("user_token", user.getString("token"));
		preferences.put("merchantmessage", JSON.toJSONString(user.toJavaObject(UserInformation.class)));
		activity.loadAddress(user.getString("id"));
	}

	@Override
	public void onSubFailure(String reason) {
		Toast.makeText(activity, reason, Toast.LENGTH_SHORT).show();
	}
}
