/*
 * Handles the reply to a favorite or unfavorite request for one row, from either the home list or
 * the search results. The request URL decides the direction, the row at the captured index gets
 * its flag set and the adapter is refreshed; replies for the home list also empty its cached
 * favorites list.
 */
package com.evnetix.gywo.merchant.fragment.home;

import android.content.Context;
import android.widget.BaseAdapter;
import android.widget.Toast;

import com.evnetix.gywo.merchant.bean.home.HomeListBean;
import com.evnetix.gywo.network.SubStringCallback;

import java.util.List;

/**
 * 收藏或取消收藏后更新该行的收藏状态
 */
class FavoriteCallback extends SubStringCallback {

	private final Context context;
	private final List<HomeListBean> list;
	private final BaseAdapter adapter;
	private final String url;
	private final int index;
	private List<HomeListBean> collectList;

	FavoriteCallback(MerchantHomeFragment fragment, String url, int index) {
		this(fragment.activityContext, fragment.homeList, fragment.listAdapter, url, index);
		// 收藏选项卡的缓存已过期
		collectList = fragment.collectList;
	}

	FavoriteCallback(MerchantSearch fragment, String url, int index) {
		this(fragment.activityContext, fragment.products, fragment.resultAdapter, url, index);
	}

	private FavoriteCallback(Context context, List<HomeListBean> list, BaseAdapter adapter, String url, int index) {
		this.context = context;
		this.list = list;
		this.adapter = adapter;
		this.url = url;
		this.index = index;
	}

	@Override
	public void onSubSuccess(String json) {
		// Any URL ending in "addFavorite" counts as adding; every other URL is treated as removal.
		boolean added = url.endsWith("addFavorite");
		// The index was captured when the request was sent; if the list has shrunk since, e.g.
		// after a reload, the update is skipped instead of throwing.
		if (index < list.size()) {
			// "1" and "0" match the check in MerchantHomeAdapter, where only "0" shows the
			// not-favorited label.
			list.get(index).setFavorite(added ? "1" : "0");
		}
		// Only the home constructor sets this, so search replies leave the favorites cache
		// untouched.
		if (collectList != null) {
			collectList.clear();
		}
		adapter.notifyDataSetChanged();
		Toast.makeText(context, added ? "收藏成功" : "已取消收藏", Toast.LENGTH_SHORT).show();
	}

	@Override
	public void onSubFailure(String reason) {
		Toast.makeText(context, reason, Toast.LENGTH_SHORT).show();
	}
}
