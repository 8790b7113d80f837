/*
 * Implements the merchant update listener and holds the MainMerchantActivity it was created for.
 */
package com.evnetix.gywo.merchant.activity;

import com.evnetix.gywo.merchant.manager.UpdateCallback;

/**
 * 首页的商户数据监听
 */
class PushListener implements UpdateCallback.MerchantListener {

	private final MainMerchantActivity activity;

	PushListener(MainMerchantActivity activity) {
		this.activity = activity;
	}
}
