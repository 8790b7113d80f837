/*
 * Turns one reply body into a result: parse reads the JSON's state, data and messageContent
 * fields, and the getters return them. Any exception while reading is kept in exception rather
 * than thrown, leaving the other fields at their defaults.
 */
package com.evnetix.gywo.network;

import com.alibaba.fastjson.JSON;
import com.alibaba.fastjson.JSONObject;

/**
 * 一次请求的结果: state 是否为 success, 回复中的 data (JSON 文本) 与提示; 回复无法解析时 exception 不为空
 */
public class AppResult {

	private boolean success;
	private String data;
	private String message;
	private Exception exception;

	static AppResult parse(String body) {
		AppResult result = new AppResult();
		try {
			JSONObject json = JSON.parseObject(body);
			// True only when state equals the success constant's text; a missing state gives
			// false.
			result.success = ResponsEnum.NetorkEnum.success.toString().equals(json.getString("state"));
			result.data = json.getString("data");
			result.message = json.getString("messageContent");
		} catch (Exception e) {
			result.exception = e;
		}
		return result;
	}

	public boolean getSuccess() {
		return success;
	}

	public String getData() {
		return data;
	}

	public String getMessage() {
		return message;
	}

	public Exception getException() {
		return exception;
	}
}
