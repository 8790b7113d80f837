package com.evnetix.gywo.partnership.fragment.AgencyOrders;

import com.evnetix.gywo.partnership.fragment.PartnerBackListener;

/**
 * 商品清单返回: changes made after a stock answer are confirmed first (checkChanges).
 */
class CartBackClickListener extends PartnerBackListener {
    private final AgeCartCommodityListFragment listFragment;

    CartBackClickListener(AgeCartCommodityListFragment fragment) {
        super(fragment);
        this.listFragment = fragment;
    }

    @Override
    public void onLeftClick() {
        listFragment.checkChanges();
    }
}
