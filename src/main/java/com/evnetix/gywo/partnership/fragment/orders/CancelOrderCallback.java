/*
 * After an order is voided, shows a toast, reloads the detail by calling the fragment's onRefresh
 * with its pull-down view and notifies the listener if set. On failure only the reason is shown.
 */
package com.evnetix.gywo.partnership.fragment.orders;

import android.widget.Toast;

import com.evnetix.gywo.network.SubStringCallback;

/**
 * 作废订单: the detail is loaded again and the order list is told of the change.
 */
class CancelOrderCallback extends SubStringCallback {
    private final ParOrdersDetailFragment fragment;

    CancelOrderCallback(ParOrdersDetailFragment fragment) {
        this.fragment = fragment;
    }

    @Override
    public void onSubSuccess(String json) {
        Toast.makeText(fragment.activityContext, "订单已作废", Toast.LENGTH_SHORT).show();
        fragment.onRefresh(fragment.pullDownScrollView);
        // Without a listener, no change notice is sent.
        if (fragment.listener != null) {
            fragment.listener.onOrderChanged();
        }
    }

    @Override
    public void onSubFailure(String reason) {
        Toast.makeText(fragment.activityContext, reason, Toast.LENGTH_SHORT).show();
    }
}
