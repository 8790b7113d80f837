/*
 * Fills the message list for the type that was current when the request was made; type 1 uses the
 * system cache and any other type uses the order cache. The reply updates its own cache and
 * touches the shown list only while the user is still on that type.
 */
package com.evnetix.gywo.merchant.fragment.news;

import android.widget.Toast;

import com.alibaba.fastjson.JSON;
import com.evnetix.gywo.merchant.bean.news.NewsBean;
import com.evnetix.gywo.network.SubStringCallback;

import java.util.List;

/**
 * 消息列表的回复: 按消息类型缓存
 */
class NewsListCallback extends SubStringCallback {

	private final MerchantNewsFragment fragment;
	private final boolean clear;
	private final boolean system;

	NewsListCallback(MerchantNewsFragment fragment, boolean clear) {
		this.fragment = fragment;
		this.clear = clear;
		// Captured at construction, so a reply that arrives after a type switch still lands in the
		// right cache.
		this.system = fragment.messageType == 1;
	}

	@Override
	public void onSubSuccess(String json) {
		List<NewsBean> list = JSON.parseArray(JSON.parseObject(json).getString("data"), NewsBean.class);
		List<NewsBean> cache = system ? fragment.systemNewsList : fragment.orderNewsList;
		boolean current = (fragment.messageType == 1) == system;
		if (clear) {
			cache.clear();
			if (current) fragment.newsList.clear();
		}
		if (list != null) {
			cache.addAll(list);
			if (current) {
				fragment.newsList.addAll(list);
				// A page of 10 or more messages keeps load-more on; fewer turns it off.
				fragment.listView.setPullLoadEnable(list.size() >= 10);
			}
		}
		fragment.adapter.notifyDataSetChanged();
		fragment.stopListLoading();
	}

	@Override
	public void onSubFailure(String reason) {
		fragment.stopListLoading();
		Toast.makeText(fragment.activityContext, reason, Toast.LENGTH_SHORT).show();
	}
}
