/*
 * Handles one page of merchant search results. It clears the list on refresh, appends the page,
 * redraws the adapter and ends the list's loading through refreshList.
 */
package com.evnetix.gywo.partnership.fragment.merchant;

import android.widget.Toast;

import com.alibaba.fastjson.JSON;
import com.evnetix.gywo.network.SubStringCallback;
import com.evnetix.gywo.partnership.bean.merchant.ParMerchantBean;

import java.util.List;

/**
 * 商户搜索结果一页
 */
class MerchantListCallback extends SubStringCallback {
    private final ParMerchantSeachListFragment fragment;
    private final boolean isRefresh;

    MerchantListCallback(ParMerchantSeachListFragment fragment, boolean isRefresh) {
        this.fragment = fragment;
        this.isRefresh = isRefresh;
    }

    @Override
    public void onSubSuccess(String json) {
        List<ParMerchantBean> page = JSON.parseArray(JSON.parseObject(json).getString("data"), ParMerchantBean.class);
        if (isRefresh) {
            fragment.merchants.clear();
        }
        // Unlike the other list callbacks, an empty page is reported on a refresh as well, as no
        // matching merchants.
        if (page.isEmpty()) {
            Toast.makeText(fragment.activityContext, "没有找到相关商户！", Toast.LENGTH_SHORT).show();
        }
        fragment.merchants.addAll(page);
        // 10 or more rows keep load-more on; a shorter page turns it off.
        fragment.listView.setPullLoadEnable(page.size() >= 10);
        fragment.merchantAdapter.notifyDataSetChanged();
        fragment.refreshList();
    }

    @Override
    public void onSubFailure(String reason) {
        Toast.makeText(fragment.activityContext, reason, Toast.LENGTH_SHORT).show();
        // refreshList runs on failure too, so the list leaves its loading state.
        fragment.refreshList();
    }
}
