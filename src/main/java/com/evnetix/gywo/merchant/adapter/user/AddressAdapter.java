/*
 * Binds the address-management list on the shared item_address layout and routes taps on the state
 * label and the delete button to an AddressListener by position. The state label always shows the
 * set-default text, whatever the bean's default flag holds, and the adapter changes no data
 * itself.
 */
package com.evnetix.gywo.merchant.adapter.user;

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
 * 收货地址管理: 设为默认、删除
 */
public class AddressAdapter extends BaseAdapter {

	/**
	 * Implemented by the hosting screen; the position indexes the same list passed to the adapter.
	 */
	public interface AddressListener {
		void onSetDefault(int position);

		void deleteAddress(int position);
	}

	private final Context context;
	private final List<ReceiptAddressBean> list;
	private final AddressListener listener;

	public AddressAdapter(Context context, List<ReceiptAddressBean> list, AddressListener listener) {
		this.context = context;
		this.list = list;
		this.listener = listener;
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
	public View getView(final int position, View convertView, ViewGroup parent) {
		if (convertView == null) {
			convertView = LayoutInflater.from(context).inflate(R.layout.item_address, parent, false);
		}
		ReceiptAddressBean bean = list.get(position);
		((TextView) convertView.findViewById(R.id.item_address_name)).setText(bean.getName());
		((TextView) convertView.findViewById(R.id.item_address_phone)).setText(bean.getPhone());
		((TextView) convertView.findViewById(R.id.item_address_detail)).setText(bean.getAddressdetails());
		TextView state = (TextView) convertView.findViewById(R.id.item_address_state);
		state.setText("设为默认");
		// Rebinding on every call keeps a recycled row reporting its current position instead of
		// its first one.
		state.setOnClickListener(new View.OnClickListener() {
			@Override
			public void onClick(View v) {
				listener.onSetDefault(position);
			}
		});
		// The delete button's visibility is never set here, so it follows the layout's default.
		convertView.findViewById(R.id.item_address_delete).setOnClickListener(new View.OnClickListener() {
			@Override
			public void onClick(View v) {
				listener.deleteAddress(position);
			}
		});
		return convertView;
	}
}
