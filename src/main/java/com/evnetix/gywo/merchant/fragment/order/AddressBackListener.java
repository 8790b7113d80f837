/*
 * Binds PopBackListener to the address picker fragment, adding nothing of its own.
 */
package com.evnetix.gywo.merchant.fragment.order;

import com.evnetix.gywo.merchant.fragment.PopBackListener;

/**
 * 选择收货地址页的返回
 */
class AddressBackListener extends PopBackListener {

	AddressBackListener(OrderAddressListFragment fragment) {
		super(fragment);
	}
}
