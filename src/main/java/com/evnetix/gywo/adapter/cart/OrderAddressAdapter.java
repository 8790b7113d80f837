/*
 * Lists delivery addresses in a RecyclerView for choosing one at order time. onCreateViewHolder
 * inflates a row and builds an OrderAddressHolder whose constructor binds its views through the
 * generated ViewBinder. onBindViewHolder fills name, phone and detail from the AddressEntity at
 * that position and shows a checked or unchecked image from getIsSelected. Row clicks go to the
 * listener with a null first argument and the position; the adapter never changes selection
 * itself, so the caller must update the entities and refresh.
 */
package com.evnetix.gywo.adapter.cart;

import android.support.v7.widget.RecyclerView;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;
import android.widget.TextView;

import butterknife.ButterKnife;

import com.evnetix.gywo.R;
import com.evnetix.gywo.entity.personal.AddressEntity;
import com.evnetix.gywo.interfaces.main.onRecyclerItemClickListener;

import java.util.ArrayList;

public class OrderAddressAdapter extends RecyclerView.Adapter<RecyclerView.ViewHolder> {

    /**
     * Held by reference as passed in, so edits the caller makes to this list appear after a notify
     * call.
     */
    private ArrayList<AddressEntity> list;

    public OrderAddressAdapter(ArrayList<AddressEntity> list) {
        this.list = list;
    }

    private onRecyclerItemClickListener listener;

    public void setListener(onRecyclerItemClickListener l) {
        listener = l;
    }

    @Override
    public RecyclerView.ViewHolder onCreateViewHolder(ViewGroup parent, int viewType) {
        View view = LayoutInflater.from(parent.getContext()).inflate(R.layout.adapter_order_address_item, parent, false);
        return new OrderAddressHolder(view);
    }

    @Override
    public void onBindViewHolder(final RecyclerView.ViewHolder h, final int position) {

        final OrderAddressHolder holder = (OrderAddressHolder) h;
        AddressEntity addressEntity = list.get(position);

        holder.nameText.setText(addressEntity.getName());
        holder.phoneText.setText(addressEntity.getPhone());
        holder.addressText.setText(addressEntity.getAddressDetail());

        // Only the value 1 counts as selected; both branches set an image so a reused holder never
        // keeps the previous row's state.
        if(addressEntity.getIsSelected() == 1){//1是选中
            holder.check.setImageResource(R.drawable.address_defaul_yes);
        }else{
            holder.check.setImageResource(R.drawable.addres_defaul_no);
        }

        h.itemView.setOnClickListener(new View.OnClickListener() {
            @Override public void onClick(View v) {
                // Clicks are ignored until setListener has been called.
                if (listener != null) listener.recyclerItemClick(null, position);
            }
        });
    }

    @Override
    public int getItemCount() {
        // A null list yields zero rows instead of failing.
        return list != null ? list.size() : 0;
    }

    /**
     * Fields are package-private so the generated binder in the same package can assign them.
     */
    class OrderAddressHolder extends RecyclerView.ViewHolder {

        TextView nameText;
        TextView phoneText;
        TextView addressText;
        ImageView check;

        public OrderAddressHolder(View v) {
            super(v);
            ButterKnife.bind(this, v);
        }
    }
}
