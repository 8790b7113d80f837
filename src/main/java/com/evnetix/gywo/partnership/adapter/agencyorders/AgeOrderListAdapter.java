/*
 * Shows each order as one row with the merchant name, the creation time and the total cost
 * formatted as a yuan price. The list is held by reference, so changes to it show after
 * notifyDataSetChanged.
 */
package com.evnetix.gywo.partnership.adapter.agencyorders;

import android.content.Context;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.BaseAdapter;
import android.widget.TextView;

import com.evnetix.gywo.R;
import com.evnetix.gywo.partnership.bean.AgencyOrders.AgeOrderListBean;
import com.evnetix.gywo.util.AppUtils;

import java.util.List;

/**
 * 代下单列表
 */
public class AgeOrderListAdapter extends BaseAdapter {
    private Context context;
    private List<AgeOrderListBean> list;

    public AgeOrderListAdapter(Context context, List<AgeOrderListBean> list) {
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
        // Ids are positions, so they change when the list is reordered or shortened.
        return position;
    }

    @Override
    public View getView(int position, View convertView, ViewGroup parent) {
        if (convertView == null) {
            convertView = LayoutInflater.from(context).inflate(R.layout.item_par_row, parent, false);
        }
        // The list must be non-null and position must lie within it.
        AgeOrderListBean bean = list.get(position);
        ((TextView) convertView.findViewById(R.id.item_par_title)).setText(bean.getMerchantName());
        ((TextView) convertView.findViewById(R.id.item_par_detail)).setText(bean.getCreateTime());
        ((TextView) convertView.findViewById(R.id.item_par_extra)).setText("￥" + AppUtils.formatPrice(bean.getTotalCost()));
        return convertView;
    }
}
