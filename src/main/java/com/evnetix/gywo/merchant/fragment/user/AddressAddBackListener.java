/*
 * Binds PopBackListener to the add-address fragment, with nothing overridden.
 */
package com.evnetix.gywo.merchant.fragment.user;

import com.evnetix.gywo.merchant.fragment.PopBackListener;

/**
 * 新增收货地址页的返回
 */
class AddressAddBackListener extends PopBackListener {

	AddressAddBackListener(ReceiptAddressAddFragment fragment) {
		super(fragment);
	}
}
