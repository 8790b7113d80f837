/*
 * Closes the current fragment from the title bar's left button by popping the back stack, and
 * shows the bottom bar first when this pop empties the stack. The right button does nothing here;
 * subclasses may override it.
 */
package com.evnetix.gywo.merchant.fragment;

import android.support.v4.app.Fragment;
import android.support.v4.app.FragmentManager;

import com.evnetix.gywo.merchant.activity.MainMerchantActivity;
import com.evnetix.gywo.view.HeadView;

/**
 * 标题栏返回: 关闭当前页面, 回到首页各选项卡时重新显示底部导航
 */
public class PopBackListener implements HeadView.OnTVClickListener {

	protected final Fragment fragment;

	public PopBackListener(Fragment fragment) {
		this.fragment = fragment;
	}

	@Override
	public void onLeftClick() {
		// getActivity returns null once the fragment is detached, so this assumes the fragment is
		// still attached.
		FragmentManager manager = fragment.getActivity().getSupportFragmentManager();
		// One remaining entry means this pop leaves the back stack empty, so the bottom navigation
		// is restored before it.
		if (manager.getBackStackEntryCount() == 1) {
			MainMerchantActivity.showBottomBar();
		}
		manager.popBackStack();
	}

	@Override
	public void onRightClick() {
	}
}
