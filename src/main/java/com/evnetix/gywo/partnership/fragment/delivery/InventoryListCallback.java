/*
 * Replaces the fragment's item list with the reply's data array and redraws the adapter. A failure
 * shows the reason and leaves the list as it was.
 */
package com.evnetix.gywo.partnership.fragment.delivery;

import android.widget.Toast;

import com.alibaba.fastjson.JSON;
import com.evnetix.gywo.network.SubStringCallback;
import com.evnetix.gywo.partnership.bean.delivery.DeliveryCommodityBean;

/**
 * 配送订单的冻品清单
 */
class InventoryListCallback extends SubStringCallback {
    private final DeliveryCommodityListFragment fragment;

    InventoryListCallback(DeliveryCommodityListFragment fragment) {
        this.fragment = fragment;
    }

    @Override
    public void onSubSuccess(String json) {
        // Clearing first stops a repeated load from duplicating rows, and the same list object
        // stays bound to the adapter.
        fragment.commodityList.clear();
        fragment.commodityList.addAll(JSON.parseArray(JSON.parseObject(json).getString("data"), DeliveryCommodityBean.class));
        fragment.adapter.notifyDataSetChanged();
    }

    @Override
    public void onSubFailure(String reason) {
        Toast.makeText(fragment.activityContext, reason, Toast.LENGTH_SHORT).show();
    }
}
