/*
 * Back handler for the payment record page, taking PartnerBackListener's behaviour for that
 * fragment.
 */
package com.evnetix.gywo.partnership.fragment.orders;

import com.evnetix.gywo.partnership.fragment.PartnerBackListener;

/**
 * 付款记录返回
 */
class BackClickListener extends PartnerBackListener {
    BackClickListener(ParOrderAddRecordFragment fragment) {
        super(fragment);
    }
}
