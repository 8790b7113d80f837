package com.evnetix.gywo.merchant.fragment.home;

import android.support.v4.app.FragmentTransaction;

import com.evnetix.gywo.R;
import com.evnetix.gywo.merchant.activity.MainMerchantActivity;
import com.evnetix.gywo.merchant.fragment.news.MerchantNewsFragment;
import com.evnetix.gywo.view.HeadView;

/**
 * 首页标题栏: 左侧打开分类筛选, 右侧打开消息中心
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
		MainMerchantActivity.hideBottomBar();
		FragmentTransaction ft = fragment.getActivity().getSupportFragmentManager().beginTransaction();
		fragment.setTransactionAnimation(ft);
		ft.add(R.id.merchant_home_layout, new MerchantNewsFragment()).addToBackStack(null).commit();
	}
}
