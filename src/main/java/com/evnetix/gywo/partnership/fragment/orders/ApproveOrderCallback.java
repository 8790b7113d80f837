/*
 * After an order is approved, shows a toast, reloads the detail through the fragment's own
 * pull-refresh handler and tells the listener, if set, that the order changed. A failure only
 * shows the reason.
 */
package com.evnetix.gywo.partnership.fragment.orders;

import android.widget.Toast;

import com.evnetix.gywo.network.SubStringCallback;

/**
 * 审核订单: the detail is loaded again and the order list is told of the change.
 */
class ApproveOrderCallback extends SubStringCallback {
    private final ParOrdersDetailFragment fragment;

    ApproveOrderCallback(ParOrdersDetailFragment fragment) {
        this.fragment = fragment;
    }

    @Override
    public void onSubSuccess(String json) {
        Toast.makeText(fragment.activityContext, "订单审核成功", Toast.LENGTH_SHORT).show();
        // onRefresh is called directly with the fragment's scroll view, as a pull-down would call
        // it.
        fragment.onRefresh(fragment.pullDownScrollView);
        if (fragment.listener != null) {
            fragment.listener.onOrderChanged();
        }
    }

    @Override
    public void onSubFailure(String reason) {
        Toast.makeText(fragment.activityContext, reason, Toast.LENGTH_SHORT).show();
    }
}
