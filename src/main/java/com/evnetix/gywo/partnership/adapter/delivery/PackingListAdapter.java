/*
 * Binds packing entries to item_par_row rows with a check mark, merchant, order number and area,
 * delivery name with total cost, and a 重审 button. The adapter keeps no selection of its own: a row
 * shows "✓" only when the bean's isSelected is "1". A tap on the row calls toggleItem with the row
 * position, and a tap on 重审 calls showReasonDialog with the same position. The mark changes only
 * after the listener changes the bean and the list is redrawn.
 */
package com.evnetix.gywo.partnership.adapter.delivery;

import android.content.Context;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.BaseAdapter;
import android.widget.TextView;

import com.evnetix.gywo.R;
import com.evnetix.gywo.partnership.bean.delivery.DeliveryPackingBean;
import com.evnetix.gywo.util.AppUtils;

import java.util.List;

/**
 * 装箱列表: a tap on a line ticks it, its 重审 button sends it back for review.
 */
public class PackingListAdapter extends BaseAdapter {

    /**
     * Both callbacks receive the row position in the list passed to the constructor.
     */
    public interface PackingListAdapterListener {
        /**
         * The adapter changes no state on a tap; it only reports the position.
         */
        void toggleItem(int position);

        void showReasonDialog(int position);
    }

    private Context context;
    private List<DeliveryPackingBean> list;
    private PackingListAdapterListener listener;

    public PackingListAdapter(Context context, List<DeliveryPackingBean> list, PackingListAdapterListener listener) {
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
        DeliveryPackingBean bean = list.get(position);
        TextView check = (TextView) convertView.findViewById(R.id.item_par_check);
        check.setVisibility(View.VISIBLE);
        // Any value other than exactly "1", null included, shows the empty circle; for example "0"
        // shows "○".
        check.setText("1".equals(bean.getIsSelected()) ? "✓" : "○");
        ((TextView) convertView.findViewById(R.id.item_par_title)).setText(bean.getMerchantName());
        ((TextView) convertView.findViewById(R.id.item_par_detail)).setText("订单号：" + bean.getOrderNo() + "  " + bean.getAreaName());
        ((TextView) convertView.findViewById(R.id.item_par_extra)).setText(bean.getDeliveryName() + "  ￥" + AppUtils.formatPrice(bean.getTotalCost()));
        TextView back = (TextView) convertView.findViewById(R.id.item_par_action);
        back.setVisibility(View.VISIBLE);
        back.setText("重审");
        // Once the button has its own click listener it takes taps on itself, so pressing 重审 does
        // not also toggle the row.
        back.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                listener.showReasonDialog(position);
            }
        });
        // This is set again on every bind because convertView is recycled, and the captured
        // position must be the current one.
        convertView.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                listener.toggleItem(position);
            }
        });
        return convertView;
    }
}
