/*
 * Fills the home grid with products, each shown as a square image, a name and a price, except the
 * last list entry, whose cell shows only the allText view. The cell size is worked out once in the
 * constructor from the screen width and the column count. That square size drives both the layout
 * params applied on every bind and the image size requested from the server. Cells are reused
 * through a HolderView tag.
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

public class GridViewAdapter extends BaseAdapter {

    private ArrayList<CommodityEntity> listData;
    private Context context;

    private LinearLayout.LayoutParams layoutParams;

    private int[] imageSize;

    /**
     * context must be an Activity because it is cast to get the screen width, and number must not
     * be 0 or the division throws ArithmeticException.
     */
    public GridViewAdapter(Context context, int number, ArrayList<CommodityEntity> listData) {

        this.context = context;
        this.listData = listData;

        int width = CommonTools.getScreenWidth((Activity) context);
        // Example: a 1080 px screen with number 3 gives 360, and if dip2px returns 30 for 10, each
        // cell is 330 by 330.
        width = width / number;
        width = width - CommonTools.dip2px(context, 10);
        imageSize = new int[]{width,width};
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
    public View getView(int position, View convertView, ViewGroup parent) {
        HolderView holderView;
        if (convertView == null) {

            holderView = new HolderView();
            convertView = LayoutInflater.from(context).inflate(R.layout.adapter_home_gridview, null);

            holderView.layout = (FrameLayout) convertView.findViewById(R.id.adapter_home_gridview_layout);
            holderView.bodyImg = (ImageView) convertView.findViewById(R.id.adapter_home_gridview_img);
            holderView.allText = (TextView) convertView.findViewById(R.id.adapter_home_gridview_text);
            holderView.titleText = (TextView) convertView.findViewById(R.id.adapter_home_gridview_title);
            holderView.priceText = (TextView) convertView.findViewById(R.id.adapter_home_gridview_price);
            convertView.setTag(holderView);
        } else {
            holderView = (HolderView) convertView.getTag();
        }
        // Applied on every bind, so new and reused cells alike get the square size.
        holderView.layout.setLayoutParams(layoutParams);
        // With 5 entries, positions 0 to 3 show products and position 4 hides the image and shows
        // allText; a one-entry list shows only that cell.
        if (position < listData.size() - 1) {
            holderView.bodyImg.setVisibility(View.VISIBLE);
            holderView.allText.setVisibility(View.GONE);

            // An empty image path shows the default drawable without a request; otherwise the URL
            // joins the server head, the path and a fixed-mode size suffix for imageSize.
            if (ProveUtil.isTextEmpty(listData.get(position).getPrimeImageUrl())) {
                holderView.bodyImg.setImageResource(R.drawable.commodity_item_default);
            } else {
                XGlideUitl.loadImage(context, holderView.bodyImg, HttpUrl.getInstance().IMAGE_PAHT_HEAD + listData.get(position).getPrimeImageUrl() + ImageSizeTools.setImageServiceSize(ImageSizeTools.MODE_FIXED, imageSize[0], imageSize[1]),
                        imageSize,
                        DiskCacheStrategy.ALL,
                        R.drawable.commodity_item_default,
                        R.drawable.commodity_item_default,
                        0, false);
            }
            holderView.titleText.setText(listData.get(position).getName());
            // The price text is the app_price string followed by whatever CommonTools.addDecimals
            // returns for the selling price.
            holderView.priceText.setText(context.getString(R.string.app_price) + CommonTools.addDecimals(listData.get(position).getSellingPrice()));

        } else {
            holderView.bodyImg.setVisibility(View.GONE);
            holderView.allText.setVisibility(View.VISIBLE);
        }

        return convertView;
    }

    class HolderView {
        private FrameLayout layout;
        private ImageView bodyImg;
        private TextView allText;
        private TextView titleText;
        private TextView priceText;

    }

}
