/*
 * Shows the user's favourited goods as a paged list, where a row can open a product page, zoom its
 * images or toggle its favourite flag, and the cart bar can open the cart. onCreate builds
 * commodityList and a HomeAdapter that shares it, then initView sets up the header, list and cart
 * bar and requests page 1. Refresh, load-more and a tap on the empty panel set pageNo and isClean
 * before each request, and the response handler reads isClean to choose between replacing and
 * appending rows. Favourite toggles go out tagged MY_COLLECT and return in succeedXOkHttp, which
 * uses the commodityEntity and collectIndex saved by collectClick.
 */
package com.evnetix.gywo.activity.home;

import android.app.Activity;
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
import com.evnetix.gywo.http.MyRequestCallBack;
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
import java.util.Map;

/**
 * 收藏商品
 */
public class CollectActivity extends BaseActivity implements XRecyclerView.LoadingListener, onCollectOrZoomClickListener, onCartTotalClickListener {

    //标记
    private static String MY_COLLECT = "my_collect";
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

    /**
     * Filled by ButterKnife.bind in onCreate, so these views are null before that call.
     */
    @Bind(R.id.collect_head)
    HeadView headView;
    @Bind(R.id.collect_list)
    XRecyclerView mRecyclerView;
    @Bind(R.id.collect_cart)
    CarTotal carTotal;
    /**
     * Runs when the user taps the empty-state panel and retries the list from page one as a full
     * refresh.
     */
    @OnClick(R.id.error_collect_layout)
    public void onClickMethod(View v) {
        // Repeat taps that arrive too soon after the last one are dropped, so a burst of taps
        // sends one request.
        if (!ProveUtil.isFastClick()) {
            switch (v.getId()) {
                case R.id.error_collect_layout:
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
    @Bind(R.id.error_collect_layout)
    LinearLayout notDataLayout;
    /**
     * The order matters: bind must run before the adapter receives headView, and the adapter must
     * exist before initView attaches it and starts the first load.
     */
    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_collect);
        ButterKnife.bind(this);
        commodityList = new ArrayList<>();
        // The adapter is given the very list this activity clears and appends to, so the screen
        // changes only through edits to commodityList followed by notifyDataSetChanged. The cast
        // holds because the list was created as an ArrayList on the line above.
        mAdapter = new HomeAdapter((ArrayList<CommodityEntity>) commodityList, mActivity, headView);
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
        headView.setBack(HeadView.LEFT_BACK, getString(R.string.home_collect_title), new HeadViewClickCallback() {
            @Override
            public void onClickBack(HeadClick clickType) {
                finish();
            }
        });
        mRecyclerView.setLayoutManager(new LinearLayoutManager(this));
        mRecyclerView.setLoadingListener(this);
        // Returning true lets the animator keep the same ViewHolder when a row changes, so
        // notifyDataSetChanged updates rows in place instead of cross-fading a copy.
        RecyclerView.ItemAnimator animator = new DefaultItemAnimator() {
            @Override
            public boolean canReuseUpdatedViewHolder(RecyclerView.ViewHolder holder, List<Object> payloads) {
                return true;
            }
        };
        mRecyclerView.setItemAnimator(animator);
        mRecyclerView.setAdapter(mAdapter);
        carTotal.setListener(this);
        // The first request uses the field defaults pageNo 1 and isClean true, so it takes the
        // refresh path.
        getCommodityData();
    }

    /**
     * 获取商品数据
     */
    private void getCommodityData(){
        // The request carries the page number as text, for example "3" on the third page.
        Map<String, String> params = getHashMap();
        //2是收藏商品
        params.put("type", "2");
        params.put("pageNo",""+pageNo);
        // A failed call lands in error and a returned body lands in succeed, and both read the
        // isClean value set before the call.
        getNetData("/api/products/commonProductList",params,new MyRequestCallBack(){
            @Override
            public void error(String errorMsg) {
                // A failed load-more moves pageNo back by one, so the next load-more asks for the
                // same page. For example, if page 3 fails, pageNo returns to 2 and the next scroll
                // requests 3 again. The empty panel is shown on any failure, even when rows are
                // already listed.
                super.error(errorMsg);
                notDataLayout.setVisibility(View.VISIBLE);
                if (isClean) {
                    mRecyclerView.refreshComplete();
                } else {
                    mRecyclerView.loadMoreComplete();
                    pageNo--;
                }
            }

            @Override
            public void succeed(String result) {
                CommodityListEntity commodityListEntity = CommodityListEntity.paramsJson(result);
                if (TextUtils.equals(commodityListEntity.getState(), HttpCode.SUCCESS)) {
                    List<CommodityEntity> tmpList = commodityListEntity.getData();
                    // On refresh the old rows are cleared before the new page is appended, so page
                    // 1 replaces the list instead of adding to it.
                    if (isClean) {
                        mRecyclerView.refreshComplete();
                        commodityList.clear();
                        // An empty first page leaves the list empty, shows the empty panel and
                        // tells the user they have no favourites yet.
                        if (tmpList.size()<1) {
                            notDataLayout.setVisibility(View.VISIBLE);
                            toast("暂无收藏记录，请先收藏商品！");
                        }
                    } else {
                        mRecyclerView.loadMoreComplete();
                        // No-more is flagged when at least one row is already shown and the page
                        // came back empty. With no rows, an empty page leaves load-more enabled.
                        if (commodityList.size()>0&&tmpList.size()==0) {
                            mRecyclerView.setNoMore(true);
                        }
                    }
                    // Rows are appended and the panel hidden only when the page is non-empty.
                    // notifyDataSetChanged then runs in every success case, including an empty
                    // refresh that only cleared the list.
                    if (tmpList.size()>0){
                        appendCommodities(tmpList);
                        notDataLayout.setVisibility(View.GONE);
                    }
                    mAdapter.notifyDataSetChanged();
                } else if (!TextUtils.equals(commodityListEntity.getState(), HttpCode.SUCCESS)) {
                    toast(commodityListEntity.getMessageContent());
                }
            }
        });
    }
    @Override
    public void preXOkHttp(String tagCode) {
        super.preXOkHttp(tagCode);
    }

    /**
     * Handles only responses tagged MY_COLLECT, but hides the loading dialog for every tag first.
     */
    @Override
    public void succeedXOkHttp(String tagCode, String result) {
        super.succeedXOkHttp(tagCode, result);
        loading.hidMethod();
        if (TextUtils.equals(tagCode, MY_COLLECT))
            try {
                BaseEntityHttpResult base = BaseEntityHttpResult.paramsJson(result);
                if (TextUtils.equals(base.getState(), HttpCode.SUCCESS)) {
                    // Without a saved product there is nothing to update, so the response is
                    // ignored.
                    if (commodityEntity == null)
                        return;
                    // A flag of 1 means the request removed the favourite, so the row leaves this
                    // favourites list. For example, unfavouriting index 1 of three rows leaves two
                    // rows. Removing the last row shows the empty panel.
                    if (commodityEntity.getFavorite() == 1) {
                        commodityEntity.setFavorite(0);
                        Toast.makeText(this, R.string.home_collect_cancel_success, Toast.LENGTH_SHORT).show();
                        commodityList.remove(collectIndex);
                        mAdapter.notifyDataSetChanged();
                        if (commodityList.size()==0){
                            notDataLayout.setVisibility(View.VISIBLE);
                        }
                    } else {
                        // Adding a favourite keeps the row and sets the flag on both the saved
                        // object and the row at collectIndex.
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

    /**
     * Only hides the loading dialog. List failures are handled in the error callback of
     * getCommodityData.
     */
    @Override
    public void failXOkHttp(String tagCode, int errno, Exception e) {
        super.failXOkHttp(tagCode, errno, e);
        loading.hidMethod();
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

    /**
     * Pull-to-refresh restarts at page one in replace mode.
     */
    @Override
    public void onRefresh() {
        pageNo = 1;
        isClean = true;
        isLoading = false;
        getCommodityData();
    }

    /**
     * pageNo is raised before the request. If the request fails, the error callback lowers it
     * again.
     */
    @Override
    public void onLoadMore() {
        pageNo++;
        isClean = false;
        isLoading = false;
        getCommodityData();
    }

    /**
     * The cart opens only when it holds at least one item. Request code 11 is matched in
     * onActivityResult.
     */
    @Override
    public void carTotalClick(long carCount, String totalPrice) {
        if (carCount>0L){
            startActivityForResult(new Intent(this,CartActivity.class),11);
        }else{
            Toast.makeText(this, R.string.shop_cart_not_data, Toast.LENGTH_SHORT).show();
        }
    }

    @Override
    protected void onActivityResult(int requestCode, int resultCode, Intent data) {
        super.onActivityResult(requestCode, resultCode, data);
        // Only a cart screen opened from carTotalClick and closed with RESULT_OK reloads the cart
        // bar here.
        if (requestCode==11&&resultCode==Activity.RESULT_OK){
            carTotal.refreshData();
            XDbUtils.sendBroadcastSucceed();
        }
    }
    @Override
    public void onItemClick(int position, CommodityEntity commodityEntity) {
        Intent intent = new Intent(CollectActivity.this, WebActivity.class);
        // The detail page address is built from the product's id and partnerId. For example, id 42
        // and partnerId 7 give web/product/detail/h5?productId=42&partnerId=7 after URL_PATH.
        intent.putExtra("webUrl", HttpUrl.URL_PATH + "web/product/detail/h5?productId="+commodityEntity.getId()+"&partnerId="+commodityEntity.partnerId);
        startActivity(intent);
    }

    @Override
    public void collectClick(int index,CommodityEntity commodityEntity) {
        // The product and its row index are saved for succeedXOkHttp, which needs both when the
        // response arrives. The request asks for the opposite of the current flag, so 1 sends 0
        // and 0 sends 1.
        isLoading = true;
        this.commodityEntity = commodityEntity;
        this.collectIndex = index;
        //修改收藏商品
        HttpClientHelp.getInstance().commodityCollectMethod(MY_COLLECT, commodityEntity.getFavorite() == 1 ? 0 : 1, commodityEntity.partnerProductId, false, this);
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
