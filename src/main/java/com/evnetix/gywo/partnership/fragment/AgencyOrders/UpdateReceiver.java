/*
 * Broadcast receiver that recounts the merchant's cart and updates the product page's badge, the
 * same way as the add-to-cart task.
 */
package com.evnetix.gywo.partnership.fragment.AgencyOrders;

import android.content.BroadcastReceiver;
import android.content.Context;
import android.content.Intent;
import android.view.View;

import com.evnetix.gywo.db.CartCounter;

/**
 * "ageorders_update": the merchant's cart changed, so the cart badge is counted again.
 */
class UpdateReceiver extends BroadcastReceiver {
    private final AgeOrdersCommodityFragment fragment;

    UpdateReceiver(AgeOrdersCommodityFragment fragment) {
        this.fragment = fragment;
    }

    @Override
    public void onReceive(Context context, Intent intent) {
        // Returns early while the merchant or badge is unset, as both are used below.
        if (fragment.merchant == null || fragment.rightBadge == null) {
            return;
        }
        int count = CartCounter.getInstance().getCount(fragment.merchant.getId());
        // A count of 0 or less hides the badge; a count of 3 shows "3".
        fragment.rightBadge.setVisibility(count > 0 ? View.VISIBLE : View.GONE);
        fragment.rightBadge.setText(count + "");
    }
}
