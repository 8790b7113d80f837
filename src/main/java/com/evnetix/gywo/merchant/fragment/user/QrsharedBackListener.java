/*
 * Binds PopBackListener to the share fragment, with nothing overridden.
 */
package com.evnetix.gywo.merchant.fragment.user;

import com.evnetix.gywo.merchant.fragment.PopBackListener;

/**
 * 宣传分享页的返回
 */
class QrsharedBackListener extends PopBackListener {

	QrsharedBackListener(MerchantUserQrsharedFragment fragment) {
		super(fragment);
	}
}
