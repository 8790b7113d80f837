package com.evnetix.gywo.partnership.fragment.AgencyOrders;

import com.evnetix.gywo.partnership.fragment.PartnerBackListener;

/**
 * 购物车标题栏: the right 清空 asks to clear the merchant's cart.
 */
class HeadClearListener extends PartnerBackListener {
    private final AgeOrdersShoppingCartFragment cartFragment;

    HeadClearListener(AgeOrdersShoppingCartFragment fragment) {
        super(fragment);
        this.cartFragment = fragment;
    }

    @Override
    public void onRightClick() {
        cartFragment.confirmClearCart();
    }
}
