/*
 * Binds PopBackListener to the contact-us fragment, unchanged.
 */
package com.evnetix.gywo.merchant.fragment.user;

import com.evnetix.gywo.merchant.fragment.PopBackListener;

/**
 * 联系我们页的返回
 */
class LinkMeBackListener extends PopBackListener {

	LinkMeBackListener(MerchantUserLinkMe fragment) {
		super(fragment);
	}
}
