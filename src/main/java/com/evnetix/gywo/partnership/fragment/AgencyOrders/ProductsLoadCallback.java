/*
 * Parses one page of search results into the search fragment's product list. It then sets paging,
 * redraws the adapter and ends the loading state.
 */
package com.evnetix.gywo.partnership.fragment.AgencyOrders;

import android.widget.Toast;

import com.alibaba.fastjson.JSON;
import com.evnetix.gywo.network.SubStringCallback;
import com.evnetix.gywo.partnership.bean.AgencyOrders.AgeOrderMerchantBean;

import java.util.List;

/**
 * 代下单商品搜索结果一页 (isFirst: from the first page, replacing the list)
 */
class ProductsLoadCallback extends SubStringCallback {
    private final AgeOrdersCommoditySeachListFragment fragment;
    /**
     * True when the search starts over from the first page, replacing the list.
     */
    private final boolean isFirst;

    ProductsLoadCallback(AgeOrdersCommoditySeachListFragment fragment, boolean isFirst) {
        this.fragment = fragment;
        this.isFirst = isFirst;
    }

    @Override
    public void onSubSuccess(String json) {
        List<AgeOrderMerchantBean> page = JSON.parseArray(JSON.parseObject(json).getString("data"), AgeOrderMerchantBean.class);
        if (isFirst) {
            fragment.commodities.clear();
        }
        // An empty page toasts on a first load too: a first load gets a not-found message, and a
        // later page gets the no-more-data message.
        if (page.isEmpty()) {
            Toast.makeText(fragment.activityContext, isFirst ? "没有找到相关商品！" : "已经没有数据！", Toast.LENGTH_SHORT).show();
        }
        fragment.commodities.addAll(page);
        // Fewer than 10 rows marks the last page, so pull-to-load is turned off.
        fragment.listView.setPullLoadEnable(page.size() >= 10);
        fragment.adapter.notifyDataSetChanged();
        fragment.stopListLoading();
    }

    @Override
    public void onSubFailure(String reason) {
        Toast.makeText(fragment.activityContext, reason, Toast.LENGTH_SHORT).show();
        // Failure shows the reason and ends loading without touching the list.
        fragment.stopListLoading();
    }
}
