/*
 * Title-bar listener for search results: back is inherited, and the right button opens the
 * merchant's cart.
 */
package com.evnetix.gywo.partnership.fragment.AgencyOrders;

import com.evnetix.gywo.partnership.fragment.PartnerBackListener;

/**
 * 代下单搜索结果标题栏: the right cart opens the merchant's cart.
 */
class SearchHeadListener extends PartnerBackListener {
    private final AgeOrdersCommoditySeachListFragment listFragment;

    SearchHeadListener(AgeOrdersCommoditySeachListFragment fragment) {
        super(fragment);
        this.listFragment = fragment;
    }

    @Override
    public void onRightClick() {
        // Does nothing until a merchant is set, since the cart belongs to one merchant.
        if (listFragment.merchant != null) {
            listFragment.openShoppingCart();
        }
    }
}
