/*
 * Reply to saving the avatar address. It closes the loading dialog in both outcomes, and on
 * success writes the new image URL into the cached user info stored under merchantmessage.
 */
package com.evnetix.gywo.merchant.fragment.user;

import android.widget.Toast;

import com.alibaba.fastjson.JSON;
import com.evnetix.gywo.network.SubStringCallback;
import com.evnetix.gywo.util.PreferenceHelper;

/**
 * 头像地址保存后更新本地缓存
 */
class UpdateUserInfoCallback extends SubStringCallback {

	private final MerchantUserFragment fragment;

	UpdateUserInfoCallback(MerchantUserFragment fragment) {
		this.fragment = fragment;
	}

	@Override
	public void onSubSuccess(String json) {
		fragment.loadingDialog.dismiss();
		// Without cached user info the preference is left alone, but the success toast still
		// shows.
		if (fragment.userInfo != null) {
			fragment.userInfo.setImage(fragment.imageUrl);
			PreferenceHelper.getInstance().put("merchantmessage", JSON.toJSONString(fragment.userInfo));
		}
		Toast.makeText(fragment.activityContext, "头像修改成功", Toast.LENGTH_SHORT).show();
	}

	@Override
	public void onSubFailure(String reason) {
		fragment.loadingDialog.dismiss();
		Toast.makeText(fragment.activityContext, reason, Toast.LENGTH_SHORT).show();
	}
}
