/*
 * Shows the order report with one item_par_row per entry. The title is the beginDate text, the
 * detail is the order count (笔) and end-customer count (位), and the extra line is the total after
 * AppUtils.formatAmount. It is the only adapter in this package to use formatAmount. The list is
 * held by reference.
 */
package com.evnetix.gywo.partnership.adapter.report;

import android.content.Context;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.BaseAdapter;
import android.widget.TextView;

import com.evnetix.gywo.R;
import com.evnetix.gywo.partnership.bean.Report.ReportOrderBean;
import com.evnetix.gywo.util.AppUtils;

import java.util.List;

/**
 * 订单报表: one line per day with its orders, customers and amount.
 */
public class ReportOrderAdapter extends BaseAdapter {
    private Context context;
    private List<ReportOrderBean> list;

    public ReportOrderAdapter(Context context, List<ReportOrderBean> list) {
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
        // countNum "12" and endClientNum "5" give the detail line "12笔  5位".
        ReportOrderBean bean = list.get(position);
        ((TextView) convertView.findViewById(R.id.item_par_title)).setText(bean.getBeginDate());
        ((TextView) convertView.findViewById(R.id.item_par_detail)).setText(bean.getCountNum() + "笔  " + bean.getEndClientNum() + "位");
        ((TextView) convertView.findViewById(R.id.item_par_extra)).setText("￥" + AppUtils.formatAmount(bean.getTotalCost()));
        return convertView;
    }
}
