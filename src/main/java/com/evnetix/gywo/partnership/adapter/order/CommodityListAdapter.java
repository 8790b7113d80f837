/*
 * Lists the commodities of a partner order with name, specifications and price. In editable mode
 * each row also shows minus and plus controls around the quantity. The adapter never writes the
 * quantity itself: each control works out the new count from the bean's qty text, passes it to
 * onQuantityChanged, and then calls notifyDataSetChanged so the row shows whatever the listener
 * stored. At a quantity of 1 or less, minus calls onEditQuantity instead and leaves the next step
 * to the listener. Editability is fixed at construction.
 */
package com.evnetix.gywo.partnership.adapter.order;

import android.content.Context;
import android.text.TextUtils;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.BaseAdapter;
import android.widget.TextView;

import com.evnetix.gywo.R;
import com.evnetix.gywo.merchant.bean.order.OrderCommodity;
import com.evnetix.gywo.util.AppUtils;

import java.util.List;

/**
 * 合伙人  订单冻品清单; when editable each line has - and + (at one piece - asks to delete the line).
 */
public class CommodityListAdapter extends BaseAdapter {

    /**
     * Both callbacks receive the row position in the list passed to the constructor.
     */
    public interface CommodityActionListener {
        void onEditQuantity(int position);

        void onQuantityChanged(int position, int count);
    }

    private Context context;
    private List<OrderCommodity> commodities;
    /**
     * Fixed for the adapter's lifetime, because there is no setter.
     */
    private boolean editable;
    private CommodityActionListener listener;

    public CommodityListAdapter(Context context, List<OrderCommodity> commodities, boolean editable, CommodityActionListener listener) {
        this.context = context;
        this.commodities = commodities;
        this.editable = editable;
        this.listener = listener;
    }

    @Override
    public int getCount() {
        return commodities.size();
    }

    @Override
    public Object getItem(int position) {
        return commodities.get(position);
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
        // Made final so the click listeners below can read this row's bean when they run.
        final OrderCommodity bean = commodities.get(position);
        ((TextView) convertView.findViewById(R.id.item_par_title)).setText(bean.getName());
        ((TextView) convertView.findViewById(R.id.item_par_detail)).setText(bean.getSpecifications());
        ((TextView) convertView.findViewById(R.id.item_par_extra)).setText("￥" + AppUtils.formatPrice(bean.getPrice()));
        TextView count = (TextView) convertView.findViewById(R.id.item_par_count);
        count.setVisibility(View.VISIBLE);
        // An editable row shows the bare number between the buttons, and a read-only row puts "x"
        // in front: qty "3" shows "3" or "x3".
        count.setText(editable ? bean.getQty() : "x" + bean.getQty());
        View minus = convertView.findViewById(R.id.item_par_minus);
        View plus = convertView.findViewById(R.id.item_par_plus);
        // Both branches set visibility, so a recycled row keeps no earlier state.
        minus.setVisibility(editable ? View.VISIBLE : View.GONE);
        plus.setVisibility(editable ? View.VISIBLE : View.GONE);
        minus.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                // An empty or null qty counts as 0. The text is read at click time, so repeated
                // taps start from the value the listener last stored.
                int qty = TextUtils.isEmpty(bean.getQty()) ? 0 : Integer.parseInt(bean.getQty());
                // With qty "3" this sends 2 and redraws. With qty "1", or "" read as 0, it calls
                // onEditQuantity instead, so this button never sends a count below 1.
                if (qty > 1) {
                    listener.onQuantityChanged(position, qty - 1);
                    // The redraw comes after the callback, so the count is read from the bean only
                    // once the listener has updated it.
                    notifyDataSetChanged();
                } else {
                    listener.onEditQuantity(position);
                }
            }
        });
        plus.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                int qty = TextUtils.isEmpty(bean.getQty()) ? 0 : Integer.parseInt(bean.getQty());
                // Nothing here caps the count; an empty qty becomes 1.
                listener.onQuantityChanged(position, qty + 1);
                notifyDataSetChanged();
            }
        });
        return convertView;
    }
}
