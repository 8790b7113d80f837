/*
 * Handles a tap on a first-level category in the filter popup. It records the category id and the
 * highlighted row on the fragment, then rebuilds the second-level list from that category's
 * children, each reset to unselected. Finally it switches the popup header from the first step to
 * the second.
 */
package com.evnetix.gywo.merchant.fragment.home;

import android.support.v4.content.ContextCompat;
import android.view.View;
import android.widget.AdapterView;

import com.evnetix.gywo.R;
import com.evnetix.gywo.merchant.bean.home.FiltrateBean;
import com.evnetix.gywo.merchant.bean.home.FiltrateChildrenBean;

/**
 * 选中一级分类, 显示它的二级分类
 */
class FirstCategoryItemClickListener implements AdapterView.OnItemClickListener {

	private final MerchantHomeFragment fragment;

	FirstCategoryItemClickListener(MerchantHomeFragment fragment) {
		this.fragment = fragment;
	}

	@Override
	public void onItemClick(AdapterView<?> parent, View view, int position, long id) {
		FiltrateBean category = fragment.filtrateList.get(position);
		fragment.firstFilterId = category.getId();
		fragment.firstAdapter.setSelectedPosition(position);
		fragment.firstAdapter.notifyDataSetChanged();
		// Cleared along with the children's flags below, so no id chosen under an earlier category
		// survives the switch.
		fragment.selectedIds.clear();
		fragment.childrenList.clear();
		// A category with no children leaves the second-level list empty.
		if (category.getChildren() != null) {
			for (FiltrateChildrenBean child : category.getChildren()) {
				child.setSelected(0);
				fragment.childrenList.add(child);
			}
		}
		fragment.secondAdapter.notifyDataSetChanged();
		fragment.firstText.setTextColor(ContextCompat.getColor(fragment.activityContext, R.color.main_grayevery_text));
		fragment.firstImg.setVisibility(View.GONE);
		fragment.secondText.setVisibility(View.VISIBLE);
		fragment.secondText.setTextColor(ContextCompat.getColor(fragment.activityContext, R.color.main_blue));
		fragment.secondImg.setVisibility(View.VISIBLE);
		fragment.secondLine.setVisibility(View.VISIBLE);
	}
}
