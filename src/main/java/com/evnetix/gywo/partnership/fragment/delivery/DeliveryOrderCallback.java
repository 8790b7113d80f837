package com.evnetix.gywo.partnership.fragment.delivery;

import android.widget.Toast;

import com.alibaba.fastjson.JSON;
import com.evnetix.gywo.network.SubStringCallback;
import com.evnetix.gywo.partnership.bean.delivery.DeliveryBean;

import java.util.List;

/**
 * 配送订单一页: refreshes (or extends) the shown list and the cached list of the current tab.
 */
class DeliveryOrderCallback extends SubStringCallback {
    private final DeliveryFragment fragment;
    private final boolean isRefresh;

    DeliveryOrderCallback(DeliveryFragment fragment, boolean isRefresh) {
        this.fragment = fragment;
        this.isRefresh = isRefresh;
    }

    @Override
    public void onSubSuccess(String json) {
        List<DeliveryBean> page = JSON.parseArray(JSON.parseObject(json).getString("data"), DeliveryBean.class);
        List<DeliveryBean> tabList = fragment.listType == 1 ? fragment.pendingList : fragment.finishedList;
        if (isRefresh) {
            fragment.deliveryList.clear();
            tabList.clear();
        } else if (page.isEmpty()) {
            Toast.makeText(fragment.activityContext, "已经没有数据！", Toast.LENGTH_SHORT).show();
        }
        fragment.deliveryList.addAll(page);
        tabList.addAll(page);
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
