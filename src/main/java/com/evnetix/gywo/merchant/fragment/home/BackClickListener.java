/*
 * Applies the shared back behaviour to the detail and search fragments through two constructors;
 * all logic lives in PopBackListener.
 */
package com.evnetix.gywo.merchant.fragment.home;

import com.evnetix.gywo.merchant.fragment.PopBackListener;

/**
 * 商品详情、搜索列表的返回
 */
class BackClickListener extends PopBackListener {

	BackClickListener(MerchantHomeDetailFragment fragment) {
		super(fragment);
	}

	BackClickListener(MerchantSearch fragment) {
		super(fragment);
	}
}
