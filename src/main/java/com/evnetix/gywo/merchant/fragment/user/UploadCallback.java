/*
 * Completion handler for the avatar upload. On success it stores the uploaded key as the image URL
 * and has the fragment save it; otherwise it closes the dialog and reports the failure.
 */
package com.evnetix.gywo.merchant.fragment.user;

import android.widget.Toast;

import com.qiniu.android.http.ResponseInfo;
import com.qiniu.android.storage.UpCompletionHandler;

import org.json.JSONObject;

/**
 * 头像上传完成后把图片地址保存到用户信息
 */
class UploadCallback implements UpCompletionHandler {

	private final MerchantUserFragment fragment;

	UploadCallback(MerchantUserFragment fragment) {
		this.fragment = fragment;
	}

	@Override
	public void complete(String key, ResponseInfo info, JSONObject response) {
		if (info.isOK() && response != null) {
			// Falls back to the upload key when the response has no key field.
			fragment.imageUrl = response.optString("key", key);
			fragment.updateUserInfo();
		} else {
			fragment.loadingDialog.dismiss();
			Toast.makeText(fragment.activityContext, "头像上传失败", Toast.LENGTH_SHORT).show();
		}
	}
}
