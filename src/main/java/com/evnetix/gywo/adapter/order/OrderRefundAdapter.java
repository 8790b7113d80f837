/*
 * Shows a list of refund orders in a RecyclerView, one row per OrderRefundEntity in the list given
 * to the constructor. The adapter keeps that list by reference, so changes to it show up once the
 * caller notifies the adapter. onCreateViewHolder inflates the row and HolderView binds its text
 * views. onBindViewHolder fills them and stores the row position in the item view's tag, which a
 * row click passes to AdapterCallBackListener.onItemClick. The listener is optional and may be set
 * at any time.
 */
package com.evnetix.gywo.adapter.order;

import android.content.Context;
import android.support.v7.widget.RecyclerView;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.TextView;

import butterknife.Bind;
import butterknife.ButterKnife;

import com.evnetix.gywo.R;
import com.evnetix.gywo.entity.order.OrderRefundEntity;
import com.evnetix.gywo.util.CommonTools;
import com.evnetix.gywo.util.PublicTools;

import java.util.ArrayList;

/**
 * 退款列表adapter
 */
public class OrderRefundAdapter extends RecyclerView.Adapter<OrderRefundAdapter.HolderView> {

    private Context context;
    private ArrayList<OrderRefundEntity> listData;
    private AdapterCallBackListener listener;

    public void setListener(AdapterCallBackListener listener) {
        this.listener = listener;
    }

    public interface AdapterCallBackListener {
        void onItemClick(int position);
    }

    public OrderRefundAdapter(Context context, ArrayList<OrderRefundEntity> listData) {
        this.context = context;
        this.listData = listData;
    }

    @Override
    public HolderView onCreateViewHolder(ViewGroup parent, int viewType) {

        View view = LayoutInflater.from(this.context).inflate(R.layout.adapter_order_list_refund, parent, false);
        return new HolderView(view);
    }

    @Override
    public int getItemCount() {
        // A null list shows as empty instead of failing.
        return listData != null ? listData.size() : 0;
    }

    @Override
    public void onBindViewHolder(final HolderView holder, final int position) {

        //记录position
        holder.itemView.setTag(position);
        // The click reads the position back from the tag set just above instead of capturing it,
        // and is silently dropped while no listener is set.
        holder.itemView.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                if (listener != null) {
                    listener.onItemClick((int) holder.itemView.getTag());
                }
            }
        });
        holder.oederCodeText.setText(context.getResources().getString(R.string.order_list_code) + listData.get(position).getOrderNo());
        // A returnStatus of 0 selects the order_list_refund_status_no string, and any other value
        // selects the yes string.
        if (listData.get(position).getReturnStatus() == 0) {
            holder.flagText.setText(context.getResources().getString(R.string.order_list_refund_status_no));
        } else {
            holder.flagText.setText(context.getResources().getString(R.string.order_list_refund_status_yes));
        }
        PublicTools.setColorText(holder.stateText, listData.get(position).getOrderStatus());
        // Both amounts are prefixed with the app_price string and formatted by
        // CommonTools.addDecimals. priceText shows the entity's total cost and rePriceText shows
        // its price.
        holder.priceText.setText(context.getString(R.string.app_price) + CommonTools.addDecimals(listData.get(position).getTotalCost()));
        holder.rePriceText.setText(context.getString(R.string.app_price) + CommonTools.addDecimals(listData.get(position).getPrice()));
        holder.timeText.setText(listData.get(position).getCreateTime());
    }

    class HolderView extends RecyclerView.ViewHolder {

        @Bind(R.id.order_list_refund_code)
        TextView oederCodeText;
        @Bind(R.id.order_list_refund_status)
        TextView stateText;
        @Bind(R.id.order_list_refund_time)
        TextView timeText;
        @Bind(R.id.order_list_refund_price)
        TextView priceText;
        @Bind(R.id.order_list_refund_price_refund)
        TextView rePriceText;
        @Bind(R.id.order_list_refund_flag)
        TextView flagText;

        public HolderView(View itemView) {
            super(itemView);
            ButterKnife.bind(this, itemView);
        }
    }

}
