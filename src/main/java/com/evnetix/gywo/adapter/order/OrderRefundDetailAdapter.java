/*
 * Backs a ListView of refund detail rows, each built from adapter_order_refund_detail with a name,
 * spec, price, count and image. getView reuses a row's HolderView through the view tag, so the
 * findViewById lookups run only when a row is first inflated. Every row shows the fixed text and
 * the default commodity image set in getView.
 */
package com.evnetix.gywo.adapter.order;

import android.content.Context;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.BaseAdapter;
import android.widget.ImageView;
import android.widget.TextView;

import com.evnetix.gywo.R;
import com.evnetix.gywo.entity.order.OrderBodyEntity;

import java.util.ArrayList;

public class OrderRefundDetailAdapter extends BaseAdapter {

    private Context mContext;
    /**
     * 图片大小
     */
    private int[] imageSize;
    private ArrayList<OrderBodyEntity> listData;

    public OrderRefundDetailAdapter(Context context) {

        this.mContext = context;
        // getDimension returns pixels as a float and the cast truncates, so 60.75 becomes 60.
        // Width and height both come from the same order_detail_img_size dimension.
        imageSize = new int[]{(int) context.getResources().getDimension(R.dimen.order_detail_img_size),
                (int) context.getResources().getDimension(R.dimen.order_detail_img_size)};
    }


    @Override
    public int getCount() {
        // Returns the list size, or 4 when listData is null.
        return listData != null ? listData.size() : 4;
    }

    @Override
    public Object getItem(int position) {
        return null;
    }

    @Override
    public long getItemId(int position) {
        return 0;
    }

    @Override
    public View getView(int position, View convertView, ViewGroup parent) {
        HolderView holderView;
        // A null convertView means no row is available to reuse. In that case a row is inflated,
        // its five views are looked up once and they are kept in a HolderView on the tag. A
        // recycled row gets its holder back from the tag instead.
        if (convertView == null) {
            holderView = new HolderView();
            // With a null root, the layout_ attributes on the layout's root view are not applied.
            convertView = LayoutInflater.from(mContext).inflate(R.layout.adapter_order_refund_detail, null);
            holderView.nameText = (TextView) convertView.findViewById(R.id.adapter_order_refund_detail_name);
            holderView.pricetText = (TextView) convertView.findViewById(R.id.adapter_order_refund_detail_price);
            holderView.numberText = (TextView) convertView.findViewById(R.id.adapter_order_refund_detail_count);
            holderView.specText = (TextView) convertView.findViewById(R.id.adapter_order_refund_detail_spec);
            holderView.bodyImg = (ImageView) convertView.findViewById(R.id.adapter_order_refund_detail_img_itemicon);
            convertView.setTag(holderView);
        } else {
            holderView = (HolderView) convertView.getTag();
        }

        holderView.nameText.setText("标题");
        holderView.specText.setText("1kg/件");
        holderView.pricetText.setText(mContext.getResources().getString(R.string.app_price) + "153.00");
        holderView.numberText.setText(mContext.getResources().getString(R.string.app_num) + "2");
        holderView.bodyImg.setImageResource(R.drawable.commodity_item_default);
        return convertView;
    }

    /**
     * Caches one row's views so that getView avoids repeated findViewById calls.
     */
    private class HolderView {
        TextView nameText;
        TextView pricetText;
        TextView numberText;
        TextView specText;
        ImageView bodyImg;
    }
}
