/*
 * Receives the reply to an upload-credential request for the fragment. On success the reply's
 * uploadToken goes to the fragment's uploadImage; on any failure the fragment's loading dialog is
 * closed and the reason is shown in a short toast.
 */
package com.evnetix.gywo.merchant.fragment.user;

import android.widget.Toast;

import com.alibaba.fastjson.JSON;
import com.evnetix.gywo.network.SubStringCallback;

/**
 * 取得上传凭证后上传头像
 */
class VersionCallback extends SubStringCallback {

	private final MerchantUserFragment fragment;

	VersionCallback(MerchantUserFragment fragment) {
		this.fragment = fragment;
	}

	@Override
	public void onSubSuccess(String json) {
		fragment.uploadImage(JSON.parseObject(json).getString("uploadToken"));
	}

	@Override
	public void onSubFailure(String reason) {
		fragment.loadingDialog.dismiss();
		Toast.makeText(fragment.activityContext, reason, Toast.LENGTH_SHORT).show();
	}
}
