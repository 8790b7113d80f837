/*
 * Shows first-level category names in a list and colours the row at selectedPosition blue, with
 * every other row in grey.
 */
package com.evnetix.gywo.merchant.adapter.home;

import android.content.Context;
import android.support.v4.content.ContextCompat;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ArrayAdapter;
import android.widget.TextView;

import com.evnetix.gywo.R;

import java.util.List;

/**
 * 一级分类列表, 选中项为蓝色
 */
public class FiltrateFirstAdapter extends ArrayAdapter<String> {

	/**
	 * -1 means no row is highlighted.
	 */
	private int selectedPosition = -1;

	public FiltrateFirstAdapter(Context context, int resource, List<String> names) {
		super(context, resource, names);
	}

	/**
	 * The new highlight shows on the next getView; this setter does not refresh the list.
	 */
	public void setSelectedPosition(int selectedPosition) {
		this.selectedPosition = selectedPosition;
	}

	@Override
	public View getView(int position, View convertView, ViewGroup parent) {
		// Assumes the row layout is a TextView, as ArrayAdapter needs when no text view id is
		// given.
		TextView view = (TextView) super.getView(position, convertView, parent);
		view.setTextColor(ContextCompat.getColor(getContext(),
				position == selectedPosition ? R.color.main_blue : R.color.main_grayevery_text));
		return view;
	}
}
