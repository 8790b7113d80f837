/*
 * Handles a partner login reply: it takes the user object from the data field, or the reply itself
 * when there is none, stores the partner id, login id, token and permission names in preferences,
 * then opens the partner home screen by class name and finishes the login screen. A failure only
 * shows the reason.
 */
package com.evnetix.gywo.activity;

import android.content.Intent;
import android.widget.Toast;

import com.alibaba.fastjson.JSON;
import com.alibaba.fastjson.JSONArray;
import com.alibaba.fastjson.JSONObject;
import com.evnetix.gywo.network.SubStringCallback;
import com.evnetix.gywo.util.PreferenceHelper;

import java.util.HashSet;
import java.util.Set;

/**
 * 合伙人登录: 保存合伙人 (公司) id、登录员工 id、token 与权限列表, 进入合伙人首页
 */
class PartnerLoginCallback extends SubStringCallback {

	private final LoginActivity activity;

	PartnerLoginCallback(LoginActivity activity) {
		this.activity = activity;
	}

	@Override
	public void onSubSuccess(String json) {
		JSONObject reply = JSON.parseObject(json);
		// Both reply shapes are accepted: {"data":{...}} and a bare user object.
		JSONObject user = reply.getJSONObject("data") != null ? reply.getJSONObject("data") : reply;
		PreferenceHelper preferences = PreferenceHelper.getInstance();
		preferences.put("user_partner_id", user.getString("partnerId"));
		preferences.put("user_partner_login_id", user.getString("id"));
		preferences.put("user_token", user.getString("token"));
		Set<String> permissions = new HashSet<String>();
		JSONArray list = user.getJSONArray("permissions");
		// A missing permissions array stores an empty set, and repeated names collapse into one
		// entry.
		if (list != null) {
			for (int i = 0; i < list.size(); i++) {
				permissions.add(list.getString(i));
			}
		}
		preferences.putStringSet("user_partner_permissions", permissions);
		Intent intent = new Intent();
		// The screen is named by a string, so a wrong name surfaces only as
		// ActivityNotFoundException when startActivity runs.
		intent.setClassName(activity, "com.evnetix.gywo.partnership.activity.MainPartnershipActivity");
		activity.startActivity(intent);
		activity.finish();
	}

	@Override
	public void onSubFailure(String reason) {
		Toast.makeText(activity, reason, Toast.LENGTH_SHORT).show();
	}
}
