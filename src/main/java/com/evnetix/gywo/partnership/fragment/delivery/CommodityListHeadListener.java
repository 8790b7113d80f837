/*
 * Title-bar listener for the delivery item list; back and the right button keep the shared
 * behaviour.
 */
package com.evnetix.gywo.partnership.fragment.delivery;

import com.evnetix.gywo.partnership.fragment.PartnerBackListener;

/**
 * 配送冻品清单返回
 */
class CommodityListHeadListener extends PartnerBackListener {
    CommodityListHeadListener(DeliveryCommodityListFragment fragment) {
        super(fragment);
    }
}
