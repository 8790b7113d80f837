/*
 * After a single-item return succeeds, reads the order's new price from the reply's data object.
 * It then marks the item list modified, applies the returned quantity and passes the price to any
 * quantity listener.
 */
package com.evnetix.gywo.partnership.fragment.delivery;

import android.widget.Toast;

import com.alibaba.fastjson.JSON;
import com.evnetix.gywo.network.SubStringCallback;

/**
 * 单品退货成功: the line shows the returned pieces, and the order's new amount goes to the
 * list and to the delivery detail.
 */
class UpdateInventoryCallback extends SubStringCallback {
    private final DeliveryCommodityListFragment fragment;
    /**
     * The quantity sent with the request, kept so that the reply can apply it to the list.
     */
    private final String qty;

    UpdateInventoryCallback(DeliveryCommodityListFragment fragment, String qty) {
        this.fragment = fragment;
        this.qty = qty;
    }

    @Override
    public void onSubSuccess(String json) {
        String realPrice = JSON.parseObject(json).getJSONObject("data").getString("commodityPrice");
        Toast.makeText(fragment.activityContext, "退货成功！", Toast.LENGTH_SHORT).show();
        fragment.modified = true;
        fragment.applyInventoryChange(qty, realPrice);
        // The listener is optional; without one, only the item list changes.
        if (fragment.quantityListener != null) {
            fragment.quantityListener.onQuantityConfirmed(realPrice);
        }
    }

    @Override
    public void onSubFailure(String reason) {
        Toast.makeText(fragment.activityContext, reason, Toast.LENGTH_SHORT).show();
    }
}
