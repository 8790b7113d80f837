/*
 * Binds PopBackListener to the news centre fragment, adding nothing of its own.
 */
package com.evnetix.gywo.merchant.fragment.news;

import com.evnetix.gywo.merchant.fragment.PopBackListener;

/**
 * 消息中心的返回
 */
class NewsHeadBackListener extends PopBackListener {

	NewsHeadBackListener(MerchantNewsFragment fragment) {
		super(fragment);
	}
}
