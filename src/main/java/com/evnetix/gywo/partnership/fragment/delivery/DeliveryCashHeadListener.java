/*
 * Title-bar listener for the payment page, using the shared back behaviour unchanged.
 */
package com.evnetix.gywo.partnership.fragment.delivery;

import com.evnetix.gywo.partnership.fragment.PartnerBackListener;

/**
 * 订单收款返回
 */
class DeliveryCashHeadListener extends PartnerBackListener {
    DeliveryCashHeadListener(DeliveryCashFragment fragment) {
        super(fragment);
    }
}
