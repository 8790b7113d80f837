/*
 * Handles the reply to a favourite request on the product detail page; the request URL decides
 * whether the request added or removed the favourite.
 */
package com.evnetix.gywo.merchant.fragment.home;

import android.view.View;
import android.widget.Toast;

import com.evnetix.gywo.network.SubStringCallback;

/**
 * 商品详情页收藏或取消收藏后切换收藏按钮
 */
class httpResAction extends SubStringCallback {

	private final MerchantHomeDetailFragment fragment;
	private final String url;

	httpResAction(MerchantHomeDetailFragment fragment, String url) {
		this.fragment = fragment;
		this.url = url;
	}

	@Override
	public void onSubSuccess(String json) {
		// Any URL not ending in addFavorite counts as a removal, which sets favorite to 0 and
		// shows the plain collect button.
		boolean added = url.endsWith("addFavorite");
		fragment.detail.setFavorite(added ? "1" : "0");
		fragment.collectedButton.setVisibility(added ? View.VISIBLE : View.GONE);
		fragment.collectButton.setVisibility(added ? View.GONE : View.VISIBLE);
		Toast.makeText(fragment.activityContext, added ? "收藏成功" : "已取消收藏", Toast.LENGTH_SHORT).show();
	}

	@Override
	public void onSubFailure(String reason) {
		Toast.makeText(fragment.activityContext, reason, Toast.LENGTH_SHORT).show();
	}
}
