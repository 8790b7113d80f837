/*
 * Back handler for the personal info page, taking PartnerBackListener's behaviour for that
 * fragment.
 */
package com.evnetix.gywo.partnership.fragment.manages;

import com.evnetix.gywo.partnership.fragment.PartnerBackListener;

/**
 * 个人信息返回
 */
class PersionBackListener extends PartnerBackListener {
    PersionBackListener(PartnershipPersionFragment fragment) {
        super(fragment);
    }
}
