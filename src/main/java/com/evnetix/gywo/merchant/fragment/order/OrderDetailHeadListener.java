/*
 * Binds PopBackListener to the order detail fragment, with nothing overridden.
 */
package com.evnetix.gywo.merchant.fragment.order;

import com.evnetix.gywo.merchant.fragment.PopBackListener;

/**
 * 订单详情页的返回
 */
class OrderDetailHeadListener extends PopBackListener {

	OrderDetailHeadListener(MerchantOrdersDetailFragment fragment) {
		super(fragment);
	}
}
