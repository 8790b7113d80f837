/*
 * Binds PopBackListener to the address list fragment as it is.
 */
package com.evnetix.gywo.merchant.fragment.user;

import com.evnetix.gywo.merchant.fragment.PopBackListener;

/**
 * 收货地址页的返回
 */
class HeadBackCallback extends PopBackListener {

	HeadBackCallback(ReceiptAddressFragment fragment) {
		super(fragment);
	}
}
