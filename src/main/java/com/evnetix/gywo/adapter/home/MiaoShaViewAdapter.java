/*
 * Shows a grid of commodity cells, each a square image with a name and a price, from a list owned
 * by the caller. The constructor derives one square cell size from the screen width and the column
 * count. It stores that size both as layout params and as the requested image size, so every cell
 * and every image request share the same dimensions. getView recycles cells through a holder kept
 * in the view tag and rebinds every field on each call.
 */
package com.evnetix.gywo.adapter.home;

import android.app.Activity;
import android.content.Context;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.BaseAdapter;
import android.widget.FrameLayout;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.TextView;

import com.bumptech.glide.load.engine.DiskCacheStrategy;
import com.evnetix.gywo.R;
import com.evnetix.gywo.entity.home.CommodityEntity;
import com.evnetix.gywo.http.HttpUrl;
import com.evnetix.gywo.util.CommonTools;
import com.evnetix.gywo.util.ImageSizeTools;
import com.nortalin.sdk.imageloader.XGlideUitl;
import com.nortalin.sdk.util.ProveUtil;

import java.util.ArrayList;

public class MiaoShaViewAdapter extends BaseAdapter {
    private Context context;
    private ArrayList<CommodityEntity> listData;
    private LinearLayout.LayoutParams layoutParams;
    private int[] imageSize;

    public MiaoShaViewAdapter(Context context, int gridColumns, ArrayList<CommodityEntity> listData) {
        this.context = context;
        this.listData = listData;
        // The context must be an Activity or the cast throws. The division is integer division: a
        // 1080 px screen with 2 columns gives 540, and subtracting the px value dip2px returns for
        // 10 (30 at density 3) leaves 510.
        int width = CommonTools.getScreenWidth((Activity) context) / gridColumns - CommonTools.dip2px(context, 10);
        // Width and height are equal, so both the image request and the cell are square.
        imageSize = new int[]{width, width};
        layoutParams = new LinearLayout.LayoutParams(width, width);
    }

    @Override
    public int getCount() {
        return listData == null ? 0 : listData.size();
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
    public View getView(final int position, View convertView, ViewGroup parent) {
        // The holder is created only when a fresh row is inflated; a recycled row brings its
        // holder back from its tag.
        HolderView holder;
        if (convertView == null) {
            holder = new HolderView();
            convertView = LayoutInflater.from(context).inflate(R.layout.adapter_home_gridview, null);
            holder.layout = (FrameLayout) convertView.findViewById(R.id.adapter_home_gridview_layout);
            holder.bodyImg = (ImageView) convertView.findViewById(R.id.adapter_home_gridview_img);
            holder.allText = (TextView) convertView.findViewById(R.id.adapter_home_gridview_text);
            holder.titleText = (TextView) convertView.findViewById(R.id.adapter_home_gridview_title);
            holder.priceText = (TextView) convertView.findViewById(R.id.adapter_home_gridview_price);
            convertView.setTag(holder);
        } else {
            holder = (HolderView) convertView.getTag();
        }

        // A recycled cell may still carry another row's state, so size and visibility are reset on
        // every call before the row's data is applied.
        holder.layout.setLayoutParams(layoutParams);
        holder.bodyImg.setVisibility(View.VISIBLE);
        holder.allText.setVisibility(View.INVISIBLE);

        // An empty image path shows the local default drawable and makes no network request.
        if (ProveUtil.isTextEmpty(listData.get(position).getPrimeImageUrl())) {
            holder.bodyImg.setImageResource(R.drawable.commodity_item_default);
        } else {
            // The URL joins the shared image head, the row's path and a size suffix built from the
            // same width and height passed as imageSize.
            XGlideUitl.loadImage(
                    context,
                    holder.bodyImg,
                    HttpUrl.getInstance().IMAGE_PAHT_HEAD + listData.get(position).getPrimeImageUrl()
                            + ImageSizeTools.setImageServiceSize(ImageSizeTools.MODE_FIXED, imageSize[0], imageSize[1]),
                    imageSize,
                    DiskCacheStrategy.ALL,
                    R.drawable.commodity_item_default,
                    R.drawable.commodity_item_default,
                    0,
                    false);
        }
        holder.titleText.setText(listData.get(position).getName());
        // The label is the app price string followed by the formatted selling price.
        holder.priceText.setText(context.getString(R.string.app_price)
                + CommonTools.addDecimals(listData.get(position).getSellingPrice()));
        return convertView;
    }

    /**
     * Keeps the views found once at inflation, so rebinding needs no findViewById.
     */
    class HolderView {
        private FrameLayout layout;
        private ImageView bodyImg;
        private TextView allText;
        private TextView titleText;
        private TextView priceText;
    }
}
