/*
 * Title-bar listener for adding a merchant: the left button closes the page, and the right does
 * nothing.
 */
package com.evnetix.gywo.partnership.fragment.merchant;

import com.evnetix.gywo.partnership.fragment.PartnerBackListener;

/**
 * 添加商户返回
 */
class MerchantAddHeadClickListener extends PartnerBackListener {
    MerchantAddHeadClickListener(PartnershipMerchantAddFragment fragment) {
        super(fragment);
    }
}
