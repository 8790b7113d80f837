/*
 * Receives the push SDK's alias-setting result. It only logs the alias and response code under the
 * MainMerchantActivity tag.
 */
package com.evnetix.gywo.merchant.activity;

import android.util.Log;

import java.util.Set;

import cn.jpush.android.api.TagAliasCallback;

/**
 * 推送别名 (商户用户 id) 的设置结果
 */
class PushAliasCallback implements TagAliasCallback {

	private final MainMerchantActivity activity;

	PushAliasCallback(MainMerchantActivity activity) {
		this.activity = activity;
	}

	@Override
	public void gotResult(int responseCode, String alias, Set<String> tags) {
		Log.i("MainMerchantActivity", "push alias " + alias + ": " + responseCode);
	}
}
