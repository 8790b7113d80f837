/*
 * Keeps the cursor at the end of the add-to-cart quantity field after each edit. It reads the
 * field from MerchantHomeFragment on every call, so it must only be attached after addCartCount is
 * assigned.
 */
package com.evnetix.gywo.merchant.fragment.home;

import android.text.Editable;
import android.text.TextWatcher;

/**
 * 加入购物车数量输入: 光标保持在末尾
 */
class AddCartCountWatcher implements TextWatcher {

	private final MerchantHomeFragment fragment;

	AddCartCountWatcher(MerchantHomeFragment fragment) {
		this.fragment = fragment;
	}

	@Override
	public void beforeTextChanged(CharSequence s, int start, int count, int after) {
	}

	@Override
	public void onTextChanged(CharSequence s, int start, int before, int count) {
	}

	@Override
	public void afterTextChanged(Editable s) {
		// Only while focused; text set on an unfocused field, e.g. programmatically, leaves the
		// cursor where it is.
		if (fragment.addCartCount.isFocused()) {
			fragment.addCartCount.setSelection(s.length());
		}
	}
}
