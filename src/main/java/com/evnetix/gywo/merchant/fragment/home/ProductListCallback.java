/*
 * Parses the data array of a product-list reply into either the home fragment or the search
 * fragment, and the constructor used decides which. Home appends to its shown list and also to the
 * cache of its current tab. Search appends to its result list. Both branches end in finish, which
 * stops the loading indicators.
 */
package com.evnetix.gywo.merchant.fragment.home;

import android.content.Context;
import android.widget.Toast;

import com.alibaba.fastjson.JSON;
import com.evnetix.gywo.merchant.bean.home.HomeListBean;
import com.evnetix.gywo.network.SubStringCallback;

import java.util.List;

/**
 * 商品列表 (首页选项卡或搜索结果) 的回复
 */
class ProductListCallback extends SubStringCallback {

	private MerchantHomeFragment home;
	private boolean isRefresh;
	private MerchantSearch search;

	ProductListCallback(MerchantHomeFragment home, boolean isRefresh) {
		this.home = home;
		this.isRefresh = isRefresh;
	}

	ProductListCallback(MerchantSearch search) {
		this.search = search;
	}

	@Override
	public void onSubSuccess(String json) {
		List<HomeListBean> list = JSON.parseArray(JSON.parseObject(json).getString("data"), HomeListBean.class);
		if (home != null) {
			// 每个选项卡缓存自己的列表
			List<HomeListBean> cache = home.currentTab == 1 ? home.commonList
					: home.currentTab == 2 ? home.collectList : home.allList;
			// A refresh replaces both the shown list and the tab cache; otherwise the page is
			// appended to both.
			if (isRefresh) {
				home.homeList.clear();
				cache.clear();
			}
			if (list != null) {
				home.homeList.addAll(list);
				cache.addAll(list);
			}
			// A page of 10 or more items keeps load-more on; 9 items or a null list turns it off.
			home.listView.setPullLoadEnable(list != null && list.size() >= 10);
			home.listAdapter.notifyDataSetChanged();
			finish();
		} else {
			// Search keeps its own page number, so page 1 replaces the results instead of
			// appending to them.
			if (search.pageNo == 1) {
				search.products.clear();
			}
			if (list != null) {
				search.products.addAll(list);
			}
			search.resultList.setPullLoadEnable(list != null && list.size() >= 10);
			search.resultAdapter.notifyDataSetChanged();
			finish();
		}
	}

	@Override
	public void onSubFailure(String reason) {
		Context context = home != null ? home.activityContext : search.activityContext;
		Toast.makeText(context, reason, Toast.LENGTH_SHORT).show();
		finish();
	}

	private void finish() {
		if (home != null) {
			home.stopListLoading();
			if (home.loadingDialog.isShowing()) {
				home.loadingDialog.dismiss();
			}
		} else {
			search.resultList.stopRefresh();
			search.resultList.stopLoadMore();
		}
	}
}
