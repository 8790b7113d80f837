/*
 * When run, removes the dimming overlay behind the home popup by calling the static
 * hideTranslucent on the main merchant activity.
 */
package com.evnetix.gywo.merchant.fragment.home;

import com.evnetix.gywo.merchant.activity.MainMerchantActivity;

/**
 * 首页弹窗关闭后去掉半透明遮罩
 */
class PopupDismissRunnable implements Runnable {

	private final MerchantHomeFragment.PopupDismissListener listener;

	PopupDismissRunnable(MerchantHomeFragment.PopupDismissListener listener) {
		this.listener = listener;
	}

	@Override
	public void run() {
		MainMerchantActivity.hideTranslucent();
	}
}
