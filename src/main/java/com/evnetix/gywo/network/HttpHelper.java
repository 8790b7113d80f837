/*
 * Adapts HttpClient's raw listener to a RespHandler. Every 2xx reply, whatever its state, becomes
 * a ResultResponse for onSuccess, and every failure becomes one fixed network-error HttpError.
 */
package com.evnetix.gywo.network;

import android.content.Context;

import org.apache.http.Header;

import java.util.Map;

/**
 * 以 RespHandler 接收回复的请求 (经 HttpClient 发送)
 */
public class HttpHelper {

	public static void request(Context context, boolean showLoading, String url, Map<String, String> params,
			final RespHandler handler) {
		// handler must be non-null; its context is set before sending so that showToast works when
		// the reply arrives.
		handler.context = context;
		HttpClient.request(context, showLoading, url, params, new HttpClient.ResponseListener() {
			@Override
			public void onRequestSuccess(int status, Header[] headers, String body) {
				handler.onSuccess(new ResultResponse(body));
			}

			@Override
			public void onRequestFailure(int status, Header[] headers, String body) {
				handler.onFailure(new HttpError("网络连接失败，请稍后重试"));
			}
		});
	}
}
