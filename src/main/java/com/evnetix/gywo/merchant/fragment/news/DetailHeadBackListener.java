/*
 * Binds PopBackListener to the news detail fragment without overriding any of its behaviour.
 */
package com.evnetix.gywo.merchant.fragment.news;

import com.evnetix.gywo.merchant.fragment.PopBackListener;

/**
 * 消息详情的返回
 */
class DetailHeadBackListener extends PopBackListener {

	DetailHeadBackListener(MerchantNewsDetailFragment fragment) {
		super(fragment);
	}
}
