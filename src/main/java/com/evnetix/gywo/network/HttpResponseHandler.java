/*
 * Gives subclasses replies already parsed. HttpClient.request calls onPreExecute and onFinish
 * directly, and the two listener methods here turn a 2xx body into an AppResult and any failure
 * into one fixed message. onSuccess also receives replies whose state is not success.
 */
package com.evnetix.gywo.network;

import org.apache.http.Header;

/**
 * 带生命周期的回调: 请求前 onPreExecute, 收到回复 onSuccess (AppResult), 网络失败 onFailure, 最后总是 onFinish
 */
public abstract class HttpResponseHandler implements HttpClient.ResponseListener {

	public abstract void onSuccess(AppResult result);

	public void onFailure(String msg) {
	}

	public void onFinish() {
	}

	protected void onPreExecute() {
	}

	@Override
	public void onRequestSuccess(int status, Header[] headers, String body) {
		onSuccess(AppResult.parse(body));
	}

	@Override
	public void onRequestFailure(int status, Header[] headers, String body) {
		onFailure("网络连接失败，请稍后重试");
	}
}
