/*
 * Renders second-level category rows as single text views whose label and color follow each
 * child's selected flag. The adapter reads the list it was given on every bind, so whoever toggles
 * a FiltrateChildrenBean's selected value must call notifyDataSetChanged for the rows to redraw.
 */
package com.evnetix.gywo.merchant.adapter.home;

import android.content.Context;
import android.support.v4.content.ContextCompat;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.BaseAdapter;
import android.widget.TextView;

import com.evnetix.gywo.R;
import com.evnetix.gywo.merchant.bean.home.FiltrateChildrenBean;

import java.util.List;

/**
 * 二级分类列表, 可多选, 选中项为蓝色并带 ✓
 */
public class FiltrateSecondAdapter extends BaseAdapter {

	private final Context context;
	private final List<FiltrateChildrenBean> list;

	public FiltrateSecondAdapter(Context context, List<FiltrateChildrenBean> list) {
		this.context = context;
		this.list = list;
	}

	@Override
	public int getCount() {
		return list.size();
	}

	@Override
	public Object getItem(int position) {
		return list.get(position);
	}

	@Override
	public long getItemId(int position) {
		return position;
	}

	@Override
	public View getView(int position, View convertView, ViewGroup parent) {
		if (convertView == null) {
			convertView = LayoutInflater.from(context).inflate(R.layout.item_text, parent, false);
		}
		FiltrateChildrenBean child = list.get(position);
		// The cast relies on item_text's root being a TextView; only that layout is inflated here,
		// so recycled views keep this true.
		TextView text = (TextView) convertView;
		// Only the value 1 counts as selected; 0 or any other number gets the plain name and the
		// other color.
		boolean selected = child.getSelected() == 1;
		text.setText(selected ? child.getName() + " ✓" : child.getName());
		text.setTextColor(ContextCompat.getColor(context, selected ? R.color.main_blue : R.color.main_grayevery_text));
		return convertView;
	}
}
