/*
 * Broadcast receiver that recounts the merchant's cart and writes the number into the search
 * results page's header.
 */
package com.evnetix.gywo.partnership.fragment.AgencyOrders;

import android.content.BroadcastReceiver;
import android.content.Context;
import android.content.Intent;

import com.evnetix.gywo.db.CartCounter;

/**
 * "ageorders_update": the merchant's cart changed, so the header cart number is counted again.
 */
class CartUpdateReceiver extends BroadcastReceiver {
    private final AgeOrdersCommoditySeachListFragment fragment;

    CartUpdateReceiver(AgeOrdersCommoditySeachListFragment fragment) {
        this.fragment = fragment;
    }

    @Override
    public void onReceive(Context context, Intent intent) {
        // Does nothing until both the merchant and the header are set, since both are dereferenced
        // below.
        if (fragment.merchant != null && fragment.headView != null) {
            fragment.headView.setHeadCarNumber(CartCounter.getInstance().getCount(fragment.merchant.getId()));
        }
    }
}
