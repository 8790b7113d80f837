/*
 * Lists orders with number, status, creation time and a summary of item kinds and total cost.
 * Numeric status codes are mapped through OrderStatusHelper to both a label and a color resource,
 * and prices go through AppUtils.formatPrice.
 */
package com.evnetix.gywo.merchant.adapter.order;

import android.content.Context;
import android.support.v4.content.ContextCompat;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.BaseAdapter;
import android.widget.TextView;

import com.evnetix.gywo.R;
import com.evnetix.gywo.common.OrderStatusHelper;
import com.evnetix.gywo.merchant.bean.order.OrderBean;
import com.evnetix.gywo.util.AppUtils;

import java.util.List;

/**
 * 订单列表: 单号、状态、时间、金额
 */
public class MerchantOrdersAdapter extends BaseAdapter {

	private final List<OrderBean> list;
	private final Context context;

	public MerchantOrdersAdapter(List<OrderBean> list, Context context) {
		this.list = list;
		this.context = context;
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
			convertView = LayoutInflater.from(context).inflate(R.layout.item_merchant_order, parent, false);
		}
		OrderBean bean = list.get(position);
		((TextView) convertView.findViewById(R.id.item_order_number)).setText("单号:" + bean.getOrderNo());
		TextView status = (TextView) convertView.findViewById(R.id.item_order_status);
		// The numeric check guards Integer.valueOf, which throws NumberFormatException on
		// non-numeric text.
		if (AppUtils.isNumber(bean.getOrderStatus())) {
			int code = Integer.valueOf(bean.getOrderStatus());
			status.setText(OrderStatusHelper.getStatusText(code));
			status.setTextColor(ContextCompat.getColor(context, OrderStatusHelper.getStatusColor(code)));
		} else {
			// A non-numeric status clears the text so a recycled row does not keep the previous
			// order's status; the text color is left as it was.
			status.setText("");
		}
		((TextView) convertView.findViewById(R.id.item_order_time)).setText(bean.getCreateTime());
		((TextView) convertView.findViewById(R.id.item_order_total)).setText(
				"共" + bean.getNum() + "类商品  合计：￥" + AppUtils.formatPrice(bean.getTotalCost()));
		return convertView;
	}
}
