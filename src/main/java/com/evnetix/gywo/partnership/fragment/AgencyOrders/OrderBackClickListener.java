/*
 * Title-bar listener for the order form; back and the right button behave as in the shared base
 * class.
 */
package com.evnetix.gywo.partnership.fragment.AgencyOrders;

import com.evnetix.gywo.partnership.fragment.PartnerBackListener;

/**
 * 填写订单返回
 */
class OrderBackClickListener extends PartnerBackListener {
    OrderBackClickListener(AgeOrderInInformation fragment) {
        super(fragment);
    }
}
