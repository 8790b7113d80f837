package com.evnetix.gywo.network;

import android.content.Context;
import android.text.TextUtils;
import android.widget.Toast;

/**
 * HttpHelper 的回调: 收到回复 onSuccess (由调用方检查 isStatusSuccess), 网络失败 onFailure
 */
public abstract class RespHandler {

	/** 发请求的界面, 由 HttpHelper 设置 */
	Context context;

	public abstract void onSuccess(ResultResponse result);

	public void onFailure(HttpError error) {
	}

	protected void showToast(String message) {
		if (context != null && !TextUtils.isEmpty(message)) {
			Toast.makeText(context, message, Toast.LENGTH_SHORT).show();
		}
	}
}
