/*
 * Supplies a RecyclerView with product cards in the grid layout, one card per CommodityEntity in
 * the given list. onCreateViewHolder inflates adapter_home_item_grid and records the parent's
 * context. onBindViewHolder tags the item with its position and hands the entity to
 * setCommodityData, which sets texts, images and visibility and installs click handlers. Card and
 * favourite clicks go to the listener from setListener. The cart icon checks stock before opening
 * a cart dialog with the constructor's view.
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
 * 商品适配器（grid）
 * </p>
 */
public class HomeGridViewAdapter extends RecyclerView.Adapter<RecyclerView.ViewHolder> {

    /**
     * The list is shared by reference. The caller must notify the adapter after changing it,
     * because the count and the bound items are read from it directly.
     */
    private List<CommodityEntity> cList;
    private int[]                 imageSize;
    private boolean               isCommon = false;
    /**
     * mContext stays null until onCreateViewHolder runs, and the price prefix lookup in
     * setCommodityData depends on it.
     */
    private Context               mContext;
    private onCollectOrZoomClickListener collectListener;
    App      app;
    Activity activity;
    View     v;

    /**
     * The activity's Application is cast to App, and v is stored only so the cart dialog can
     * receive it.
     */
    public HomeGridViewAdapter(List<CommodityEntity> cList, Activity activity, View v) {
        this.cList = cList;
        imageSize = new int[]{(int) AppContext.mMainContext.getResources().getDimension(R.dimen.home_img_size),
        (int) AppContext.mMainContext.getResources().getDimension(R.dimen.home_img_size)};
        app = (App) activity.getApplication();
        this.activity = activity;
        this.v = v;
    }

    /**
     * Cards bound after this call use the new value; cards already on screen keep their text until
     * they are rebound.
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
        return new HomeHolder(inflater.inflate(R.layout.adapter_home_item_grid, parent, false));
    }

    @Override
    public void onBindViewHolder(RecyclerView.ViewHolder holder, final int position) {
        // The click handlers read this tag to report the holder's most recently bound position.
        holder.itemView.setTag(position);
        final CommodityEntity data = cList.get(position);
        // A null entry leaves a recycled holder showing whatever it displayed before.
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
        // Here the full-cut image depends on activityType == 1, and each branch sets visibility
        // explicitly so recycled holders are reset.
        if (data.getActivityType() == 1) {
            holder.fullImg.setVisibility(View.VISIBLE);
        } else {
            holder.fullImg.setVisibility(View.GONE);
        }
        // Only favorite == 1 selects the collected drawable.
        if (data.getFavorite() == 1) {
            holder.collectImg.setImageResource(R.drawable.commodity_collect);
        } else {
            holder.collectImg.setImageResource(R.drawable.commodity_not_collect);
        }
        // 名称
        holder.name.setText(data.getName());
        // 副标题
        if (TextUtil.isEmpty(data.getSubtitle())) {
            holder.label.setVisibility(View.GONE);
        } else {
            holder.label.setVisibility(View.VISIBLE);
            holder.label.setText(data.getSubtitle());
        }
        // 规格
        holder.standard.setText(data.getSpecif());
        // 自营标签
        if (data.isIntegralActivity) {
            holder.selfImg.setVisibility(View.GONE);
        } else {
            holder.selfImg.setVisibility(View.GONE);
        }

        // 销量/库存
        if (isCommon) {
            // With isCommon the line shows 已购, the count and the unit; for example, num 5 and unit
            // 件 give 已购5件.
            holder.sold.setVisibility(View.VISIBLE);
            holder.sold.setText("已购" + data.getNum() + data.getProductUnit());
        } else {
            // The stock text is composed but the view stays hidden; an empty unit is replaced by
            // 件.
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
                // Stock that is not positive shows a toast and stops here; only positive stock
                // opens the dialog.
                if (!(data.getStorageQty() > 0) && !(data.getStorageQty() > 0)) {
                    app.toast("库存不足,请稍后重试");
                    return;
                }
                // The view from the constructor is passed on, not the clicked one.
                XDbUtils.showCommodityCartDialog(activity, data, HomeGridViewAdapter.this.v, null, "加入购物车");
            }
        });

        // Out-of-stock cards show both overlays. INVISIBLE keeps the space they take in the
        // layout.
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
                // The position is unboxed from the item view's tag, which onBindViewHolder set.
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

        // Because compareTo ignores scale, any zero such as 0.00 hides the block, and 12.50 shows
        // as ￥ 12.50. activityPrice must be non-null.
        if (BigDecimal.ZERO.compareTo(data.activityPrice) == 0) {
            holder.rl_activity_price.setVisibility(View.GONE);
        } else {
            holder.rl_activity_price.setVisibility(View.VISIBLE);
            holder.home_item_activity_price.setText("￥ " + data.activityPrice.toString());
        }

        // Only limitStatus 1 shows the text; for example, limitNum 3 gives 限购 x3.
        if (data.limitStatus == 1) {
            holder.tv_xiangou_number.setVisibility(View.VISIBLE);
            holder.tv_xiangou_number.setText("限购 x" + data.limitNum);
        } else {
            holder.tv_xiangou_number.setVisibility(View.GONE);
        }
    }

    /**
     * This returns the default, so all items share one view type.
     */
    @Override
    public int getItemViewType(int position) {
        return super.getItemViewType(position);
    }

    /**
     * ButterKnife.bind fills these fields in the constructor, so every holder is complete before
     * it is cast and bound. The ids must match the ViewBinder.
     */
    static class HomeHolder extends RecyclerView.ViewHolder {
        @Bind(R.id.home_item_img)            ImageView    image;
        @Bind(R.id.home_item_full)           ImageView    fullImg;
        @Bind(R.id.home_item_not_num)        ImageView    notNumImg;
        @Bind(R.id.home_item_collect)        ImageView    collectImg;
        @Bind(R.id.home_item_name)           TextView     name;
        @Bind(R.id.home_item_label)          TextView     label;
        @Bind(R.id.home_item_standard)       TextView     standard;
        @Bind(R.id.adapter_ziying_img)       TextView     selfImg;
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
