/*
 * Lists receipt addresses for choosing one at checkout, labelling the chosen row and otherwise the
 * default address. The choice is kept as a position in selectedIndex; the host sets it and must
 * call notifyDataSetChanged for the labels to change.
 */
package com.evnetix.gywo.merchant.adapter.order;

import android.content.Context;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.BaseAdapter;
import android.widget.TextView;

import com.evnetix.gywo.R;
import com.evnetix.gywo.merchant.bean.home.ReceiptAddressBean;

import java.util.List;

/**
 * 下单时选择收货地址, 标出当前选中的地址
 */
public class AddressListAdapter extends BaseAdapter {

	private final Context context;
	private final List<ReceiptAddressBean> list;
	/**
	 * -1 matches no position, so no row is marked chosen until setSelectedIndex is called.
	 */
	private int selectedIndex = -1;

	public AddressListAdapter(Context context, List<ReceiptAddressBean> list) {
		this.context = context;
		this.list = list;
	}

	public void setSelectedIndex(int selectedIndex) {
		this.selectedIndex = selectedIndex;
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
			convertView = LayoutInflater.from(context).inflate(R.layout.item_address, parent, false);
		}
		ReceiptAddressBean bean = list.get(position);
		((TextView) convertView.findViewById(R.id.item_address_name)).setText(bean.getName());
		((TextView) convertView.findViewById(R.id.item_address_phone)).setText(bean.getPhone());
		((TextView) convertView.findViewById(R.id.item_address_detail)).setText(bean.getAddressdetails());
		TextView state = (TextView) convertView.findViewById(R.id.item_address_state);
		// The chosen label wins over the default label; e.g. with selectedIndex 2 and row 0 the
		// default, row 2 reads chosen, row 0 reads default and every other row is empty.
		state.setText(position == selectedIndex ? "✓ 已选择" : (bean.getDefaultstate() == 1 ? "默认" : ""));
		// item_address is shared with AddressAdapter, which uses the delete button; here it is
		// hidden on every bind because choosing an address offers no deletion.
		convertView.findViewById(R.id.item_address_delete).setVisibility(View.GONE);
		return convertView;
	}
}
