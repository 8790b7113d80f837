/*
 * When run, clears focus from the count input, dismisses the add-to-cart popup if it is showing,
 * and redraws the search result list.
 */
package com.evnetix.gywo.merchant.fragment.home;

/**
 * 加入购物车完成后关闭弹窗并刷新列表
 */
class RefreshListRunnable implements Runnable {

	private final MerchantSearch fragment;

	RefreshListRunnable(MerchantSearch fragment) {
		this.fragment = fragment;
	}

	@Override
	public void run() {
		fragment.countInput.clearFocus();
		if (fragment.addCartPopup != null && fragment.addCartPopup.isShowing()) {
			fragment.addCartPopup.dismiss();
		}
		fragment.resultAdapter.notifyDataSetChanged();
	}
}
