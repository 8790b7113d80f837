/*
 * Splits a raw reply into one of two calls by its state field. A 2xx body that does not parse as a
 * JSON object goes to onSubFailure with a parse-error text. A state of success or lowStocks passes
 * the whole body, not only data, to onSubSuccess. Any other state sends messageContent, or a
 * generic text when that is empty, and network failures give one fixed text.
 */
package com.evnetix.gywo.network;

import android.content.Context;
import android.text.TextUtils;
import android.widget.Toast;

import com.alibaba.fastjson.JSON;
import com.alibaba.fastjson.JSONObject;

import org.apache.http.Header;

/**
 * 按 state 分发的回调: state 为 success (或 lowStocks, 由回调自己读取 data) 时 onSubSuccess 收到完整回复,
 * 其他情况 onSubFailure 收到原因 (messageContent 或网络错误).
 */
public abstract class SubStringCallback implements HttpClient.ResponseListener {

	/** 发请求的界面, 由 HttpClient 设置 */
	Context context;

	public abstract void onSubSuccess(String json);

	public abstract void onSubFailure(String reason);

	@Override
	public void onRequestSuccess(int status, Header[] headers, String body) {
		JSONObject json;
		try {
			json = JSON.parseObject(body);
		} catch (Exception e) {
			json = null;
		}
		if (json == null) {
			onSubFailure("数据解析错误");
			return;
		}
		String state = json.getString("state");
		if (ResponsEnum.NetorkEnum.success.toString().equals(state)
				|| ResponsEnum.NetorkEnum.lowStocks.toString().equals(state)) {
			onSubSuccess(body);
		} else {
			String message = json.getString("messageContent");
			onSubFailure(TextUtils.isEmpty(message) ? "请求失败" : message);
		}
	}

	@Override
	public void onRequestFailure(int status, Header[] headers, String body) {
		onSubFailure("网络连接失败，请稍后重试");
	}

	/**
	 * 提示失败原因
	 */
	protected void showSubFailureMessage(String reason) {
		// Shows nothing until HttpClient.request has set context, and nothing for an empty reason.
		if (context != null && !TextUtils.isEmpty(reason)) {
			Toast.makeText(context, reason, Toast.LENGTH_SHORT).show();
		}
	}
}
