/*
 * Lists partner orders in item_par_row rows with the merchant name, the order number with its
 * creation time, and the piece count with the total cost after AppUtils.formatPrice. Unlike the
 * other adapters here, the constructor takes the list first and the context second. The list is
 * held by reference, so callers edit it and then call notifyDataSetChanged. The position serves as
 * the item id.
 */
package com.evnetix.gywo.partnership.adapter.order;

import android.content.Context;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.BaseAdapter;
import android.widget.TextView;

import com.evnetix.gywo.R;
import com.evnetix.gywo.partnership.bean.orders.OrderPartnershipBean;
import com.evnetix.gywo.util.AppUtils;

import java.util.List;

/**
 * 合伙人  订单列表
 */
public class OrderListAdapter extends BaseAdapter {
    private List<OrderPartnershipBean> orders;
    private Context context;

    public OrderListAdapter(List<OrderPartnershipBean> orders, Context context) {
        this.orders = orders;
        this.context = context;
    }

    @Override
    public int getCount() {
        return orders.size();
    }

    @Override
    public Object getItem(int position) {
        return orders.get(position);
    }

    @Override
    public long getItemId(int position) {
        return position;
    }

    @Override
    public View getView(int position, View convertView, ViewGroup parent) {
        if (convertView == null) {
            convertView = LayoutInflater.from(context).inflate(R.layout.item_par_row, parent, false);
        }
        // The extra line is "共", the num text and "件", then two spaces, "￥" and the formatted
        // total; num "4" gives "共4件  ￥" followed by formatPrice's result.
        OrderPartnershipBean bean = orders.get(position);
        ((TextView) convertView.findViewById(R.id.item_par_title)).setText(bean.getMerchantName());
        ((TextView) convertView.findViewById(R.id.item_par_detail)).setText("订单号：" + bean.getOrderNo() + "  " + bean.getCreateTime());
        ((TextView) convertView.findViewById(R.id.item_par_extra)).setText("共" + bean.getNum() + "件  ￥" + AppUtils.formatPrice(bean.getTotalCost()));
        return convertView;
    }
}
