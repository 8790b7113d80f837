/*
 * Parses an order list response with fastjson into a list of OrderEntity elements.
 */
package com.evnetix.gywo.entity.order;

import com.alibaba.fastjson.JSONException;
import com.alibaba.fastjson.JSONObject;
import com.evnetix.gywo.entity.base.BaseEntityHttpResult;

import java.util.ArrayList;

public class OrderListEntity extends BaseEntityHttpResult {

	private ArrayList<OrderEntity> data;

	public ArrayList<OrderEntity> getData() {
		// Returns the list as stored, so it is null when the response has no data, unlike
		// NewsListEntity.getData.
		return data;
	}

	public void setData(ArrayList<OrderEntity> data) {
		this.data = data;
	}

	/**
	 * 解析json
	 * 
	 * @param response
	 * @return
	 * @throws JSONException
	 */
	public static OrderListEntity paramsJson(String response) throws JSONException {
		return JSONObject.parseObject(response, OrderListEntity.class);
	}
}
