package com.evnetix.gywo.partnership.fragment.orders;

import android.widget.Toast;

import com.alibaba.fastjson.JSON;
import com.evnetix.gywo.network.SubStringCallback;
import com.evnetix.gywo.partnership.bean.orders.OrderPartnershipBean;

import java.util.List;

/**
 * 订单列表一页: refreshes (or extends) the cached list of the tab it was asked for, and the shown list while that tab is current.
 */
class OrderListCallback extends SubStringCallback {
    private final ParOrderFragment fragment;
    private final boolean isRefresh;
    /** the tab the page was asked for: a late reply fills that tab's cache, and shows only while it is the current tab */
    private final int tab;

    OrderListCallback(ParOrderFragment fragment, boolean isRefresh) {
        this.fragment = fragment;
        this.isRefresh = isRefresh;
        this.tab = fragment.currentTab;
    }

    @Override
    public void onSubSuccess(String json) {
        List<OrderPartnershipBean> page = JSON.parseArray(JSON.parseObject(json).getString("data"), OrderPartnershipBean.class);
        List<OrderPartnershipBean> tabOrders = tab == 0 ? fragment.unpaidOrders
                : tab == 1 ? fragment.overOrders : fragment.voidOrders;
        if (isRefresh) {
            tabOrders.clear();
        }
        tabOrders.addAll(page);
        if (tab != fragment.currentTab) {
            return;
        }
        if (isRefresh) {
            fragment.currentOrders.clear();
        } else if (page.isEmpty()) {
            Toast.makeText(fragment.activityContext, "已经没有数据！", Toast.LENGTH_SHORT).show();
        }
        fragment.currentOrders.addAll(page);
        fragment.listView.setPullLoadEnable(page.size() >= 10);
        fragment.adapter.notifyDataSetChanged();
        fragment.finishLoading();
    }

    @Override
    public void onSubFailure(String reason) {
        Toast.makeText(fragment.activityContext, reason, Toast.LENGTH_SHORT).show();
        fragment.finishLoading();
    }
}
