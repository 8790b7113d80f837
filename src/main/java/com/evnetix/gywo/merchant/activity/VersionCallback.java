/*
 * Receives the version-check reply, stores it on the activity as a parsed JSON object, then has
 * the activity handle it. Failures are ignored.
 */
package com.evnetix.gywo.merchant.activity;

import com.alibaba.fastjson.JSON;
import com.evnetix.gywo.network.SubStringCallback;

/**
 * 版本检查的回复交给首页处理
 */
class VersionCallback extends SubStringCallback {

	private final MainMerchantActivity activity;

	VersionCallback(MainMerchantActivity activity) {
		this.activity = activity;
	}

	@Override
	public void onSubSuccess(String json) {
		// Stored before the call below, so versionJson is already set when handleVersionResponse
		// runs.
		activity.versionJson = JSON.parseObject(json);
		activity.handleVersionResponse();
	}

	@Override
	public void onSubFailure(String reason) {
	}
}
