/*
 * Wraps one reply body as a JSON object that is never null. An unparsable body becomes an empty
 * object, and so does a null parse result; isStatusSuccess is then false and every lookup returns
 * null.
 */
package com.evnetix.gywo.network;

import com.alibaba.fastjson.JSON;
import com.alibaba.fastjson.JSONArray;
import com.alibaba.fastjson.JSONObject;

import java.util.ArrayList;
import java.util.List;

/**
 * 解析后的回复: state / messageContent, 以及按名字取的内容 (先在 data 对象中找, 再在顶层找)
 */
public class ResultResponse {

	private final JSONObject json;

	public ResultResponse(String body) {
		JSONObject parsed;
		try {
			parsed = JSON.parseObject(body);
		} catch (Exception e) {
			parsed = null;
		}
		json = parsed == null ? new JSONObject() : parsed;
	}

	public boolean isStatusSuccess() {
		return BaseHttpResult.isSuccess(json);
	}

	public String getStatusMsg() {
		return json.getString("messageContent");
	}

	private Object find(String key) {
		Object data = json.get("data");
		// A key present in data wins even when its value is null. For
		// {"data":{"list":null},"list":[1]}, find("list") gives null, not the top-level array.
		if (data instanceof JSONObject && ((JSONObject) data).containsKey(key)) {
			return ((JSONObject) data).get(key);
		}
		return json.get(key);
	}

	public <T> ArrayList<T> getResultList(Class<T> type, String key) {
		Object value = find(key);
		// Returns null when the value is missing or not an array; otherwise it returns a new
		// ArrayList of the converted elements.
		if (!(value instanceof JSONArray)) {
			return null;
		}
		List<T> list = ((JSONArray) value).toJavaList(type);
		return new ArrayList<T>(list);
	}

	public String getString(String key) {
		Object value = find(key);
		return value == null ? null : value.toString();
	}
}
