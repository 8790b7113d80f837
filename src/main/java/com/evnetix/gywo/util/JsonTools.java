/*
 * Parsers for merchant replies that read the reply's "data" member, either as an array of
 * CollectBean or as one PartnerBean object. Both return null instead of throwing when the text
 * cannot be parsed.
 */
package com.evnetix.gywo.util;

import com.alibaba.fastjson.JSON;
import com.alibaba.fastjson.JSONObject;
import com.evnetix.gywo.merchant.bean.user.CollectBean;
import com.evnetix.gywo.merchant.bean.user.PartnerBean;

import java.util.List;

/**
 * 商户端回复的解析
 */
public class JsonTools {

	/**
	 * 收藏列表: data 数组
	 */
	public static List<CollectBean> parseHomePCollectdata(String json) {
		try {
			return JSON.parseArray(JSON.parseObject(json).getString("data"), CollectBean.class);
		} catch (Exception e) {
			return null;
		}
	}

	/**
	 * 供货公司信息: data 对象
	 */
	public static PartnerBean parseCompanydata(String json) {
		try {
			JSONObject data = JSON.parseObject(json).getJSONObject("data");
			// A reply without a data object gives null here, not an empty bean.
			return data == null ? null : data.toJavaObject(PartnerBean.class);
		} catch (Exception e) {
			return null;
		}
	}
}
