/*
 * Lists a partner's merchants in item_par_row rows with image, name, contact name and mobile,
 * address with delivery area, and a 下单 button. The button reports the row position through
 * MerchantItemListener. The area name comes from matching the merchant's areaId against a district
 * list supplied separately with setAreaList; when nothing matches, the merchant's businessAreas
 * text is used instead. setData and setAreaList both swap the reference and call
 * notifyDataSetChanged, so rows redraw with the new data.
 */
package com.evnetix.gywo.partnership.adapter.merchant;

import android.content.Context;
import android.text.TextUtils;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.BaseAdapter;
import android.widget.ImageView;
import android.widget.TextView;

import com.evnetix.gywo.R;
import com.evnetix.gywo.partnership.bean.merchant.DeliverDistriceBean;
import com.evnetix.gywo.partnership.bean.merchant.ParMerchantBean;
import com.nostra13.universalimageloader.core.ImageLoader;

import java.util.ArrayList;
import java.util.List;

/**
 * 合伙人  商户列表: each merchant with its contact, address and delivery area, and a 下单 button.
 */
public class MerchantListAdapter extends BaseAdapter {

    public interface MerchantItemListener {
        void onMerchantOrderClick(int position);
    }

    private Context context;
    private List<ParMerchantBean> merchants;
    private MerchantItemListener listener;
    /**
     * Starts empty so that areaName works before setAreaList is called. Until then each merchant
     * falls back to its businessAreas.
     */
    private List<DeliverDistriceBean> areaList = new ArrayList<DeliverDistriceBean>();

    public MerchantListAdapter(Context context, List<ParMerchantBean> merchants, MerchantItemListener listener) {
        this.context = context;
        this.merchants = merchants;
        this.listener = listener;
    }

    /**
     * This swaps the list reference and copies no items. Positions reported afterwards index the
     * new list.
     */
    public void setData(List<ParMerchantBean> merchants) {
        this.merchants = merchants;
        notifyDataSetChanged();
    }

    /**
     * The reference is kept, so later edits to the passed list show on the next redraw.
     */
    public void setAreaList(ArrayList<DeliverDistriceBean> areaList) {
        this.areaList = areaList;
        notifyDataSetChanged();
    }

    /**
     * A linear search where the first match wins. With districts [{id "3", name "X"}], a merchant
     * with areaId "3" gets "X" and one with areaId "4" gets businessAreas. TextUtils.equals treats
     * two nulls as equal, so a district with a null id matches a merchant with a null areaId.
     */
    private String areaName(ParMerchantBean bean) {
        for (DeliverDistriceBean area : areaList) {
            if (TextUtils.equals(area.getId(), bean.getAreaId())) {
                return area.getName();
            }
        }
        return bean.getBusinessAreas();
    }

    @Override
    public int getCount() {
        return merchants.size();
    }

    @Override
    public Object getItem(int position) {
        return merchants.get(position);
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
        ParMerchantBean bean = merchants.get(position);
        ImageView image = (ImageView) convertView.findViewById(R.id.item_par_img);
        image.setVisibility(View.VISIBLE);
        // The image is requested on every bind, so a recycled row is pointed at the current
        // merchant's picture.
        ImageLoader.getInstance().displayImage("http://cdn.example/" + bean.getImage(), image);
        ((TextView) convertView.findViewById(R.id.item_par_title)).setText(bean.getName());
        ((TextView) convertView.findViewById(R.id.item_par_detail)).setText(bean.getContactName() + "  " + bean.getContactMobile());
        // When both the lookup and the fallback give null or empty, the extra line shows only the
        // address detail.
        String area = areaName(bean);
        ((TextView) convertView.findViewById(R.id.item_par_extra)).setText(TextUtils.isEmpty(area) ? bean.getAddressDetail() : bean.getAddressDetail() + "  " + area);
        TextView order = (TextView) convertView.findViewById(R.id.item_par_action);
        order.setVisibility(View.VISIBLE);
        order.setText("下单");
        // This is set again on every bind so the captured position matches the recycled row.
        order.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                listener.onMerchantOrderClick(position);
            }
        });
        return convertView;
    }
}
