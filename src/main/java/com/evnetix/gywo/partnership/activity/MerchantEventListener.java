/*
 * Ties the partnership activity to merchant-data changes; the interface declares no methods, so
 * this only holds the activity.
 */
package com.evnetix.gywo.partnership.activity;

import com.evnetix.gywo.merchant.manager.UpdateCallback;

/**
 * 合伙人首页的商户数据监听
 */
class MerchantEventListener implements UpdateCallback.MerchantListener {
    private final MainPartnershipActivity activity;

    MerchantEventListener(MainPartnershipActivity activity) {
        this.activity = activity;
    }
}
