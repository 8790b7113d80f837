/*
 * Shows a paged list of hot commodities from the server, with rank badges on the first three rows,
 * and lets the user open a product page, add an item to the cart, or toggle a favourite. onCreate
 * injects the views, routes pull-to-refresh, load-more and taps on the error panel to getNetData,
 * and then starts the first refresh. getNetData increments pageNo before each request and restores
 * the old value if the request fails or is cancelled. Loaded pages are appended to mList, which
 * HotCommodityAdapter renders through HotHolder rows.
 */
package com.evnetix.gywo.activity.home;

import android.content.Context;
import android.content.Intent;
import android.os.Bundle;
import android.text.TextUtils;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.RelativeLayout;
import android.widget.TextView;

import butterknife.ButterKnife;

import com.evnetix.gywo.R;
import com.evnetix.gywo.activity.WebActivity;
import com.evnetix.gywo.activity.shopcart.CartActivity;
import com.evnetix.gywo.base.BaseActivity;
import com.evnetix.gywo.base.LVBaseAdapter;
import com.evnetix.gywo.entity.base.BaseEntityHttpResult;
import com.evnetix.gywo.entity.home.CommodityEntity;
import com.evnetix.gywo.entity.home.CommodityListEntity;
import com.evnetix.gywo.http.HttpClientHelp;
import com.evnetix.gywo.http.HttpCode;
import com.evnetix.gywo.http.HttpUrl;
import com.evnetix.gywo.util.CommonTools;
import com.evnetix.gywo.util.TextUtil;
import com.evnetix.gywo.util.XDbUtils;
import com.evnetix.gywo.view.xList.XListView;
import com.nostra13.universalimageloader.core.ImageLoader;
import com.nortalin.sdk.okhttp.callback.XOkHttpCallback;

import java.math.BigDecimal;
import java.util.ArrayList;
import java.util.List;

import org.xutils.view.annotation.Event;
import org.xutils.view.annotation.ViewInject;
import org.xutils.x;

public class HotActivity extends BaseActivity {

    /**
     * Holds the last page requested, 0 before any load; each request uses the incremented value,
     * so the first page sent is 1.
     */
    int pageNo = 0;//页码
    /**
     * Accumulates every page loaded since the last successful refresh; it is given to the adapter
     * when the adapter is created, and later pages are appended here before the adapter is
     * notified.
     */
    List<CommodityEntity> mList = new ArrayList();

    @ViewInject(R.id.xlv)
    XListView xlv;

    /**
     * Stays null until the first non-empty page arrives.
     */
    HotCommodityAdapter hotCommodityAdapter;

    @ViewInject(R.id.error_search_layout)
    LinearLayout error_search_layout;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_hot);
        // Injection must follow setContentView because it resolves the annotated ids in the
        // content view; until then xlv and error_search_layout are null, and the @Event click
        // handler is not registered.
        x.view().inject(mActivity);

        xlv.setPullLoadEnable(true);
        xlv.setPullRefreshEnable(true);
        // A pull-down restarts from page 1, and a pull-up asks for the page after the last one
        // requested.
        xlv.setXListViewListener(new XListView.IXListViewListener() {
            @Override
            public void onRefresh() {
                getNetData(true);
            }

            @Override
            public void onLoadMore() {
                getNetData(false);
            }
        });

        // Tapping the error panel retries from the first page.
        error_search_layout.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                getNetData(true);
            }
        });

        getNetData(true);
    }

    private void getNetData(final boolean isRefresh) {
        // Saved so that failure or cancel can undo the increment. Example: pageNo is 2 and
        // load-more sends page 3; on failure pageNo returns to 2, so the next load-more asks for
        // page 3 again. A refresh first sets pageNo to 0 and sends page 1; on failure pageNo
        // returns to 2.
        final int prevPageNo = pageNo;
        if (isRefresh)
            pageNo = 0;
        HttpClientHelp.getInstance().commodityMethod("hot", 4, ++pageNo, "0", null, null, 0, 0, false, new XOkHttpCallback() {

            @Override
            public void preXOkHttp(String tag) {
            }

            @Override
            public void succeedXOkHttp(String tag, String json) {
                error_search_layout.setVisibility(View.GONE);
                // The old rows are cleared only after a successful refresh, so a failed refresh
                // leaves them on screen.
                if (isRefresh)
                    mList.clear();
                lvLoadSucceed(xlv);

                CommodityListEntity entity = CommodityListEntity.paramsJson(json);
                List<CommodityEntity> list = entity.getData();

                // An empty first page shows the error panel. An empty later page only turns off
                // load-more, at 196.
                if (list.size() == 0 && isRefresh) {
                    error_search_layout.setVisibility(View.VISIBLE);
                } else {
                    error_search_layout.setVisibility(View.GONE);
                }

                if (list.size() > 0) {
                    xlv.setPullLoadEnable(true);
                    mList.addAll(list);
                    // The first non-empty page creates the adapter and attaches it. Later pages
                    // only notify it, because the new rows were added to mList.
                    if (hotCommodityAdapter == null) {
                        hotCommodityAdapter = new HotCommodityAdapter(mActivity, mList);
                        xlv.setAdapter(hotCommodityAdapter);
                    } else {
                        hotCommodityAdapter.notifyDataSetChanged();
                    }

                } else {
                    // Load-more stays off until a page with results turns it back on at 186.
                    xlv.setPullLoadEnable(false);
                    // The adapter is still notified because a refresh may just have emptied mList.
                    if (hotCommodityAdapter != null) {
                        hotCommodityAdapter.notifyDataSetChanged();
                    }
                }
            }

            @Override
            public void failXOkHttp(String tag, int exception, Exception e) {
                // Restoring pageNo keeps the page count in line with the pages actually received.
                pageNo = prevPageNo;
                lvLoadSucceed(xlv);
                error_search_layout.setVisibility(View.VISIBLE);
                toast("请求错误请重新进入");
            }

            @Override
            public void cancelXOkHttp(String tag) {
                // A cancel is handled the same way as a failure: pageNo is restored and the retry
                // panel is shown.
                pageNo = prevPageNo;
                lvLoadSucceed(xlv);
                error_search_layout.setVisibility(View.VISIBLE);
                toast("请求错误请重新进入");
            }
        }, "0");
    }

    /**
     * xUtils attaches this method to both ids during the injection in onCreate.
     */
    @Event({R.id.iv_back, R.id.iv_cart})
    private void onClick(View v) {
        switch (v.getId()) {
            case R.id.iv_back:// 返回
                finish();
                break;
            case R.id.iv_cart:// 购物车
                startActivity(new Intent(mActivity, CartActivity.class));
                break;
        }
    }


    private class HotCommodityAdapter extends LVBaseAdapter<CommodityEntity> {

        public HotCommodityAdapter(Context context, List<CommodityEntity> list) {
            super(context, list);
        }

        @Override
        public View getView(int position, View convertView, ViewGroup parent) {
            HotHolder holder;
            // Rows are recycled, and the holder travels in the view's tag so that the lookups run
            // only once per inflated row.
            if (convertView == null) {
                convertView = View.inflate(mActivity, R.layout.adapter_home_item_list, null);
                holder = new HotHolder(convertView);
                convertView.setTag(holder);
            } else {
                holder = (HotHolder) convertView.getTag();
            }

            // Declared final so the click listeners below capture this row's entity.
            final CommodityEntity data = list.get(position);

            //设置销量排行榜样式
            if (position == 0) {
                // Rows 0 to 2 get the first, second and third rank drawables. Every branch sets
                // visibility, because a recycled row may still show an earlier badge.
                holder.iv_sell_sort.setVisibility(View.VISIBLE);
                holder.iv_sell_sort.setImageResource(R.drawable.icon_sell_one);
            } else if (position == 1) {
                holder.iv_sell_sort.setVisibility(View.VISIBLE);
                holder.iv_sell_sort.setImageResource(R.drawable.icon_sell_two);
            } else if (position == 2) {
                holder.iv_sell_sort.setVisibility(View.VISIBLE);
                holder.iv_sell_sort.setImageResource(R.drawable.icon_sell_three);
            } else {
                holder.iv_sell_sort.setVisibility(View.GONE);
            }


            // The suffix "!200" is appended to the image URL before it goes through
            // HttpUrl.PingJieQiNiu.
            ImageLoader.getInstance().displayImage(HttpUrl.PingJieQiNiu(data.getPrimeImageUrl() + "!200"), holder.image);

            // An activityType of 1 shows fullImg; any other value hides it.
            if (data.getActivityType() == 1) {
                holder.fullImg.setVisibility(View.VISIBLE);
            } else {
                holder.fullImg.setVisibility(View.GONE);
            }
            if (data.getFavorite() == 1) {
                holder.collectImg.setImageResource(R.drawable.commodity_collect);
            } else {
                holder.collectImg.setImageResource(R.drawable.commodity_not_collect);
            }
            holder.name.setText(data.getName());
            // An empty subtitle hides the label rather than leaving an empty text view on the row.
            if (TextUtil.isEmpty(data.getSubtitle())) {
                holder.label.setVisibility(View.GONE);
            } else {
                holder.label.setVisibility(View.VISIBLE);
                holder.label.setText(data.getSubtitle());
            }
            holder.standard.setText(data.getSpecif());
            if (data.isIntegralActivity) {
                holder.selfImg.setVisibility(View.GONE);
            } else {
                holder.selfImg.setVisibility(View.GONE);
            }
            holder.sold.setVisibility(View.VISIBLE);
            // For example, a saleNum of 12 gives "已售12" followed by the product unit.
            holder.sold.setText("已售" + data.getSaleNum() + data.getProductUnit());

            holder.price.setText("￥" + CommonTools.addDecimals(data.getSellingPrice()));


            // The listeners are replaced on every getView call, so a recycled row never acts on
            // the entity it showed before.
            holder.iv_cart.setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View v) {
                    // Stock above zero opens the cart dialog; otherwise the user only gets a
                    // toast.
                    if (data.getStorageQty() > 0 || data.getStorageQty() > 0) {
                        XDbUtils.showCommodityCartDialog(mActivity, data, xlv, null, "加入购物车");
                    } else {
                        app.toast("库存不足,请稍后重试");
                    }
                }
            });

            // When stock is zero or less, the shield and the out-of-stock image cover the row.
            // INVISIBLE keeps their layout space when stock exists.
            if (data.getStorageQty() > 0) {
                holder.shield.setVisibility(View.INVISIBLE);
                holder.notNumImg.setVisibility(View.INVISIBLE);
            } else {
                holder.shield.setVisibility(View.VISIBLE);
                holder.notNumImg.setVisibility(View.VISIBLE);
            }
            holder.itemView.setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View v) {
                    Intent intent = new Intent(mActivity, WebActivity.class);
                    // The detail page URL joins URL_PATH with the product id and the partner id as
                    // query parameters.
                    intent.putExtra("webUrl", HttpUrl.URL_PATH + "web/product/detail/h5?productId=" + data.getId() + "&partnerId=" + data.partnerId);
                    startActivity(intent);
                }
            });

            holder.collectImg.setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View v) {
                    // Sends the requested new state: 0 when the item is already a favourite, 1
                    // otherwise. The request is keyed by partnerProductId.
                    HttpClientHelp.getInstance().commodityCollectMethod("shoucang", data.getFavorite() == 1 ? 0 : 1, data.partnerProductId, false, new XOkHttpCallback() {
                        @Override
                        public void preXOkHttp(String tag) {
                        }

                        @Override
                        public void succeedXOkHttp(String tag, String json) {
                            // The flag flips and the list redraws once the server accepts the request.
                            if (!TextUtils.equals(BaseEntityHttpResult.paramsJson(json).getState(), HttpCode.SUCCESS))
                                return;
                            // The toast differs by direction. notifyDataSetChanged redraws the
                            // list so collectImg picks up the new icon at 275.
                            if (data.getFavorite() == 1) {
                                toast("操作成功");
                                data.setFavorite(0);
                            } else {
                                toast("收藏成功");
                                data.setFavorite(1);
                            }
                            notifyDataSetChanged();
                        }

                        // Failures and cancels are silent, and the favourite flag is left
                        // unchanged.
                        @Override
                        public void failXOkHttp(String tag, int exception, Exception e) {
                        }

                        @Override
                        public void cancelXOkHttp(String tag) {
                        }
                    });
                }
            });

            //设置活动价格
            try {
                // compareTo ignores scale, so 0.00 also counts as zero and hides the row. A null
                // activityPrice throws a NullPointerException here, which the catch below handles.
                if (BigDecimal.ZERO.compareTo(data.activityPrice) == 0) {//相等返回0
                    holder.rl_activity_price.setVisibility(View.GONE);
                } else {
                    holder.rl_activity_price.setVisibility(View.VISIBLE);
                    holder.home_item_activity_price.setText("￥ " + data.activityPrice.toString());
                }
            } catch (Exception e) {
                // Any failure while reading the activity price hides the activity price row
                // instead of showing stale text.
                holder.rl_activity_price.setVisibility(View.GONE);
                e.printStackTrace();
            }

            // A limitStatus of 1 shows the purchase limit; for example, a limitNum of 2 shows "限购
            // x2".
            if (data.limitStatus == 1) {
                holder.tv_xiangou_number.setVisibility(View.VISIBLE);
                holder.tv_xiangou_number.setText("限购 x" + data.limitNum);
            } else {
                holder.tv_xiangou_number.setVisibility(View.GONE);
            }

            return convertView;
        }
    }

    /**
     * The fields are package-private so the binder in the same package can assign them. They stay
     * null until the constructor's bind call.
     */
    public class HotHolder {
        ImageView fullImg;//是否满减
        ImageView notNumImg;//是否缺货
        ImageView collectImg;//收藏
        TextView label;//标签
        TextView selfImg;//是否自营
        TextView shield;//商品遮罩
        ImageView iv_sell_sort;//销量排行榜样式
        TextView sold;//已售
        ImageView image;//图片
        TextView name;//名字
        TextView standard;//规格
        ImageView iv_cart;//购物车
        TextView price;//价格

        //活动价格
        RelativeLayout rl_activity_price;//活动价格RelativeLayout
        TextView home_item_activity_price;//活动价格

        TextView tv_xiangou_number;//限购件数

        View itemView;

        public HotHolder(View view) {
            // ButterKnife finds the binder class by this class's name and runs its bind method, so
            // every listed id must exist in the inflated row layout.
            ButterKnife.bind(this, view);
        }
    }

}
