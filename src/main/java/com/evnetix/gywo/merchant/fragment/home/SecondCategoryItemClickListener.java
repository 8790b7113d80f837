/*
 * Toggles one second-level category in the filter popup, keeping the child's selected flag and the
 * fragment's set of selected ids in step.
 */
package com.evnetix.gywo.merchant.fragment.home;

import android.view.View;
import android.widget.AdapterView;

import com.evnetix.gywo.merchant.bean.home.FiltrateChildrenBean;

/**
 * 选中或取消一个二级分类
 */
class SecondCategoryItemClickListener implements AdapterView.OnItemClickListener {

	private final MerchantHomeFragment fragment;

	SecondCategoryItemClickListener(MerchantHomeFragment fragment) {
		this.fragment = fragment;
	}

	@Override
	public void onItemClick(AdapterView<?> parent, View view, int position, long id) {
		FiltrateChildrenBean child = fragment.childrenList.get(position);
		// A flag of 1 means selected; any other value counts as unselected and becomes 1.
		if (child.getSelected() == 1) {
			child.setSelected(0);
			fragment.selectedIds.remove(child.getId());
		} else {
			child.setSelected(1);
			fragment.selectedIds.add(child.getId());
		}
		fragment.secondAdapter.notifyDataSetChanged();
	}
}
