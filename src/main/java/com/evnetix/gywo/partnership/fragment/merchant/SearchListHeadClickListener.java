/*
 * Back handler for the merchant search results page, taking PartnerBackListener's behaviour for
 * that fragment.
 */
package com.evnetix.gywo.partnership.fragment.merchant;

import com.evnetix.gywo.partnership.fragment.PartnerBackListener;

/**
 * 商户搜索结果返回
 */
class SearchListHeadClickListener extends PartnerBackListener {
    SearchListHeadClickListener(ParMerchantSeachListFragment fragment) {
        super(fragment);
    }
}
