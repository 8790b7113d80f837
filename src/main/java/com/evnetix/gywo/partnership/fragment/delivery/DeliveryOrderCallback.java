package com.evnetix.gywo.partnership.fragment.delivery;

import android.widget.Toast;

import com.alibaba.fastjson.JSON;
import com.evnetix.gywo.network.SubStringCallback;
import com.evnetix.gywo.partnership.bean.delivery.DeliveryBean;

import java.util.List;

/**
 * 配送订单一页: refreshes (or extends) the cached list of the tab it was asked for, and the shown list while that tab is current.
 */
class DeliveryOrderCallback extends SubStringCallback {
    private final DeliveryFragment fragment;
    private final boolean isRefresh;
    /** the tab the page was asked for: a late reply fills that tab's cache, and shows only while it is the current tab */
    private final int tab;

    DeliveryOrderCallback(DeliveryFragment fragment, boolean isRefresh) {
        this.fragment = fragment;
        this.isRefresh = isRefresh;
        this.tab = fragment.listType;
    }

    @Override
    public void onSubSuccess(String json) {
        List<DeliveryBean> page = JSON.parseArray(JSON.parseObject(json).getString("data"), DeliveryBean.class);
        List<DeliveryBean> tabList = tab == 1 ? fragment.pendingList : fragment.finishedList;
        if (isRefresh) {
            tabList.clear();
        }
        tabList.addAll(page);
        if (tab != fragment.listType) {
            return;
        }
        if (isRefresh) {
            fragment.deliveryList.clear();
        } else if (page.isEmpty()) {
            Toast.makeText(fragment.activityContext, "已经没有数据！", Toast.LENGTH_SHORT).show();
        }
        fragment.deliveryList.addAll(page);
        fragment.listView.setPullLoadEnable(page.size() >= 10);
        fragment.adapter.notifyDataSetChanged();
        if (fragment.listType == 1) {
            fragment.refreshActionButton();
        }
        fragment.finishListLoad();
    }

    @Override
    public void onSubFailure(String reason) {
        Toast.makeText(fragment.activityContext, reason, Toast.LENGTH_SHORT).show();
        fragment.finishListLoad();
    }
}
