/*
 * Parses the two-level category reply, replaces the home fragment's filter list with it, then asks
 * the fragment to refresh the first-level names.
 */
package com.evnetix.gywo.merchant.fragment.home;

import com.alibaba.fastjson.JSON;
import com.evnetix.gywo.merchant.bean.home.FiltrateBean;
import com.evnetix.gywo.network.SubStringCallback;

import java.util.List;

/**
 * 筛选用的两级分类
 */
class CategoryCallback extends SubStringCallback {

	private final MerchantHomeFragment fragment;

	CategoryCallback(MerchantHomeFragment fragment) {
		this.fragment = fragment;
	}

	@Override
	public void onSubSuccess(String json) {
		// The categories sit as a JSON array under the "data" key; a missing key gives null here,
		// which the next lines treat as an empty list.
		List<FiltrateBean> list = JSON.parseArray(JSON.parseObject(json).getString("data"), FiltrateBean.class);
		// Clearing first means a reply with no data leaves an empty list rather than stale
		// categories.
		fragment.filtrateList.clear();
		if (list != null) {
			fragment.filtrateList.addAll(list);
		}
		fragment.refreshFirstNames();
	}

	/**
	 * Failures are ignored, so the categories loaded before stay in place.
	 */
	@Override
	public void onSubFailure(String reason) {
	}
}
