/*
 * Turns the reply's data object into the fragment's user info, caches it as JSON under
 * merchantmessage and shows it.
 */
package com.evnetix.gywo.merchant.fragment.user;

import com.alibaba.fastjson.JSON;
import com.alibaba.fastjson.JSONObject;
import com.evnetix.gywo.merchant.bean.user.UserInformation;
import com.evnetix.gywo.network.SubStringCallback;
import com.evnetix.gywo.util.PreferenceHelper;

/**
 * 取得用户信息后更新本地缓存并显示
 */
class UserInfoCallback extends SubStringCallback {

	private final MerchantUserFragment fragment;

	UserInfoCallback(MerchantUserFragment fragment) {
		this.fragment = fragment;
	}

	@Override
	public void onSubSuccess(String json) {
		JSONObject data = JSON.parseObject(json).getJSONObject("data");
		// A reply without data keeps the previous user info and cache.
		if (data == null) {
			return;
		}
		fragment.userInfo = data.toJavaObject(UserInformation.class);
		PreferenceHelper.getInstance().put("merchantmessage", JSON.toJSONString(fragment.userInfo));
		fragment.showUserInfo();
	}

	@Override
	public void onSubFailure(String reason) {
	}
}
