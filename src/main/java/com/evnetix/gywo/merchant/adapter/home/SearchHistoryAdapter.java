/*
 * Shows search history strings with ArrayAdapter's default binding, one string per item_text row,
 * which requires that layout's root to be a TextView.
 */
package com.evnetix.gywo.merchant.adapter.home;

import android.content.Context;
import android.widget.ArrayAdapter;

import com.evnetix.gywo.R;

import java.util.List;

/**
 * 搜索历史
 */
public class SearchHistoryAdapter extends ArrayAdapter<String> {

	public SearchHistoryAdapter(Context context, List<String> history) {
		super(context, R.layout.item_text, history);
	}
}
