/*
 * Shows the income report with one item_par_row per order: the merchant name, the order number
 * with its creation time, and "￥" followed by the order's total cost after AppUtils.formatPrice.
 * Rows are built from IncomeBean values held by reference in the caller's list, so changes need
 * notifyDataSetChanged to appear.
 */
package com.evnetix.gywo.partnership.adapter.report;

import android.content.Context;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.BaseAdapter;
import android.widget.TextView;

import com.evnetix.gywo.R;
import com.evnetix.gywo.partnership.bean.Report.IncomeBean;
import com.evnetix.gywo.util.AppUtils;

import java.util.List;

/**
 * 收入报表: one line per order with its income.
 */
public class ReportIncomeAdapter extends BaseAdapter {
    private Context context;
    private List<IncomeBean> list;

    public ReportIncomeAdapter(Context context, List<IncomeBean> list) {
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
            convertView = LayoutInflater.from(context).inflate(R.layout.item_par_row, parent, false);
        }
        // The row keeps no state of its own, and all three text views are overwritten on each
        // bind, so a recycled row shows nothing from its last item.
        IncomeBean bean = list.get(position);
        ((TextView) convertView.findViewById(R.id.item_par_title)).setText(bean.getMerchantName());
        ((TextView) convertView.findViewById(R.id.item_par_detail)).setText("订单号：" + bean.getOrderNo() + "  " + bean.getCreateTime());
        ((TextView) convertView.findViewById(R.id.item_par_extra)).setText("￥" + AppUtils.formatPrice(bean.getTotalCost()));
        return convertView;
    }
}
