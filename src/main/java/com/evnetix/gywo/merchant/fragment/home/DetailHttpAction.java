/*
 * Parses the product detail reply into the detail fragment's detail field and shows it; on failure
 * the reason text is shown as a toast.
 */
package com.evnetix.gywo.merchant.fragment.home;

import android.widget.Toast;

import com.alibaba.fastjson.JSON;
import com.evnetix.gywo.merchant.bean.home.HomeListDetailBean;
import com.evnetix.gywo.network.SubStringCallback;

/**
 * 商品详情的回复
 */
class DetailHttpAction extends SubStringCallback {

	private final MerchantHomeDetailFragment fragment;

	DetailHttpAction(MerchantHomeDetailFragment fragment) {
		this.fragment = fragment;
	}

	@Override
	public void onSubSuccess(String json) {
		// The detail object sits under "data"; it is assigned even when null, so an empty reply
		// clears the previous detail without redrawing.
		fragment.detail = JSON.parseObject(JSON.parseObject(json).getString("data"), HomeListDetailBean.class);
		if (fragment.detail != null) {
			fragment.showDetail();
		}
	}

	@Override
	public void onSubFailure(String reason) {
		Toast.makeText(fragment.activityContext, reason, Toast.LENGTH_SHORT).show();
	}
}
