/*
 * Shows the read-only list of items in an order: image, name, code, formatted unit price and
 * quantity. No row has click handling; the list is read on each bind, so changes to it appear
 * after notifyDataSetChanged.
 */
package com.evnetix.gywo.merchant.adapter.order;

import android.content.Context;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.BaseAdapter;
import android.widget.ImageView;
import android.widget.TextView;

import com.evnetix.gywo.R;
import com.evnetix.gywo.merchant.bean.order.OrderCommodity;
import com.evnetix.gywo.util.AppUtils;
import com.evnetix.gywo.util.ImageOptions;
import com.nostra13.universalimageloader.core.ImageLoader;

import java.util.List;

/**
 * 订单的商品清单
 */
public class CommodityListAdapter extends BaseAdapter {

	private final Context context;
	private final List<OrderCommodity> list;

	public CommodityListAdapter(Context context, List<OrderCommodity> list) {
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
			convertView = LayoutInflater.from(context).inflate(R.layout.item_order_commodity, parent, false);
		}
		OrderCommodity bean = list.get(position);
		// The image value is appended to a fixed base address that differs from the one
		// MerchantHomeAdapter and CollectAdapter use for their rows, so this bean's path must be
		// relative to this one.
		ImageLoader.getInstance().displayImage("http://cdn.example/" + bean.getPrimeImageUrl(),
				(ImageView) convertView.findViewById(R.id.item_commodity_img), ImageOptions.getDisplayOptions());
		((TextView) convertView.findViewById(R.id.item_commodity_name)).setText(bean.getName());
		((TextView) convertView.findViewById(R.id.item_commodity_code)).setText(bean.getCode());
		((TextView) convertView.findViewById(R.id.item_commodity_price)).setText("￥" + AppUtils.formatPrice(bean.getPrice()));
		((TextView) convertView.findViewById(R.id.item_commodity_qty)).setText("x" + bean.getQty());
		return convertView;
	}
}
