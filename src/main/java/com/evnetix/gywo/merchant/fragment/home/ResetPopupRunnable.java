/*
 * When run, removes the dimming overlay behind the search page's add-to-cart popup by calling the
 * activity's static hideTranslucent.
 */
package com.evnetix.gywo.merchant.fragment.home;

import com.evnetix.gywo.merchant.activity.MainMerchantActivity;

/**
 * 搜索列表的加入购物车弹窗关闭后去掉半透明遮罩
 */
class ResetPopupRunnable implements Runnable {

	private final MerchantSearch.PopupDismissListener listener;

	ResetPopupRunnable(MerchantSearch.PopupDismissListener listener) {
		this.listener = listener;
	}

	@Override
	public void run() {
		MainMerchantActivity.hideTranslucent();
	}
}
