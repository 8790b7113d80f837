/*
 * Shows the user's commonly bought goods as a paged list, where a row can open a product page,
 * zoom its images or toggle its favourite flag, and the cart bar can open the cart. List requests
 * go out tagged COMMODITY_COMMON and favourite toggles tagged COMMON_COLLECT. Both come back
 * through succeedXOkHttp or failXOkHttp, which branch on the tag. pageNo and isClean are set
 * before each list request and read when its response arrives, so a refresh replaces rows and a
 * load-more appends them. Unlike the favourites screen, a toggle here only flips the row's flag
 * and never removes the row.
 */
package com.evnetix.gywo.activity.home;

import android.content.BroadcastReceiver;
import android.content.Context;
import android.content.Intent;
import android.content.IntentFilter;
import android.os.Bundle;
import android.os.Parcelable;
import android.support.v7.widget.DefaultItemAnimator;
import android.support.v7.widget.LinearLayoutManager;
import android.support.v7.widget.RecyclerView;
import android.text.TextUtils;
import android.view.View;
import android.widget.LinearLayout;
import android.widget.Toast;

import butterknife.Bind;
import butterknife.ButterKnife;
import butterknife.OnClick;

import com.alibaba.fastjson.JSONException;
import com.evnetix.gywo.R;
import com.evnetix.gywo.activity.WebActivity;
import com.evnetix.gywo.activity.img.ZoomViewActivity;
import com.evnetix.gywo.activity.shopcart.CartActivity;
import com.evnetix.gywo.adapter.home.HomeAdapter;
import com.evnetix.gywo.base.BaseActivity;
import com.evnetix.gywo.entity.base.BaseEntityHttpResult;
import com.evnetix.gywo.entity.home.CommodityEntity;
import com.evnetix.gywo.entity.home.CommodityImgEntity;
import com.evnetix.gywo.entity.home.CommodityListEntity;
import com.evnetix.gywo.enums.head.HeadClick;
import com.evnetix.gywo.http.HttpClientHelp;
import com.evnetix.gywo.http.HttpCode;
import com.evnetix.gywo.http.HttpUrl;
import com.evnetix.gywo.interfaces.cart.onCartTotalClickListener;
import com.evnetix.gywo.interfaces.headview.HeadViewClickCallback;
import com.evnetix.gywo.interfaces.home.onCollectOrZoomClickListener;
import com.evnetix.gywo.util.XDbUtils;
import com.evnetix.gywo.view.CarTotal;
import com.evnetix.gywo.view.HeadView;
import com.nortalin.sdk.photoview.PhotoViewBean;
import com.nortalin.sdk.recycler.XRecyclerView;
import com.nortalin.sdk.util.ProveUtil;

import java.util.ArrayList;
import java.util.List;

/**
 * 常用商品
 */
public class CommonActivity extends BaseActivity implements XRecyclerView.LoadingListener, onCollectOrZoomClickListener, onCartTotalClickListener {

    //标记
    private static String COMMODITY_COMMON = "commodity_common";
    /**
     * Tag for favourite-toggle requests. The handlers use it to tell these responses apart from
     * list responses.
     */
    private static String COMMON_COLLECT = "common_collect";
    //分页码,默认第一页
    private int pageNo = 1;
    //是否刷新
    private boolean isClean = true;
    //是否请求
    private boolean isLoading = true;
    //商品数据
    private List<CommodityEntity> commodityList;
    //适配器
    private HomeAdapter mAdapter;
    //当前商品对象
    private CommodityEntity commodityEntity;
    //当前点击的索引，用于刷新数据
    private int collectIndex = 0;

    @Bind(R.id.common_head)
    HeadView headView;
    @Bind(R.id.common_list)
    XRecyclerView mRecyclerView;
    @Bind(R.id.common_cart)
    CarTotal carTotal;
    /**
     * Runs when the user taps the empty-state panel and retries the list from page one as a full
     * refresh, with the loading dialog shown.
     */
    @OnClick(R.id.error_common_layout)
    public void onClickMethod(View v) {
        // Repeat taps that arrive too soon after the last one are dropped, so a burst of taps
        // sends one request.
        if (!ProveUtil.isFastClick()) {
            switch (v.getId()) {
                case R.id.error_common_layout:
                    pageNo = 1;
                    isClean = true;
                    isLoading = true;
                    getCommodityData();
                    break;
                default:
                    break;
            }
        }
    }
    @Bind(R.id.error_common_layout)
    LinearLayout notDataLayout;
    /**
     * The order matters: bind must run before the adapter receives headView, and the adapter must
     * exist before initView attaches it and starts the first load.
     */
    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_common);
        ButterKnife.bind(this);
        commodityList = new ArrayList<>();
        // The adapter is given the very list this activity clears and appends to, so the screen
        // changes only through edits to commodityList followed by notifyDataSetChanged.
        mAdapter = new HomeAdapter((ArrayList<CommodityEntity>) commodityList, mActivity, headView);
        mAdapter.setCommonData(true);
        mAdapter.setListener(this);
        initView();
        // Registered here and unregistered in onDestroy, so cart-total refreshes arrive only while
        // the activity exists.
        IntentFilter filter = new IntentFilter(XDbUtils.BROAD_CAST_MSG);
        registerReceiver(cartBroadCast, filter);
    }

    @Override
    protected void onDestroy() {
        super.onDestroy();
        unregisterReceiver(cartBroadCast);
    }

    @Override
    protected void initView() {
        super.initView();
        headView.setBack(HeadView.LEFT_BACK, "常用购买", new HeadViewClickCallback() {
            @Override
            public void onClickBack(HeadClick clickType) {
                finish();
            }
        });
        mRecyclerView.setLayoutManager(new LinearLayoutManager(this));
        mRecyclerView.setLoadingListener(this);
        // Returning true lets the animator keep the same ViewHolder when a row changes, so a flag
        // toggle redraws the row in place instead of cross-fading a copy.
        RecyclerView.ItemAnimator animator = new DefaultItemAnimator() {
            @Override
            public boolean canReuseUpdatedViewHolder(RecyclerView.ViewHolder holder, List<Object> payloads) {
                return true;
            }
        };
        mRecyclerView.setItemAnimator(animator);
        mRecyclerView.setAdapter(mAdapter);
        carTotal.setListener(this);
        // The first request uses the defaults pageNo 1, isClean true and isLoading true, so it
        // shows the dialog and takes the refresh path.
        getCommodityData();
    }

    /**
     * 获取商品数据
     */
    private void getCommodityData() {
            // Only pageNo varies between calls. The result arrives in succeedXOkHttp or
            // failXOkHttp under the COMMODITY_COMMON tag.
            HttpClientHelp.getInstance().commodityMethod(COMMODITY_COMMON, 1, pageNo, "0", null, null, 0, 0,
                    false, this,"0");
    }

    @Override
    public void preXOkHttp(String tagCode) {
        super.preXOkHttp(tagCode);
        // List requests show the dialog only when isLoading is true. Refresh and load-more clear
        // that flag, so they rely on the list's own spinner instead.
        if (TextUtils.equals(tagCode, COMMODITY_COMMON) && isLoading)
            loading.showMethod(COMMODITY_COMMON);
        if (TextUtils.equals(tagCode, COMMON_COLLECT))
            loading.showMethod(COMMODITY_COMMON);
    }

    @Override
    public void succeedXOkHttp(String tagCode, String result) {
        super.succeedXOkHttp(tagCode, result);
        loading.hidMethod();
        if (TextUtils.equals(tagCode, COMMODITY_COMMON)) {
            try {
                CommodityListEntity commodityListEntity = CommodityListEntity.paramsJson(result);
                if (TextUtils.equals(commodityListEntity.getState(), HttpCode.SUCCESS)) {
                    List<CommodityEntity> tmpList = commodityListEntity.getData();
                    // On refresh the old rows are cleared before the new page is appended, so page
                    // 1 replaces the list. An empty first page shows the empty panel and a hint.
                    if (isClean) {
                        mRecyclerView.refreshComplete();
                        commodityList.clear();
                        if (tmpList.size() < 1) {
                            notDataLayout.setVisibility(View.VISIBLE);
                            Toast.makeText(this, R.string.error_not_common_hint, Toast.LENGTH_SHORT).show();
                        }
                    } else {
                        mRecyclerView.loadMoreComplete();
                        // No-more is set only when a row is already shown and the new page is
                        // empty.
                        if (commodityList.size() > 0 && tmpList.size() == 0) {
                            mRecyclerView.setNoMore(true);
                        }
                    }
                    // Rows are appended and the panel hidden only when the page is non-empty.
                    // notifyDataSetChanged runs in every success case, including an empty refresh
                    // that only cleared the list.
                    if (tmpList.size() > 0) {
                        appendCommodities(tmpList);
                        notDataLayout.setVisibility(View.GONE);
                    }
                    mAdapter.notifyDataSetChanged();
                } else if (!TextUtils.equals(commodityListEntity.getState(), HttpCode.SUCCESS)) {
                    // A non-success state stops whichever spinner is running and shows the
                    // server's message. The rows stay as they were.
                    completeLoading();
                    Toast.makeText(this, commodityListEntity.getMessageContent(), Toast.LENGTH_SHORT).show();
                }
            } catch (JSONException e) {
                // A malformed response leaves the list unchanged and shows a toast.
                completeLoading();
                Toast.makeText(this, R.string.data_result_exception, Toast.LENGTH_SHORT).show();
            }
        } else if (TextUtils.equals(tagCode, COMMON_COLLECT)) {
            try {
                BaseEntityHttpResult base = BaseEntityHttpResult.paramsJson(result);
                if (TextUtils.equals(base.getState(), HttpCode.SUCCESS)) {
                    // Without a saved product there is nothing to update, so the response is
                    // ignored.
                    if (commodityEntity == null)
                        return;
                    // The flag flips on both the saved object and the row at collectIndex. The row
                    // stays in place because this list is not limited to favourites.
                    if (commodityEntity.getFavorite() == 1) {
                        commodityEntity.setFavorite(0);
                        commodityList.get(collectIndex).setFavorite(0);
                        Toast.makeText(this, R.string.home_collect_cancel_success, Toast.LENGTH_SHORT).show();
                    } else {
                        commodityEntity.setFavorite(1);
                        commodityList.get(collectIndex).setFavorite(1);
                        Toast.makeText(this, R.string.home_collect_add_success, Toast.LENGTH_SHORT).show();
                    }
                    mAdapter.notifyDataSetChanged();
                } else {
                    // The request was refused, so the flag is unchanged and still tells which
                    // action failed.
                    if (commodityEntity.getFavorite() == 1) {
                        Toast.makeText(this, R.string.home_collect_cancel_fail, Toast.LENGTH_SHORT).show();
                    } else {
                        Toast.makeText(this, "收藏失败", Toast.LENGTH_SHORT).show();
                    }
                }
            } catch (JSONException e) {
                Toast.makeText(this, R.string.data_result_exception, Toast.LENGTH_SHORT).show();
            }
        }
    }

    /**
     * Toggle failures only hide the dialog. A failed list request also stops its spinner and shows
     * the empty panel.
     */
    @Override
    public void failXOkHttp(String tagCode, int errno, Exception e) {
        super.failXOkHttp(tagCode, errno, e);
        loading.hidMethod();
        if (TextUtils.equals(tagCode, COMMODITY_COMMON)) {
            completeLoading();
            // A failed load-more moves pageNo back by one. For example, if page 3 fails, pageNo
            // returns to 2 and the next scroll asks for 3 again.
            if (!isClean) {
                pageNo--;
            }
            notDataLayout.setVisibility(View.VISIBLE);
        }
    }

    /**
     * Ends the pull-to-refresh spinner after a refresh and the footer spinner after a load-more,
     * chosen by isClean.
     */
    private void completeLoading() {
        if (isClean) {
            mRecyclerView.refreshComplete();
        } else {
            mRecyclerView.loadMoreComplete();
        }
    }

    /**
     * 追加新获取的商品数据
     *
     * @param tmpList 新获取的商品数据
     */
    private void appendCommodities(List<CommodityEntity> tmpList) {
        // Adds the rows in server order after the ones already shown.
        for (CommodityEntity tmp : tmpList) {
            commodityList.add(tmp);
        }
    }

    @Override
    public void onRefresh() {
        // Pull-to-refresh restarts at page one in replace mode without the loading dialog.
        pageNo = 1;
        isClean = true;
        isLoading = false;
        getCommodityData();
    }

    @Override
    public void onLoadMore() {
        // pageNo is raised before the request. If the request fails, failXOkHttp lowers it again.
        pageNo++;
        isClean = false;
        isLoading = false;
        getCommodityData();
    }

    /**
     * The cart opens only when it holds at least one item. Unlike the favourites screen, no result
     * is awaited, so a returning cart only updates the bar through the broadcast receiver.
     */
    @Override
    public void carTotalClick(long carCount, String totalPrice) {
        if (carCount>0L){
            startActivity(new Intent(this,CartActivity.class));
        }else{
            Toast.makeText(this, R.string.shop_cart_not_data, Toast.LENGTH_SHORT).show();
        }
    }

    @Override
    public void onItemClick(int position, CommodityEntity commodityEntity) {
        Intent intent = new Intent(CommonActivity.this, WebActivity.class);
        // The detail page address is built from the product's id and partnerId. For example, id 42
        // and partnerId 7 give web/product/detail/h5?productId=42&partnerId=7 after URL_PATH.
        intent.putExtra("webUrl", HttpUrl.URL_PATH + "web/product/detail/h5?productId="+commodityEntity.getId()+"&partnerId="+commodityEntity.partnerId);
        startActivity(intent);
    }

    @Override
    public void collectClick(int index,CommodityEntity commodityEntity) {
        // The product and its row index are saved for the COMMON_COLLECT branch of succeedXOkHttp.
        // The request asks for the opposite of the current flag, so 1 sends 0 and 0 sends 1.
        isLoading = true;
        this.commodityEntity = commodityEntity;
        this.collectIndex = index;
        //修改收藏商品
        HttpClientHelp.getInstance().commodityCollectMethod(COMMON_COLLECT, commodityEntity.getFavorite() == 1 ? 0 : 1, commodityEntity.partnerProductId, false, this);
    }

    @Override
    public void zoomClick(int position) {
        // position indexes commodityList directly, so it must match the adapter's row for this
        // list.
        CommodityEntity commodity = commodityList.get(position);
        ArrayList<CommodityImgEntity> imgEntityList = commodity.getProductImages();

        List<PhotoViewBean> imgList = new ArrayList<>();
        for (CommodityImgEntity entity : imgEntityList) {
            PhotoViewBean photo = new PhotoViewBean();
            photo.setImagesUrl(HttpUrl.getInstance().IMAGE_PAHT_HEAD+entity.getImageUrl());
            imgList.add(photo);
        }
        PhotoViewBean photoFirst = new PhotoViewBean();
        photoFirst.setImagesUrl(HttpUrl.getInstance().IMAGE_PAHT_HEAD+commodity.getPrimeImageUrl());
        // The prime image is put at the front and the viewer opens at index 0, so it shows first.
        // For example, two product images give three entries with the prime image first.
        imgList.add(0,photoFirst);
        Intent intent = new Intent(this, ZoomViewActivity.class);
        intent.putParcelableArrayListExtra("list",(ArrayList<? extends Parcelable>)imgList);
        intent.putExtra("position",0);
        startActivity(intent);
    }
    /**
     * Reloads the cart bar on every broadcast matching the filter registered in onCreate.
     */
    private class  CartBroadCast extends BroadcastReceiver{
        @Override
        public void onReceive(Context context, Intent intent) {carTotal.refreshData(); }
    }
    /**
     * Created when the activity is constructed, so the same instance is registered and later
     * unregistered.
     */
    CartBroadCast cartBroadCast = new CartBroadCast();
}
