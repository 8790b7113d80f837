/*
 * After a batch departure succeeds, confirms with a toast and reloads the delivery list through
 * the fragment's header refresh. On failure only the reason is shown.
 */
package com.evnetix.gywo.partnership.fragment.delivery;

import android.widget.Toast;

import com.evnetix.gywo.network.SubStringCallback;

/**
 * 批量出发成功: the pending list loads again (departed orders now wait for arrival).
 */
class BatchDepartCallback extends SubStringCallback {
    private final DeliveryFragment fragment;

    BatchDepartCallback(DeliveryFragment fragment) {
        this.fragment = fragment;
    }

    @Override
    public void onSubSuccess(String json) {
        Toast.makeText(fragment.activityContext, "出发成功！", Toast.LENGTH_SHORT).show();
        // The list is reloaded so the rows reflect the departed orders.
        fragment.onHeaderRefresh();
    }

    @Override
    public void onSubFailure(String reason) {
        Toast.makeText(fragment.activityContext, reason, Toast.LENGTH_SHORT).show();
    }
}
