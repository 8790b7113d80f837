/*
 * Title-bar callback for the home page: the left button opens the category filter through the
 * fragment, and the right button does nothing.
 */
package com.evnetix.gywo.merchant.fragment.home;

import com.evnetix.gywo.view.HeadView;

/**
 * 首页标题栏: 左侧打开分类筛选; 右侧 (购物车图标) 没有对应的操作
 */
class HeadRightClickListener implements HeadView.OnTVClickListener {

	private final MerchantHomeFragment fragment;

	HeadRightClickListener(MerchantHomeFragment fragment) {
		this.fragment = fragment;
	}

	@Override
	public void onLeftClick() {
		fragment.showFiltrate();
	}

	@Override
	public void onRightClick() {
	}
}
