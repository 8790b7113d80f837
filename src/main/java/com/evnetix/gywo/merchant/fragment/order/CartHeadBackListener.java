/*
 * Binds PopBackListener to the cart product list fragment, with nothing overridden.
 */
package com.evnetix.gywo.merchant.fragment.order;

import com.evnetix.gywo.merchant.fragment.PopBackListener;

/**
 * 商品清单页的返回
 */
class CartHeadBackListener extends PopBackListener {

	CartHeadBackListener(CartCommodityListFragment fragment) {
		super(fragment);
	}
}
