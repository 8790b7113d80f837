/*
 * Checks a parsed reply for the success state; a null object counts as not successful.
 */
package com.evnetix.gywo.network;

import com.alibaba.fastjson.JSONObject;

public class BaseHttpResult {

	/**
	 * 回复的 state 是否为 success
	 */
	public static boolean isSuccess(JSONObject object) {
		return object != null && ResponsEnum.NetorkEnum.success.toString().equals(object.getString("state"));
	}
}
