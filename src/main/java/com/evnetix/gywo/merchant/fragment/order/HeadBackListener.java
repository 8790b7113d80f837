/*
 * Binds PopBackListener to the order entry fragment, unchanged.
 */
package com.evnetix.gywo.merchant.fragment.order;

import com.evnetix.gywo.merchant.fragment.PopBackListener;

/**
 * 填写订单页的返回
 */
class HeadBackListener extends PopBackListener {

	HeadBackListener(OrderInInformation fragment) {
		super(fragment);
	}
}
