/*
 * Back handler for the order's item list page, taking PartnerBackListener's behaviour for that
 * fragment.
 */
package com.evnetix.gywo.partnership.fragment.orders;

import com.evnetix.gywo.partnership.fragment.PartnerBackListener;

/**
 * 冻品清单返回
 */
class CommodityBackListener extends PartnerBackListener {
    CommodityBackListener(ParOrderCommodityListFragment fragment) {
        super(fragment);
    }
}
