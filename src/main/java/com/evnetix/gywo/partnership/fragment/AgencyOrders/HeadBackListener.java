/*
 * Title-bar listener for the agency order list, using the inherited back and right-button
 * behaviour as is.
 */
package com.evnetix.gywo.partnership.fragment.AgencyOrders;

import com.evnetix.gywo.partnership.fragment.PartnerBackListener;

/**
 * 代下单列表返回
 */
class HeadBackListener extends PartnerBackListener {
    HeadBackListener(AgeOrdersListFragment fragment) {
        super(fragment);
    }
}
