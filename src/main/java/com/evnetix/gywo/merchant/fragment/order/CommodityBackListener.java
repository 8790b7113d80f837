/*
 * Binds PopBackListener to the order's product list fragment, unchanged.
 */
package com.evnetix.gywo.merchant.fragment.order;

import com.evnetix.gywo.merchant.fragment.PopBackListener;

/**
 * 订单商品清单页的返回
 */
class CommodityBackListener extends PopBackListener {

	CommodityBackListener(OrderCommodityListFragment fragment) {
		super(fragment);
	}
}
