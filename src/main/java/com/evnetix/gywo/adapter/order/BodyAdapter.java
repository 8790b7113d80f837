/*
 * Lists the products of one order as rows showing a name, a price, a summed count, an image and a
 * pay-state flag. The constructor fixes the image request size from the order_img_size dimension.
 * It also stores a single payStatus that is shared by every row. getView reuses rows through a
 * holder kept in the view tag and sets every view on each call, because a recycled row still shows
 * the previous row's values.
 */
package com.evnetix.gywo.adapter.order;

import android.content.Context;
import android.text.TextUtils;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.BaseAdapter;
import android.widget.ImageView;
import android.widget.TextView;

import com.bumptech.glide.load.engine.DiskCacheStrategy;
import com.evnetix.gywo.R;
import com.evnetix.gywo.entity.order.OrderBodyEntity;
import com.evnetix.gywo.http.HttpUrl;
import com.evnetix.gywo.util.CommonTools;
import com.evnetix.gywo.util.ImageSizeTools;
import com.nortalin.sdk.imageloader.XGlideUitl;
import com.nortalin.sdk.util.ProveUtil;

import java.util.ArrayList;

public class BodyAdapter extends BaseAdapter {
    private Context mContext;
    private ArrayList<OrderBodyEntity> listData;
    /**
     * Pay state for the whole order: 0 selects the unpaid flag, and any other value selects the
     * paid one.
     */
    private int payStatus;
    private int[] imageSize;

    public BodyAdapter(Context mContext, ArrayList<OrderBodyEntity> listData, int payStatus) {
        this.mContext = mContext;
        this.payStatus = payStatus;
        // getDimension returns pixels as a float, and the cast drops the fraction. The same value
        // is used for both width and height.
        imageSize = new int[]{(int) mContext.getResources().getDimension(R.dimen.order_img_size), (int) mContext.getResources().getDimension(R.dimen.order_img_size)};
        this.listData = listData;
    }

    @Override
    public int getCount() {
        return listData != null ? listData.size() : 0;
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
        if (convertView == null) {
            holderView = new HolderView();
            // Inflating with a null parent means the layout's root params are not applied to the
            // row.
            convertView = LayoutInflater.from(mContext).inflate(R.layout.view_order, null);
            holderView.nameText = (TextView) convertView.findViewById(R.id.tv_order_name);
            holderView.pricetText = (TextView) convertView.findViewById(R.id.tv_money);
            holderView.numberText = (TextView) convertView.findViewById(R.id.tv_order_code);
            holderView.bodyImg = (ImageView) convertView.findViewById(R.id.iv_image);
            holderView.flagImg = (ImageView) convertView.findViewById(R.id.iv_order_flag);
            convertView.setTag(holderView);
        } else {
            holderView = (HolderView) convertView.getTag();
        }
        holderView.nameText.setText(listData.get(position).getName());
        holderView.pricetText.setText(mContext.getString(R.string.app_price)
                + CommonTools.addDecimals(listData.get(position).getPrice()));
        // Both counts must be non-empty and parse as ints. The label shows their sum, so qty "3"
        // and num "1" show 4. If either is empty the label is cleared.
        if (!TextUtils.isEmpty(listData.get(position).getQty()) && !TextUtils.isEmpty(listData.get(position).getNum())) {
            // A value that is not a valid int makes Integer.valueOf throw NumberFormatException,
            // which the code does not catch.
            int qty = Integer.valueOf(listData.get(position).getQty());
            int giftqty = Integer.valueOf(listData.get(position).getNum());
            // The sum is appended after the app_num string.
            holderView.numberText.setText(mContext.getString(R.string.app_num) + (qty + giftqty));
        } else {
            holderView.numberText.setText("");
        }

        // An empty image path falls back to the default drawable and makes no network request.
        if (ProveUtil.isTextEmpty(listData.get(position).getPrimeImageUrl())) {
            holderView.bodyImg.setImageResource(R.drawable.commodity_item_default);
        } else {
            // The URL joins the shared image head, the row's path and a size suffix built from the
            // same square size passed as imageSize.
            XGlideUitl.loadImage(
                    mContext,
                    holderView.bodyImg,
                    HttpUrl.getInstance().IMAGE_PAHT_HEAD + listData.get(position).getPrimeImageUrl()
                            + ImageSizeTools.setImageServiceSize(ImageSizeTools.MODE_FIXED, imageSize[0], imageSize[1]),
                    imageSize,
                    DiskCacheStrategy.ALL,
                    R.drawable.commodity_item_default,
                    R.drawable.commodity_item_default,
                    0,
                    false);
        }
        // Only the first row shows the flag, so it appears once at the top of the order's
        // products.
        if (position == 0) {
            holderView.flagImg.setVisibility(View.VISIBLE);
        } else {
            holderView.flagImg.setVisibility(View.GONE);
        }

        // The image comes from the order-wide payStatus, so every row is given the same flag
        // image.
        if (payStatus == 0) {
            holderView.flagImg.setImageResource(R.drawable.order_flag_unpay);
        } else {
            holderView.flagImg.setImageResource(R.drawable.order_flag_pay);
        }


        return convertView;
    }

    /**
     * Holds the row's views, found once when the row is inflated.
     */
    private class HolderView {
        TextView nameText;
        TextView pricetText;
        TextView numberText;
        ImageView bodyImg;
        ImageView flagImg;
    }
}
