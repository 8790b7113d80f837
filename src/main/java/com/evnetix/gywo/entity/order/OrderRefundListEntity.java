/*
 * Parses a refund order list response with fastjson into a list of OrderRefundEntity elements.
 */
package com.evnetix.gywo.entity.order;

import com.alibaba.fastjson.JSONException;
import com.alibaba.fastjson.JSONObject;
import com.evnetix.gywo.entity.base.BaseEntityHttpResult;

import java.util.ArrayList;

public class OrderRefundListEntity extends BaseEntityHttpResult {

	private ArrayList<OrderRefundEntity> data;

	public ArrayList<OrderRefundEntity> getData() {
		// Has no empty-list default: a response without data leaves this null, so callers check it
		// before iterating.
		return data;
	}

	public void setData(ArrayList<OrderRefundEntity> data) {
		this.data = data;
	}

	/**
	 * 解析json
	 *
	 * @param response
	 * @return
	 * @throws JSONException
	 */
	public static OrderRefundListEntity paramsJson(String response) throws JSONException {
		return JSONObject.parseObject(response, OrderRefundListEntity.class);
	}
}
