/*
 * Runnable that reads the merchant's cart count from the shared counter and writes it into the
 * product page's badge.
 */
package com.evnetix.gywo.partnership.fragment.AgencyOrders;

import android.view.View;

import com.evnetix.gywo.db.CartCounter;

/**
 * 新商品加入购物车后刷新购物车角标
 */
class AddCartUiTask implements Runnable {
    private final AgeOrdersCommodityFragment fragment;

    AddCartUiTask(AgeOrdersCommodityFragment fragment) {
        this.fragment = fragment;
    }

    @Override
    public void run() {
        int count = CartCounter.getInstance().getCount(fragment.merchant.getId());
        // A count of 0 or less hides the badge. The text is still set, for example to "0".
        fragment.rightBadge.setVisibility(count > 0 ? View.VISIBLE : View.GONE);
        fragment.rightBadge.setText(count + "");
    }
}
