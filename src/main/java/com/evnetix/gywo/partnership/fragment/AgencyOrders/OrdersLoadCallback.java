/*
 * Parses one page of agency orders from the reply's data array into the list fragment's shared
 * order list. It then updates paging, redraws the adapter and ends the loading state.
 */
package com.evnetix.gywo.partnership.fragment.AgencyOrders;

import android.widget.Toast;

import com.alibaba.fastjson.JSON;
import com.evnetix.gywo.network.SubStringCallback;
import com.evnetix.gywo.partnership.bean.AgencyOrders.AgeOrderListBean;

import java.util.List;

/**
 * 代下单列表一页 (isFirst: from the first page, replacing the list)
 */
class OrdersLoadCallback extends SubStringCallback {
    private final AgeOrdersListFragment fragment;
    /**
     * True for a first-page load, which replaces the list; false appends a further page.
     */
    private final boolean isFirst;

    OrdersLoadCallback(AgeOrdersListFragment fragment, boolean isFirst) {
        this.fragment = fragment;
        this.isFirst = isFirst;
    }

    @Override
    public void onSubSuccess(String json) {
        List<AgeOrderListBean> page = JSON.parseArray(JSON.parseObject(json).getString("data"), AgeOrderListBean.class);
        // A first page clears the old rows before adding. An empty later page only shows a
        // no-more-data toast.
        if (isFirst) {
            fragment.orders.clear();
        } else if (page.isEmpty()) {
            Toast.makeText(fragment.activityContext, "已经没有数据！", Toast.LENGTH_SHORT).show();
        }
        fragment.orders.addAll(page);
        // A full page of 10 or more rows keeps pull-to-load on. For example, 7 rows turns it off.
        fragment.listView.setPullLoadEnable(page.size() >= 10);
        fragment.adapter.notifyDataSetChanged();
        fragment.stopListLoading();
    }

    @Override
    public void onSubFailure(String reason) {
        Toast.makeText(fragment.activityContext, reason, Toast.LENGTH_SHORT).show();
        // Loading also ends on failure, so the list doesn't stay in its loading state.
        fragment.stopListLoading();
    }
}
