/*
 * Shows saved addresses in a RecyclerView, one row per AddressEntity, and reports taps back
 * through AddressAdapterListener. onCreateViewHolder inflates adapter_address_list and HolderView
 * binds its six text views. onBindViewHolder fills the name, phone and address, marks the default
 * control as selected for the default address, and wires four click handlers. Each handler reads
 * the row position from the item view's tag, set at the start of binding, and forwards it only
 * when a listener is set.
 */
package com.evnetix.gywo.adapter.personal;

import android.support.v7.widget.RecyclerView;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.TextView;

import butterknife.Bind;
import butterknife.ButterKnife;

import com.evnetix.gywo.R;
import com.evnetix.gywo.entity.personal.AddressEntity;

import java.util.ArrayList;

public class AddressListAdapter extends RecyclerView.Adapter<AddressListAdapter.HolderView> {

    private ArrayList<AddressEntity> listData;

    private AddressAdapterListener listener;

    /**
     * The default, edit and delete callbacks receive the tapped view along with the row position,
     * while onItemClick gets the position alone.
     */
    public interface AddressAdapterListener {
        void onItemClick(int position);

        void onItemEditClick(View v,int position);

        void onItemDefaultClick(View v,int position);

        void onItemDeleteClick(View v,int position);
    }

    public void setListener(AddressAdapterListener listener) {
        this.listener = listener;
    }


    public AddressListAdapter(ArrayList<AddressEntity> listData) {
        this.listData = listData;
    }

    @Override
    public HolderView onCreateViewHolder(ViewGroup parent, int viewType) {

        // Inflating against parent with attachToRoot false applies the row's layout params while
        // leaving it to the RecyclerView to add the view.
        return new HolderView(LayoutInflater.from(parent.getContext()).inflate(R.layout.adapter_address_list, parent, false));
    }

    @Override
    public int getItemCount() {
        return listData != null ? listData.size() : 0;
    }

    @Override
    public void onBindViewHolder(final HolderView holder, int position) {

        //记录position
        holder.itemView.setTag(position);
        holder.nameText.setText(listData.get(position).getName());
        holder.phoneText.setText(listData.get(position).getPhone());
        holder.addressText.setText(listData.get(position).getAddressDetails());
        // Only a defaultState of 1 selects defaultText. Both branches set the state because a
        // recycled holder may still be selected from an earlier row.
        if(listData.get(position).getDefaultState() == 1){
            holder.defaultText.setSelected(true);
        }else{
            holder.defaultText.setSelected(false);
        }

        // Listeners are set again on every bind. Each one replaces the listener the recycled view
        // already had, so a view never carries more than one.
        holder.itemView.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                if (listener != null) {
                    listener.onItemClick((int) holder.itemView.getTag());
                }
            }
        });

        holder.defaultText.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                if (listener != null) {
                    listener.onItemDefaultClick(v,(int) holder.itemView.getTag());
                }
            }
        });

        holder.deleteText.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                if (listener != null) {
                    listener.onItemDeleteClick(v,(int) holder.itemView.getTag());
                }
            }
        });

        holder.editText.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                if (listener != null) {
                    listener.onItemEditClick(v,(int) holder.itemView.getTag());
                }
            }
        });
    }

    class HolderView extends RecyclerView.ViewHolder {

        @Bind(R.id.address_list_name)
        TextView nameText;
        @Bind(R.id.address_list_phone)
        TextView phoneText;
        @Bind(R.id.address_list_detail)
        TextView addressText;
        @Bind(R.id.address_list_default)
        TextView defaultText;
        @Bind(R.id.address_list_edit)
        TextView editText;
        @Bind(R.id.address_list_delete)
        TextView deleteText;

        public HolderView(View itemView) {
            super(itemView);
            ButterKnife.bind(this, itemView);
        }
    }
}
