/*
 * Shows a list of OrderEntity orders in a RecyclerView, one adapter_order_list row per order, with
 * the holder's views filled through ButterKnife. onBindViewHolder first fills the header: seller
 * name, status colour, time, item count and total. It then shows either a strip of thumbnails,
 * when the order has more than one product, or a detail block for its only product. The
 * constructor works out the image size and thumbnail layout once, and every bind reuses them. Row
 * and strip clicks go to AdapterCallBackListener, and the clear and pay buttons go to
 * OrderListButtomListener, each with the row position.
 */
package com.evnetix.gywo.a_new.activity.order.old.adapter;

import android.app.Activity;
import android.content.Context;
import android.support.v7.widget.RecyclerView;
import android.text.TextUtils;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.RelativeLayout;
import android.widget.TextView;

import butterknife.ButterKnife;

import com.bumptech.glide.load.engine.DiskCacheStrategy;
import com.evnetix.gywo.R;
import com.evnetix.gywo.entity.order.OrderEntity;
import com.evnetix.gywo.http.HttpUrl;
import com.evnetix.gywo.util.CommonTools;
import com.evnetix.gywo.util.ImageSizeTools;
import com.evnetix.gywo.util.PublicTools;
import com.evnetix.gywo.util.TextUtil;
import com.nortalin.sdk.imageloader.XGlideUitl;
import com.nortalin.sdk.util.ProveUtil;

import java.util.ArrayList;

public class OldOrderListAdapter extends RecyclerView.Adapter<OldOrderListAdapter.holder>
{


    private Context context;
    private ArrayList<OrderEntity> listData;
    /**
     * One shared LayoutParams is applied to every thumbnail: a 60dp square with 12dp left and 10dp
     * top and bottom margins.
     */
    private LinearLayout.LayoutParams params;
    /**
     * Holds width and height in pixels, both taken from order_img_size. It is passed to the image
     * loader and also used to build the server size suffix in image URLs.
     */
    private int[] imageSize ;
    private AdapterCallBackListener listener ;
    public OrderListButtomListener orderListButtomListener;


    public void setOrderListButtomListener(OrderListButtomListener orderListButtomListener) {
        this.orderListButtomListener = orderListButtomListener;
    }

    public void setListener(AdapterCallBackListener listener) {
        this.listener = listener;
    }

    /**
     * Gets the row position for taps on the whole row and on the thumbnail strip.
     */
    public interface AdapterCallBackListener {
        void onItemClick(int position);
    }
    public OldOrderListAdapter(Context context, ArrayList<OrderEntity> listData)
    {
        this.context = context;
        this.listData = listData;
        // Both entries come from the same dimension, so requested images are square; the float
        // pixel value is truncated to an int.
        imageSize = new int[] { (int) context.getResources().getDimension(R.dimen.order_img_size), (int) context.getResources().getDimension(R.dimen.order_img_size) };
        params = new LinearLayout.LayoutParams(CommonTools.dip2px(context, 60.0F), CommonTools.dip2px(context, 60.0F));
        params.setMargins(CommonTools.dip2px(context, 12.0F), CommonTools.dip2px(context, 10.0F), 0, CommonTools.dip2px(context, 10.0F));
    }

    @Override
    public holder onCreateViewHolder(ViewGroup parent, int viewType) {
        return new holder(LayoutInflater.from(context).inflate(R.layout.adapter_order_list, parent, false));
    }

    @Override
    public int getItemCount() {
        // A null list gives zero rows, so nothing is bound.
        return listData != null ? listData.size() : 0;
    }

    @Override
    public void onBindViewHolder(final holder holder, final int position) {
        // The position is kept in the view's tag, and the click handlers read the tag when tapped,
        // so they report the position of the latest bind.
        holder.itemView.setTag(position);
        holder.itemView.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                if (listener != null) {
                    listener.onItemClick((Integer) holder.itemView.getTag());
                }
            }
        });

        String seckillFlag = "";//秒杀标志位，非空且不为0时显示秒杀标识

        // An empty issekill becomes "", so the check below needs only two string comparisons.
        if (TextUtil.isEmpty(listData.get(position).issekill)) {
            seckillFlag = "";
        }else {
            seckillFlag = listData.get(position).issekill;
        }

        // For example, "1" shows the flash-sale badge, while "0" or an empty value hides it.
        if (!seckillFlag.equals("0") && !seckillFlag.equals("")){
            holder.iv_miaosha.setVisibility(View.VISIBLE);
        }else {
            holder.iv_miaosha.setVisibility(View.GONE);
        }



        holder.oederCodeText.setText(listData.get(position).partnerName);
        PublicTools.setColorText(holder.stateText, listData.get(position).getOrderStatus());
        holder.timeText.setText(listData.get(position).getCreateTime());
        // The count is placed between two string resources, prefix + getNum() + suffix.
        holder.totalText.setText(context.getString(R.string.order_list_total_text1) + listData.get(position).getNum()
                + context.getString(R.string.order_list_total_text2));
        // The total is the app_price prefix followed by CommodityTools-style formatting from
        // CommonTools.addDecimals.
        holder.totalPriceText.setText(context.getString(R.string.app_price) + CommonTools.addDecimals(listData.get(position).getTotalCost()));
        holder.specText.setText(listData.get(position).specifications);
        // Orders with one product take the else branch, which reads element 0, so every order
        // needs at least one product in its list.
        if (listData.get(position).getProductsList().size() > 1)
        {

            holder.contentLayout.setVisibility(View.VISIBLE);
            holder.oneItemLayout.setVisibility(View.GONE);
            // The context is cast to Activity here, so an adapter built with any other kind of
            // Context fails on the first multi-product row.
            holder.contentLayout.setMinimumWidth(CommonTools.getScreenWidth((Activity) context));
            // A recycled holder still has the thumbnails from its previous order; without clearing
            // them, images would pile up across binds.
            holder.contentLayout.removeAllViews();
            for (int i = 0; i < listData.get(position).getProductsList().size(); i++)
            {
                ImageView imageView = new ImageView(context);
                imageView.setLayoutParams(params);
                // An empty image path shows the default drawable straight away, with no load
                // request.
                if (ProveUtil.isTextEmpty(listData.get(position).getProductsList().get(i).getPrimeImageUrl()))
                {
                    imageView.setImageResource(R.drawable.commodity_item_default);
                }
                else
                {
                    // The URL is the image host prefix, then the product's path, then a fixed-size
                    // suffix built from imageSize. The default drawable is passed twice, once for
                    // while loading and once for a failed load.
                    XGlideUitl.loadImage(context,imageView, HttpUrl.getInstance().IMAGE_PAHT_HEAD + listData.get(position).getProductsList().get(i).getPrimeImageUrl()
                                    + ImageSizeTools.setImageServiceSize(ImageSizeTools.MODE_FIXED, imageSize[0], imageSize[1]),
                            imageSize,DiskCacheStrategy.ALL,  R.drawable.commodity_item_default,R.drawable.commodity_item_default,0,false);
                }
                holder.contentLayout.addView(imageView);
            }

            // A tap on the strip sends the same tagged position as a tap on the whole row.
            holder.contentLayout.setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View view) {
                    if (listener != null) {
                        listener.onItemClick((Integer) holder.itemView.getTag());
                    }
                }
            });
        }
        else {
            // Both visibilities are set on every bind, because a recycled holder may come from a
            // multi-product row.
            holder.contentLayout.setVisibility(View.GONE);
            holder.oneItemLayout.setVisibility(View.VISIBLE);
            holder.nameText.setText(listData.get(position).getProductsList().get(0).getName());
            holder.pricetText.setText(context.getString(R.string.app_price)
                    + CommonTools.addDecimals(listData.get(position).getProductsList().get(0).getPrice()));
            // Quantity is set only when both qty and num are non-empty; otherwise numberText is
            // cleared.
            if (!TextUtils.isEmpty(listData.get(position).getProductsList().get(0).getQty())
                    && !TextUtils.isEmpty(listData.get(position).getProductsList().get(0).getNum()))
            {
                // Only qty is shown, after the app_num prefix, even though num must also be
                // non-empty to get here.
                holder.numberText.setText(context.getString(R.string.app_num) + listData.get(position).getProductsList().get(0).getQty());
            }
            else
            {
                // Clearing the text stops a recycled row from keeping the quantity of an earlier
                // order.
                holder.numberText.setText("");
            }
            if (ProveUtil.isTextEmpty(listData.get(position).getProductsList().get(0).getPrimeImageUrl()))
            {
                holder.bodyImg.setImageResource(R.drawable.commodity_item_default);
            }
            else
            {
                XGlideUitl.loadImage(context,holder.bodyImg, HttpUrl.getInstance().IMAGE_PAHT_HEAD + listData.get(position).getProductsList().get(0).getPrimeImageUrl()
                                + ImageSizeTools.setImageServiceSize(ImageSizeTools.MODE_FIXED, imageSize[0], imageSize[1]),
                        imageSize, DiskCacheStrategy.ALL, R.drawable.commodity_item_default,R.drawable.commodity_item_default,0, false);
            }
        }

        // Unlike the row click, the clear and pay handlers capture the position at bind time
        // instead of reading the tag.
        holder.tv_clear.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                if (orderListButtomListener != null) {
                    orderListButtomListener.orderListButtonClearListener(position);
                }
            }
        });
        holder.tv_pay.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                if (orderListButtomListener != null) {
                    orderListButtomListener.orderListButtonPayListener(position);
                }
            }
        });
        // The more area is hidden on every row, whatever the order data.
        holder.rl_more.setVisibility(View.GONE);
    }




    /**
     * The fields are package-private so the binder in this package can assign them; they stay null
     * until the constructor's bind call.
     */
    class holder extends RecyclerView.ViewHolder
    {
        TextView oederCodeText;
        TextView stateText;
        TextView timeText;
        TextView totalText;
        TextView totalPriceText;
        ImageView iv_miaosha;
        LinearLayout contentLayout;
        LinearLayout oneItemLayout;
        TextView nameText;
        TextView specText;
        TextView pricetText;
        TextView numberText;
        ImageView bodyImg;
        RelativeLayout rl_more;
        TextView tv_clear;
        TextView tv_pay;

        public holder(View itemView)
        {
            super(itemView);
            // Fills every field from itemView through the matching ViewBinder; a missing id fails
            // here, when the row is created.
            ButterKnife.bind(this, itemView);
        }
    }

    /** 列表中按钮监听 **/
    public interface OrderListButtomListener {
        /**
         * Receives the position captured when the row was bound.
         */
        void orderListButtonClearListener(int position);

        void orderListButtonPayListener(int position);
    }
}
