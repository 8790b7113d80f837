/*
 * Title-bar listener for the search history page; the left button keeps PopBackListener's
 * behaviour, and the right button runs a search. The trimmed input is added to the stored history
 * set and the history list is reloaded. A new MerchantSearch fragment carrying the term is then
 * pushed onto the back stack.
 */
package com.evnetix.gywo.merchant.fragment.home;

import android.os.Bundle;
import android.support.v4.app.FragmentTransaction;
import android.text.TextUtils;
import android.widget.Toast;

import com.evnetix.gywo.R;
import com.evnetix.gywo.merchant.fragment.PopBackListener;
import com.evnetix.gywo.util.AppUtils;
import com.evnetix.gywo.util.PreferenceHelper;

import java.util.HashSet;
import java.util.Set;

/**
 * 搜索历史页标题栏: 左侧返回, 右侧按输入的内容搜索并记入搜索历史
 */
class SearchClickListener extends PopBackListener {

	private final MerchantSearchHistory history;

	SearchClickListener(MerchantSearchHistory history) {
		super(history);
		this.history = history;
	}

	@Override
	public void onRightClick() {
		String name = history.searchInput.getText().toString().trim();
		if (TextUtils.isEmpty(name)) {
			Toast.makeText(history.activityContext, "请输入商品名称", Toast.LENGTH_SHORT).show();
			return;
		}
		Set<String> saved = PreferenceHelper.getInstance().getStringSet("user_merchant_serchhistory");
		// Works on a copy, so the stored set changes only through the put call below; a missing
		// set starts empty, and a repeated term collapses into one entry.
		Set<String> names = saved == null ? new HashSet<String>() : new HashSet<String>(saved);
		names.add(name);
		PreferenceHelper.getInstance().putStringSet("user_merchant_serchhistory", names);
		history.loadHistory();
		AppUtils.hideKeyboard(history.activityContext, history.searchInput);
		FragmentTransaction tx = history.getActivity().getSupportFragmentManager().beginTransaction();
		history.setTransactionAnimation(tx);
		MerchantSearch searchFragment = new MerchantSearch();
		Bundle args = new Bundle();
		args.putString("searchname", name);
		searchFragment.setArguments(args);
		// Adding rather than replacing keeps the history page underneath, so going back returns to
		// it.
		tx.add(R.id.merchant_searchhistory_layout, searchFragment).addToBackStack(null).commit();
	}
}
