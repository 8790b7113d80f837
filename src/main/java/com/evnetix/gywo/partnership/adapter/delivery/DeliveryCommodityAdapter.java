/*
 * Binds the commodity lines of one delivery order to item_par_row rows and offers a 退货 action on
 * each row through RefundListener. A row shows name, specifications with price, a returned-count
 * note when type is "1", and the remaining quantity as "x" plus qty. The order status given at
 * construction applies to every row alike and decides whether 退货 is shown. A click only forwards
 * the row position, so the listener must look the item up in the same list it passed in.
 */
package com.evnetix.gywo.partnership.adapter.delivery;

import android.content.Context;
import android.text.TextUtils;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.BaseAdapter;
import android.widget.TextView;

import com.evnetix.gywo.R;
import com.evnetix.gywo.partnership.bean.delivery.DeliveryCommodityBean;
import com.evnetix.gywo.util.AppUtils;

import java.util.List;

/**
 * 配送订单冻品清单: each line shows what is left and what was returned, with a 退货 button
 * while the order is not yet delivered (status below 6).
 */
public class DeliveryCommodityAdapter extends BaseAdapter {

    /**
     * The position it receives indexes the list given to the constructor.
     */
    public interface RefundListener {
        void onRefundClick(int position);
    }

    private Context context;
    private List<DeliveryCommodityBean> list;
    private RefundListener listener;
    /**
     * This is the raw status text, and only a numeric value below 6 enables refunds. It cannot
     * change after construction because there is no setter.
     */
    private String orderStatus;

    public DeliveryCommodityAdapter(Context context, List<DeliveryCommodityBean> list, RefundListener listener, String orderStatus) {
        this.context = context;
        this.list = list;
        this.listener = listener;
        this.orderStatus = orderStatus;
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
            convertView = LayoutInflater.from(context).inflate(R.layout.item_par_row, parent, false);
        }
        DeliveryCommodityBean bean = list.get(position);
        ((TextView) convertView.findViewById(R.id.item_par_title)).setText(bean.getName());
        ((TextView) convertView.findViewById(R.id.item_par_detail)).setText(bean.getSpecifications() + "  ￥" + AppUtils.formatPrice(bean.getPrice()));
        ((TextView) convertView.findViewById(R.id.item_par_extra)).setText("1".equals(bean.getType()) ? "已退" + bean.getNum() + "件" : "");
        // Visibility is set on every bind, so a recycled row never keeps an earlier state.
        TextView count = (TextView) convertView.findViewById(R.id.item_par_count);
        count.setVisibility(View.VISIBLE);
        count.setText("x" + bean.getQty());
        TextView refund = (TextView) convertView.findViewById(R.id.item_par_action);
        // With status "5" all three checks pass and 5 < 6, so the button shows; "6", an empty or
        // null status, or text that fails isNumber hide it. Because && short-circuits, parseInt
        // runs only after the emptiness and isNumber checks pass.
        boolean canRefund = !TextUtils.isEmpty(orderStatus) && AppUtils.isNumber(orderStatus) && Integer.parseInt(orderStatus) < 6;
        refund.setVisibility(canRefund ? View.VISIBLE : View.GONE);
        refund.setText("退货");
        // Each bind sets a new listener in place of the old one, so the captured position matches
        // the row that is on screen now.
        refund.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                listener.onRefundClick(position);
            }
        });
        return convertView;
    }
}
