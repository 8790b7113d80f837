/*
 * Handles the server reply for one order's details. Both outcomes first end the fragment's
 * pull-to-refresh. Success then stores the parsed details on the fragment and has it redraw;
 * failure shows the reason as a short toast.
 */
package com.evnetix.gywo.partnership.fragment.orders;

import android.widget.Toast;

import com.alibaba.fastjson.JSON;
import com.evnetix.gywo.network.SubStringCallback;
import com.evnetix.gywo.partnership.bean.orders.OrderParDetailsBean;

/**
 * 订单详情
 */
class ShowDetailCallback extends SubStringCallback {
    private final ParOrdersDetailFragment fragment;

    ShowDetailCallback(ParOrdersDetailFragment fragment) {
        this.fragment = fragment;
    }

    @Override
    public void onSubSuccess(String json) {
        fragment.pullDownScrollView.refreshComplete();
        // Parsed in two steps: first the whole reply, to take its "data" field as text, then that
        // text into OrderParDetailsBean.
        fragment.orderDetails = JSON.parseObject(JSON.parseObject(json).getString("data"), OrderParDetailsBean.class);
        fragment.bindData();
    }

    @Override
    public void onSubFailure(String reason) {
        fragment.pullDownScrollView.refreshComplete();
        Toast.makeText(fragment.activityContext, reason, Toast.LENGTH_SHORT).show();
    }
}
