/*
 * Shows a RecyclerView list of orders with shop name, status, time, item count and total. Each
 * order shows either a strip of product thumbnails, when it has more than one product, or a single
 * product's details. Rows are inflated in onCreateViewHolder, bound by ButterKnife in the holder's
 * constructor, and filled in onBindViewHolder. onBindViewHolder resets every view and listener
 * because holders are recycled. Taps go out through two optional listeners: one for the whole row
 * and one for the clear and pay buttons, each given the row position.
 */
package com.evnetix.gywo.adapter.order;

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

public class OrderListAdapter extends RecyclerView.Adapter<OrderListAdapter.holder> {
    private Context context;
    private ArrayList<OrderEntity> listData;
    /**
     * One square request size from order_img_size, shared by the single-product image and every
     * thumbnail.
     */
    private int[] imageSize;
    private LinearLayout.LayoutParams params;
    /**
     * Row-tap listener. While it is null, row taps do nothing.
     */
    private OrderListAdapter.AdapterCallBackListener listener;
    /**
     * Listener for the clear and pay buttons. While it is null, the buttons do nothing.
     */
    public OrderListAdapter.OrderListButtomListener orderListButtomListener;

    public void setOrderListButtomListener(OrderListButtomListener orderListButtomListener) {
        this.orderListButtomListener = orderListButtomListener;
    }

    public void setListener(AdapterCallBackListener listener) {
        this.listener = listener;
    }

    // 使用接口回调将点击事件返回给外面使用
    public interface AdapterCallBackListener {
        void onItemClick(int position);
    }

    /**
     * Each method receives the position of the row whose button was tapped.
     */
    public interface OrderListButtomListener {
        void orderListButtonClearListener(int position);

        void orderListButtonPayListener(int position);
    }

    public OrderListAdapter(Context context, ArrayList<OrderEntity> listData) {
        this.context = context;
        this.listData = listData;
        imageSize = new int[]{(int) context.getResources().getDimension(R.dimen.order_img_size),
                (int) context.getResources().getDimension(R.dimen.order_img_size)};
        // Params for each thumbnail in the multi-product strip: a 60 dp square from dip2px, with
        // margins of 12 left, 10 top, 0 right and 10 bottom. One instance is created here and
        // shared by every thumbnail.
        params = new LinearLayout.LayoutParams(CommonTools.dip2px(context, 60),
                CommonTools.dip2px(context, 60));
        params.setMargins(CommonTools.dip2px(context, 12), CommonTools.dip2px(context, 10), 0,
                CommonTools.dip2px(context, 10));
    }

    @Override
    public holder onCreateViewHolder(ViewGroup parent, int viewType) {
        // Passing the parent with false applies the RecyclerView's layout params without attaching
        // the row; the RecyclerView attaches it itself.
        return new holder(LayoutInflater.from(context).inflate(R.layout.adapter_order_list,
                parent, false));
    }

    @Override
    public int getItemCount() {
        return listData != null ? listData.size() : 0;
    }

    /**
     * Field names must match the generated binder, which assigns each one by id.
     */
    class holder extends RecyclerView.ViewHolder {
        TextView oederCodeText;
        TextView stateText;
        TextView timeText;
        TextView totalText;//品总计 N 件品
        TextView totalPriceText;
        ImageView iv_miaosha; // 是否是秒杀商品
        LinearLayout contentLayout;
        LinearLayout oneItemLayout;
        TextView nameText;
        TextView specText;
        TextView pricetText;
        TextView numberText;
        ImageView bodyImg;
        RelativeLayout rl_more;//按钮布局
        TextView tv_clear;//按钮 取消清除订单
        TextView tv_pay; //按钮 去支付

        public holder(View itemView) {
            super(itemView);
            ButterKnife.bind(this, itemView);
        }
    }

    @Override
    public void onBindViewHolder(final holder holder, int position) {
        // The tag holds the position at bind time. Both row tap handlers read it back, and
        // rebinding a recycled holder overwrites it.
        holder.itemView.setTag(position);

        holder.itemView.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                if (listener != null) {
                    listener.onItemClick((int) holder.itemView.getTag());
                }
            }
        });

        // The badge shows for any non-empty value other than "0": "1" shows it, while "0" or an
        // empty value hides it.
        if (!TextUtil.isEmpty(listData.get(position).issekill) && !listData.get(position).issekill.equals("0")) {
            holder.iv_miaosha.setVisibility(View.VISIBLE);
        } else {
            holder.iv_miaosha.setVisibility(View.GONE);
        }
        holder.oederCodeText.setText(listData.get(position).partnerName);
        // PublicTools sets the status text and its colour from the numeric order status.
        PublicTools.setColorText(holder.stateText, listData.get(position).getOrderStatus());
        holder.timeText.setText(listData.get(position).getCreateTime());
        // getNum is placed between two string resources, for example text1 + "3" + text2.
        holder.totalText.setText(context.getString(R.string.order_list_total_text1)
                + listData.get(position).getNum() + context.getString(R.string.order_list_total_text2));
        holder.totalPriceText.setText(context.getString(R.string.app_price)
                + CommonTools.addDecimals(listData.get(position).getTotalCost()));
        holder.specText.setText(listData.get(position).specifications);
        // An order with more than one product uses the thumbnail strip. Otherwise the
        // single-product block is shown, and the other block is hidden.
        if (listData.get(position).getProductsList().size() > 1) {
            holder.contentLayout.setVisibility(View.VISIBLE);
            holder.oneItemLayout.setVisibility(View.GONE);
            // This cast needs an Activity context.
            holder.contentLayout.setMinimumWidth(CommonTools.getScreenWidth((Activity) context));
            // A recycled holder keeps thumbnails from earlier binds, so the strip is emptied
            // before one ImageView is added per product.
            holder.contentLayout.removeAllViews();
            ImageView imageView;
            for (int i = 0; i < listData.get(position).getProductsList().size(); i++) {
                imageView = new ImageView(context);
                imageView.setLayoutParams(params);
                if (ProveUtil.isTextEmpty(listData.get(position).getProductsList().get(i).getPrimeImageUrl())) {
                    imageView.setImageResource(R.drawable.commodity_item_default);
                } else {
                    XGlideUitl.loadImage(
                            context,
                            imageView,
                            HttpUrl.getInstance().IMAGE_PAHT_HEAD + listData.get(position).getProductsList().get(i).getPrimeImageUrl()
                                    + ImageSizeTools.setImageServiceSize(ImageSizeTools.MODE_FIXED, imageSize[0], imageSize[1]),
                            imageSize,
                            DiskCacheStrategy.ALL,
                            R.drawable.commodity_item_default,
                            R.drawable.commodity_item_default,
                            0,
                            false);
                }
                holder.contentLayout.addView(imageView);
            }
            // Taps on the strip go to the same row listener, with the position read from the item
            // tag.
            holder.contentLayout.setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View v) {
                    if (listener != null) {
                        listener.onItemClick((int) holder.itemView.getTag());
                    }
                }
            });
        } else {
            holder.contentLayout.setVisibility(View.GONE);
            holder.oneItemLayout.setVisibility(View.VISIBLE);
            // This branch reads product 0, so it needs a non-empty products list; a list of size 0
            // also lands here.
            holder.nameText.setText(listData.get(position).getProductsList().get(0).getName());
            holder.pricetText.setText(context.getString(R.string.app_price)
                    + CommonTools.addDecimals(listData.get(position).getProductsList().get(0).getPrice()));
            // Both qty and num must be non-empty to show the label, but only qty is shown. For
            // example, qty "2" and num "1" show the app_num text followed by 2.
            if (!TextUtils.isEmpty(listData.get(position).getProductsList().get(0).getQty())
                    && !TextUtils.isEmpty(listData.get(position).getProductsList().get(0).getNum())) {
                holder.numberText.setText(context.getString(R.string.app_num)
                        + listData.get(position).getProductsList().get(0).getQty());
            } else {
                holder.numberText.setText("");
            }
            // An empty image path uses the default drawable and makes no network request.
            if (ProveUtil.isTextEmpty(listData.get(position).getProductsList().get(0).getPrimeImageUrl())) {
                holder.bodyImg.setImageResource(R.drawable.commodity_item_default);
            } else {
                XGlideUitl.loadImage(
                        context,
                        holder.bodyImg,
                        HttpUrl.getInstance().IMAGE_PAHT_HEAD + listData.get(position).getProductsList().get(0).getPrimeImageUrl()
                                + ImageSizeTools.setImageServiceSize(ImageSizeTools.MODE_FIXED, imageSize[0], imageSize[1]),
                        imageSize,
                        DiskCacheStrategy.ALL,
                        R.drawable.commodity_item_default,
                        R.drawable.commodity_item_default,
                        0,
                        false);
            }
        }

        // 按钮设置
        if (listData.get(position).getOrderStatus() == 1 && listData.get(position).getPaymentStatus() == 0) {
            // The clear and pay bar shows only for order status 1 with payment status 0; every
            // other combination hides it.
            holder.rl_more.setVisibility(View.VISIBLE);
        } else {
            holder.rl_more.setVisibility(View.GONE);
        }
        // The button listeners are set on every bind, replacing the ones from the holder's
        // previous row. Each listener passes the position captured for this bind.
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
    }
}
