/*
 * Back handler for the order detail page. The base behaviour runs first; then, if the detail's
 * edited flag is set, the listener is told the order changed.
 */
package com.evnetix.gywo.partnership.fragment.orders;

import com.evnetix.gywo.partnership.fragment.PartnerBackListener;

/**
 * 订单详情返回: after items or payments changed there, the order list loads again.
 */
class DetailBackClickListener extends PartnerBackListener {
    private final ParOrdersDetailFragment detailFragment;

    DetailBackClickListener(ParOrdersDetailFragment fragment) {
        super(fragment);
        this.detailFragment = fragment;
    }

    @Override
    public void onLeftClick() {
        super.onLeftClick();
        // No notice is sent when nothing was edited or when no listener is set.
        if (detailFragment.edited && detailFragment.listener != null) {
            detailFragment.listener.onOrderChanged();
        }
    }
}
