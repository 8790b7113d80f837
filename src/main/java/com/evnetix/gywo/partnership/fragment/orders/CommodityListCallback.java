/*
 * Replaces the fragment's item lines with the OrderCommodity list parsed from the data array and
 * redraws. On failure the old lines stay and the reason is shown.
 */
package com.evnetix.gywo.partnership.fragment.orders;

import android.widget.Toast;

import com.alibaba.fastjson.JSON;
import com.evnetix.gywo.merchant.bean.order.OrderCommodity;
import com.evnetix.gywo.network.SubStringCallback;

/**
 * 订单的冻品清单
 */
class CommodityListCallback extends SubStringCallback {
    private final ParOrderCommodityListFragment fragment;

    CommodityListCallback(ParOrderCommodityListFragment fragment) {
        this.fragment = fragment;
    }

    @Override
    public void onSubSuccess(String json) {
        fragment.commodities.clear();
        fragment.commodities.addAll(JSON.parseArray(JSON.parseObject(json).getString("data"), OrderCommodity.class));
        fragment.adapter.notifyDataSetChanged();
    }

    @Override
    public void onSubFailure(String reason) {
        Toast.makeText(fragment.activityContext, reason, Toast.LENGTH_SHORT).show();
    }
}
