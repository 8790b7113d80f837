package com.evnetix.gywo.partnership.fragment.orders;

import android.widget.Toast;

import com.alibaba.fastjson.JSON;
import com.evnetix.gywo.network.SubStringCallback;
import com.evnetix.gywo.partnership.bean.orders.OrderPartnershipBean;

import java.util.List;

/**
 * 订单列表一页: refreshes (or extends) the shown list and the cached list of the current tab.
 */
class OrderListCallback extends SubStringCallback {
    private final ParOrderFragment fragment;
    private final boolean isRefresh;

    OrderListCallback(ParOrderFragment fragment, boolean isRefresh) {
        this.fragment = fragment;
        this.isRefresh = isRefresh;
    }

    @Override
    public void onSubSuccess(String json) {
        List<OrderPartnershipBean> page = JSON.parseArray(JSON.parseObject(json).getString("data"), OrderPartnershipBean.class);
        List<OrderPartnershipBean> tabOrders = fragment.currentTab == 0 ? fragment.unpaidOrders
                : fragment.currentTab == 1 ? fragment.overOrders : fragment.voidOrders;
        if (isRefresh) {
            fragment.currentOrders.clear();
            tabOrders.clear();
        } else if (page.isEmpty()) {
            Toast.makeText(fragment.activityContext, "已经没有数据！", Toast.LENGTH_SHORT).show();
        }
        fragment.currentOrders.addAll(page);
        tabOrders.addAll(page);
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
