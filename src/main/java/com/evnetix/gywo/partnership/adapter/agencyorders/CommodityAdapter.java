/*
 * Shows each merchant commodity as a row with image, name, specifications and selling price, and
 * reports taps on the row's + to the listener by position. The adapter keeps no selection of its
 * own; what follows a tap is up to the listener.
 */
package com.evnetix.gywo.partnership.adapter.agencyorders;

import android.content.Context;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.BaseAdapter;
import android.widget.ImageView;
import android.widget.TextView;

import com.evnetix.gywo.R;
import com.evnetix.gywo.partnership.bean.AgencyOrders.AgeOrderMerchantBean;
import com.evnetix.gywo.util.AppUtils;
import com.nostra13.universalimageloader.core.ImageLoader;

import java.util.List;

/**
 * 代下单  商品列表; the + of a line opens the add-to-cart popup for it.
 */
public class CommodityAdapter extends BaseAdapter {

    /**
     * Called with the row position in the list given to the constructor.
     */
    public interface CommodityLoadListener {
        void selectCommodity(int position);
    }

    private Context context;
    private List<AgeOrderMerchantBean> list;
    private CommodityLoadListener listener;

    public CommodityAdapter(Context context, List<AgeOrderMerchantBean> list, CommodityLoadListener listener) {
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
        AgeOrderMerchantBean bean = list.get(position);
        ImageView image = (ImageView) convertView.findViewById(R.id.item_par_img);
        // The shared row layout needs the image turned on; ImageLoader loads the picture
        // asynchronously from the image host followed by primeImageUrl.
        image.setVisibility(View.VISIBLE);
        ImageLoader.getInstance().displayImage("http://images.example/" + bean.getPrimeImageUrl(), image);
        ((TextView) convertView.findViewById(R.id.item_par_title)).setText(bean.getName());
        ((TextView) convertView.findViewById(R.id.item_par_detail)).setText(bean.getSpecifications());
        ((TextView) convertView.findViewById(R.id.item_par_extra)).setText("￥" + AppUtils.formatPrice(bean.getSellingPrice()));
        View add = convertView.findViewById(R.id.item_par_plus);
        add.setVisibility(View.VISIBLE);
        // Re-set on every bind, so a recycled row reports its current position, not the one it was
        // first created for.
        add.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                listener.selectCommodity(position);
            }
        });
        return convertView;
    }
}
