/*
 * Binds cart lines to rows showing name, number, price and quantity, with +, - and delete buttons.
 * The adapter never changes a bean or the list; quantity changes and deletions go to the listener
 * by position. Only quantity changes are followed by notifyDataSetChanged, so after a deletion the
 * listener must refresh the list itself.
 */
package com.evnetix.gywo.partnership.adapter.agencyorders;

import android.content.Context;
import android.text.TextUtils;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.BaseAdapter;
import android.widget.TextView;

import com.evnetix.gywo.R;
import com.evnetix.gywo.merchant.bean.user.CarBean;
import com.evnetix.gywo.util.AppUtils;

import java.util.ArrayList;

/**
 * 代下单购物车: - and + change a line's quantity (- at one piece asks to delete it), 删除 deletes it.
 */
public class ShoppingCartAdapter extends BaseAdapter {

    /**
     * onDeleteRequested covers both the delete button and - at one piece, so the listener cannot
     * tell them apart.
     */
    public interface ShoppingCartListener {
        void onDeleteRequested(int position);

        void onQuantityChanged(int position, int quantity);
    }

    private Context context;
    private ArrayList<CarBean> list;
    private ShoppingCartListener listener;

    public ShoppingCartAdapter(Context context, ArrayList<CarBean> list, ShoppingCartListener listener) {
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
            convertView = LayoutInflater.from(context).inflate(R.layout.item_par_row, parent, false);
        }
        final CarBean bean = list.get(position);
        ((TextView) convertView.findViewById(R.id.item_par_title)).setText(bean.getName());
        ((TextView) convertView.findViewById(R.id.item_par_detail)).setText(bean.getNumber());
        ((TextView) convertView.findViewById(R.id.item_par_extra)).setText("￥" + AppUtils.formatPrice(bean.getPrice()));
        TextView count = (TextView) convertView.findViewById(R.id.item_par_count);
        count.setVisibility(View.VISIBLE);
        count.setText(bean.getQuantity());
        View minus = convertView.findViewById(R.id.item_par_minus);
        View plus = convertView.findViewById(R.id.item_par_plus);
        TextView delete = (TextView) convertView.findViewById(R.id.item_par_action);
        // Turned on for every bind, since the row layout is shared with other adapters.
        minus.setVisibility(View.VISIBLE);
        plus.setVisibility(View.VISIBLE);
        delete.setVisibility(View.VISIBLE);
        delete.setText("删除");
        minus.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                // An empty quantity counts as 0, and a non-integer makes parseInt throw. From 2
                // the listener gets 1; at 1 or 0 the line is offered for deletion instead, as with
                // the delete button.
                int quantity = TextUtils.isEmpty(bean.getQuantity()) ? 0 : Integer.parseInt(bean.getQuantity());
                if (quantity > 1) {
                    listener.onQuantityChanged(position, quantity - 1);
                    notifyDataSetChanged();
                } else {
                    listener.onDeleteRequested(position);
                }
            }
        });
        plus.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                // An empty quantity counts as 0, so + gives 1.
                int quantity = TextUtils.isEmpty(bean.getQuantity()) ? 0 : Integer.parseInt(bean.getQuantity());
                listener.onQuantityChanged(position, quantity + 1);
                notifyDataSetChanged();
            }
        });
        delete.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                listener.onDeleteRequested(position);
            }
        });
        return convertView;
    }
}
