/*
 * Shows partnership commodities as image rows with name, specifications and selling price; the
 * image comes from the image host followed by primeImageUrl.
 */
package com.evnetix.gywo.partnership.adapter.commodity;

import android.content.Context;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.BaseAdapter;
import android.widget.ImageView;
import android.widget.TextView;

import com.evnetix.gywo.R;
import com.evnetix.gywo.partnership.bean.commodity.PartnershipListBean;
import com.evnetix.gywo.util.AppUtils;
import com.nostra13.universalimageloader.core.ImageLoader;

import java.util.List;

/**
 * 合伙人  商品列表
 */
public class PartnershipCommodityAdapter extends BaseAdapter {
    private Context context;
    private List<PartnershipListBean> mDataList;

    public PartnershipCommodityAdapter(Context context, List<PartnershipListBean> dataList) {
        this.context = context;
        this.mDataList = dataList;
    }

    /**
     * Returns the held list itself, so changes made to it show only after notifyDataSetChanged.
     */
    public List<PartnershipListBean> getmDataList() {
        return mDataList;
    }

    /**
     * Replaces the list reference without redrawing, so call notifyDataSetChanged afterwards; a
     * null list makes getCount throw.
     */
    public void setmDataList(List<PartnershipListBean> dataList) {
        this.mDataList = dataList;
    }

    @Override
    public int getCount() {
        return mDataList.size();
    }

    @Override
    public Object getItem(int position) {
        return mDataList.get(position);
    }

    @Override
    public long getItemId(int position) {
        // Ids are positions, so they are not stable across list changes.
        return position;
    }

    @Override
    public View getView(int position, View convertView, ViewGroup parent) {
        if (convertView == null) {
            convertView = LayoutInflater.from(context).inflate(R.layout.item_par_row, parent, false);
        }
        PartnershipListBean bean = mDataList.get(position);
        ImageView image = (ImageView) convertView.findViewById(R.id.item_par_img);
        // The image view is turned on at each bind; the count and +/- views are left as the row
        // layout defines them.
        image.setVisibility(View.VISIBLE);
        ImageLoader.getInstance().displayImage("http://images.example/" + bean.getPrimeImageUrl(), image);
        ((TextView) convertView.findViewById(R.id.item_par_title)).setText(bean.getName());
        ((TextView) convertView.findViewById(R.id.item_par_detail)).setText(bean.getSpecifications());
        ((TextView) convertView.findViewById(R.id.item_par_extra)).setText("￥" + AppUtils.formatPrice(bean.getSellingPrice()));
        return convertView;
    }
}
