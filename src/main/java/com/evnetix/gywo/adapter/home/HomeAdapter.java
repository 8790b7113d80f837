/*
 * Supplies a RecyclerView with product cards in the list layout, one card per CommodityEntity in
 * the given list. onCreateViewHolder inflates adapter_home_item_list and records the parent's
 * context. onBindViewHolder tags the item view with its position and passes the entity to
 * setCommodityData, which sets texts, images and visibility and installs click handlers. Card and
 * favourite clicks go to the listener from setListener. The cart icon checks stock and then opens
 * a cart dialog with the view given to the constructor. setCommonData decides whether the sold
 * line shows a purchased count.
 */
package com.evnetix.gywo.adapter.home;

import android.app.Activity;
import android.content.Context;
import android.support.v7.widget.RecyclerView;
import android.text.TextUtils;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;
import android.widget.RelativeLayout;
import android.widget.TextView;

import butterknife.Bind;
import butterknife.ButterKnife;

import com.evnetix.gywo.R;
import com.evnetix.gywo.activity.App;
import com.evnetix.gywo.entity.home.CommodityEntity;
import com.evnetix.gywo.interfaces.home.onCollectOrZoomClickListener;
import com.evnetix.gywo.util.CommonTools;
import com.evnetix.gywo.util.MsLoadImage;
import com.evnetix.gywo.util.TextUtil;
import com.evnetix.gywo.util.XDbUtils;
import com.nortalin.sdk.app.AppContext;

import java.math.BigDecimal;
import java.util.List;

/**
 * <p>
 * 商品适配器（list）
 * </p>
 */

public class HomeAdapter extends RecyclerView.Adapter<RecyclerView.ViewHolder> {

    /**
     * The list is held by reference. getItemCount and onBindViewHolder read it directly, so
     * whoever changes it must also notify the adapter.
     */
    private List<CommodityEntity> cList;
    /**
     * A width/height pair, both read from the home_img_size dimension through
     * AppContext.mMainContext.
     */
    private int[] imageSize;
    private boolean isCommon = false;
    /**
     * mContext is set only in onCreateViewHolder and is null before the first holder exists.
     * setCommodityData uses it to look up the price prefix string.
     */
    private Context mContext;
    /**
     * This listener may stay null; each click handler checks it before calling.
     */
    protected onCollectOrZoomClickListener collectListener;
    App app;
    Activity activity;
    View v;

    /**
     * getApplication() is cast to App, so the activity must belong to this app's Application
     * class. v is kept only to pass to the cart dialog.
     */
    public HomeAdapter(List<CommodityEntity> cList, Activity activity, View v) {
        this.cList = cList;
        imageSize = new int[]{(int) AppContext.mMainContext.getResources().getDimension(R.dimen.home_img_size),
                (int) AppContext.mMainContext.getResources().getDimension(R.dimen.home_img_size)};
        app = (App) activity.getApplication();
        this.activity = activity;
        this.v = v;
    }

    /**
     * The flag is read while binding, so a change shows only on cards bound after it.
     */
    public void setCommonData(boolean isCommon) {
        this.isCommon = isCommon;
    }

    public void setListener(onCollectOrZoomClickListener collectListener) {
        this.collectListener = collectListener;
    }

    @Override
    public RecyclerView.ViewHolder onCreateViewHolder(ViewGroup parent, int viewType) {
        Context context = parent.getContext();
        mContext = context;
        LayoutInflater inflater = LayoutInflater.from(context);
        // 加载item的布局
        return new HomeHolder(inflater.inflate(R.layout.adapter_home_item_list, parent, false));
    }

    @Override
    public void onBindViewHolder(RecyclerView.ViewHolder holder, int position) {
        // The card and favourite click handlers read this tag back, so they report the position at
        // which this holder was last bound.
        holder.itemView.setTag(position);
        CommodityEntity data = cList.get(position);
        // A null entry returns before anything is set, so a recycled holder keeps the content of
        // its previous product.
        if (data == null) return;
        setCommodityData((HomeHolder) holder, data);
    }

    @Override
    public int getItemCount() {
        return cList.size();
    }

    /**
     * 设置商品列表条目卡片的内容
     */
    private void setCommodityData(HomeHolder holder, final CommodityEntity data) {
        // 图片 标签
        MsLoadImage.loadImage(data.getPrimeImageUrl(), holder.image);
        // Each flag below sets both states explicitly because holders are recycled; setting only
        // one branch would leave the last product's state on screen.
        if (data.isFullCutActivity) {
            holder.fullImg.setVisibility(View.VISIBLE);
        } else {
            holder.fullImg.setVisibility(View.GONE);
        }
        // 收藏 取消
        if (data.getFavorite() == 1) {
            // Only favorite == 1 counts as collected; any other value shows the not-collected
            // drawable.
            holder.collectImg.setImageResource(R.drawable.commodity_collect);
        } else {
            holder.collectImg.setImageResource(R.drawable.commodity_not_collect);
        }
        // 名称
        holder.name.setText(data.getName());
        // 副标题
        if (TextUtil.isEmpty(data.getSubtitle())) {
            // The label is hidden for an empty subtitle, as judged by TextUtil.isEmpty, and shown
            // with its text otherwise.
            holder.label.setVisibility(View.GONE);
        } else {
            holder.label.setVisibility(View.VISIBLE);
            holder.label.setText(data.getSubtitle());
        }
        // 规格
        holder.standard.setText(data.getSpecif());
        // 活动标签
        if (data.isIntegralActivity) {
            holder.tv_jifen.setVisibility(View.GONE);
        } else {
            holder.tv_jifen.setVisibility(View.GONE);
        }
        if (data.isCouponActivity) {
            holder.tv_youhuijuan.setVisibility(View.VISIBLE);
        } else {
            holder.tv_youhuijuan.setVisibility(View.GONE);
        }
        if (data.isFullCutActivity) {
            holder.tv_manjian.setVisibility(View.VISIBLE);
        } else {
            holder.tv_manjian.setVisibility(View.GONE);
        }

        // 销量/库存
        if (isCommon) {
            // With isCommon the line reads 已购 followed by num and unit; for example, num 3 and
            // unit 箱 give 已购3箱.
            holder.sold.setVisibility(View.VISIBLE);
            holder.sold.setText("已购" + data.getNum() + data.getProductUnit());
        } else {
            // Otherwise the stock text is still built but the view stays hidden. An empty product
            // unit falls back to 件.
            holder.sold.setVisibility(View.GONE);
            String stockQty = data.getStorageQty() + "";
            holder.sold.setText("库存" +
                    (TextUtils.isEmpty(stockQty) ? 0.0 : data.getStorageQty()) +
                    (TextUtils.isEmpty(data.getProductUnit()) ? "件" : data.getProductUnit()));
        }
        // 价格
        holder.price.setText(mContext.getResources().getString(R.string.app_price) +
                CommonTools.addDecimals(data.getSellingPrice()));

        // 购物车
        holder.iv_cart.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                // Only positive stock gets past this check; zero or negative stock shows a toast
                // and returns without opening the dialog.
                if (!(data.getStorageQty() > 0) && !(data.getStorageQty() > 0)) {
                    app.toast("库存不足,请稍后重试");
                    return;
                }

                // The view stored at construction is passed here, not the clicked view; null and
                // the label string go to XDbUtils unchanged.
                XDbUtils.showCommodityCartDialog(activity, data, HomeAdapter.this.v, null, "加入购物车");
            }
        });

        // This uses the same positive-stock test as the cart click, so out-of-stock cards show the
        // shield and notNumImg overlays. INVISIBLE keeps their space in the layout, where GONE
        // would remove it.
        if (data.getStorageQty() > 0) {
            holder.shield.setVisibility(View.INVISIBLE);
            holder.notNumImg.setVisibility(View.INVISIBLE);
        } else {
            holder.shield.setVisibility(View.VISIBLE);
            holder.notNumImg.setVisibility(View.VISIBLE);
        }

        // 设置点击事件
        holder.itemView.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                // The position comes from the tag set in onBindViewHolder, and the (int) cast
                // unboxes it.
                if (collectListener != null) collectListener.onItemClick((int) holder.itemView.getTag(), data);
            }
        });
        // 收藏 取消
        holder.collectImg.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                if (collectListener != null) collectListener.collectClick((int) holder.itemView.getTag(), data);
            }
        });

        // compareTo ignores scale, so 0 and 0.00 both hide the block. A price such as 9.90 shows
        // as ￥ 9.90 through toString. activityPrice has to be non-null here.
        if (BigDecimal.ZERO.compareTo(data.activityPrice) == 0) {
            holder.rl_activity_price.setVisibility(View.GONE);
        } else {
            holder.rl_activity_price.setVisibility(View.VISIBLE);
            holder.home_item_activity_price.setText("￥ " + data.activityPrice.toString());
        }

        // Only limitStatus 1 shows the limit; for example, limitNum 2 renders 限购 x2.
        if (data.limitStatus == 1) {
            holder.tv_xiangou_number.setVisibility(View.VISIBLE);
            holder.tv_xiangou_number.setText("限购 x" + data.limitNum);
        } else {
            holder.tv_xiangou_number.setVisibility(View.GONE);
        }
    }

    /**
     * This delegates to the default, so every item has the same view type and uses one holder
     * class.
     */
    @Override
    public int getItemViewType(int position) {
        return super.getItemViewType(position);
    }

    /**
     * The fields are filled by ButterKnife.bind in the constructor, so each holder is fully wired
     * before onBindViewHolder casts and uses it. Their ids must match the ViewBinder's list.
     */
    static class HomeHolder extends RecyclerView.ViewHolder {
        @Bind(R.id.home_item_img)            ImageView    image;
        @Bind(R.id.home_item_full)           ImageView    fullImg;
        @Bind(R.id.home_item_not_num)        ImageView    notNumImg;
        @Bind(R.id.home_item_collect)        ImageView    collectImg;
        @Bind(R.id.home_item_name)           TextView     name;
        @Bind(R.id.home_item_label)          TextView     label;
        @Bind(R.id.home_item_standard)       TextView     standard;
        @Bind(R.id.tv_jifen)                 TextView     tv_jifen;
        @Bind(R.id.tv_youhuijuan)            TextView     tv_youhuijuan;
        @Bind(R.id.tv_manjian)               TextView     tv_manjian;
        @Bind(R.id.home_item_sold)           TextView     sold;
        @Bind(R.id.home_item_price)          TextView     price;
        @Bind(R.id.iv_cart)                  ImageView    iv_cart;
        @Bind(R.id.home_item_shield)         TextView     shield;
        @Bind(R.id.rl_activity_price)        RelativeLayout rl_activity_price;
        @Bind(R.id.home_item_activity_price) TextView     home_item_activity_price;
        @Bind(R.id.tv_xiangou_number)        TextView     tv_xiangou_number;

        public HomeHolder(View view) {
            super(view);
            ButterKnife.bind(this, view);
        }
    }
}
