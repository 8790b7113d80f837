/*
 * Shows a paged commodity list with a cart total bar, and lets the user open, favourite or zoom
 * into each item. Page loads go through getCommodityFavorableData under the FAVORABLE_COMMODITY
 * tag and favourite toggles under FAVORABLE_COLLECT; preXOkHttp, succeedXOkHttp and failXOkHttp
 * tell the two apart by that tag. Each trigger (first load, tab click, retry, refresh, load more)
 * sets pageNo, isClean and isLoading before the request, and the callbacks read them to decide
 * whether to replace or append and which indicator to stop. A broadcast receiver, registered in
 * initView and unregistered in onDestroy, keeps the cart total in step with cart changes.
 */
package com.evnetix.gywo.activity.home;

import android.content.BroadcastReceiver;
import android.content.Context;
import android.content.Intent;
import android.content.IntentFilter;
import android.os.Bundle;
import android.support.v7.widget.LinearLayoutManager;
import android.text.TextUtils;
import android.view.View;
import android.widget.LinearLayout;
import android.widget.TextView;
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

public class FavorableActivity extends BaseActivity implements XRecyclerView.LoadingListener,
        onCollectOrZoomClickListener, onCartTotalClickListener {
    @Bind(R.id.favorable_head)   HeadView headView;
    @Bind(R.id.favorable_list)   XRecyclerView mRecyclerView;
    @Bind(R.id.favorable_cart)   CarTotal carTotal;
    @Bind(R.id.error_favorable_layout) LinearLayout notDataLayout;

    @Bind(R.id.favorable_self_layout)  LinearLayout selfLayout;
    @Bind(R.id.favorable_layout)       LinearLayout favorableLayout;

    @Bind(R.id.favorable_text) TextView favorableText;
    @Bind(R.id.favorable_line) TextView favorableLine;


    /**
     * Page requested next: 1 on a fresh load, raised by onLoadMore and lowered again in
     * failXOkHttp when an appended page fails.
     */
    private int pageNo = 1;
    /**
     * True when the pending list response should replace commodityList (first load, tab, retry,
     * refresh) and false when it should be appended (load more); also picks refreshComplete or
     * loadMoreComplete.
     */
    private boolean isClean = true;
    /**
     * Whether a list request shows the loading dialog: true for first load, tab click and retry,
     * false for pull-to-refresh and load-more.
     */
    private boolean isLoading = true;

    /**
     * Request tags; the callbacks compare against these to tell list responses from
     * favourite-toggle responses.
     */
    private static String FAVORABLE_COMMODITY = "favorable_commodity";
    private static String FAVORABLE_COLLECT = "favorable_commodity_collect";

    private HomeAdapter mAdapter;
    private List<CommodityEntity> commodityList;
    /**
     * Kept across the asynchronous collect request so succeedXOkHttp can flip its flag; a second
     * collectClick before the reply replaces it.
     */
    private CommodityEntity commodityEntity;//点击了收藏按钮的实体
    private int collectIndex = 0;//点击了几号

    private boolean isSelf = true;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        // Views must exist before ButterKnife.bind, and the list and adapter are built before
        // initView so the recycler view gets an adapter over the same list the first fetch fills.
        setContentView(R.layout.activity_favorable);
        ButterKnife.bind(this);
        commodityList = new ArrayList<>();
        mAdapter = new HomeAdapter(commodityList, mActivity, headView);
        mAdapter.setListener(this);
        initView();
    }

    @Override
    protected void initView() {
        super.initView();
        // Falls back to the literal title when the "title" extra is null or empty.
        String state = getIntent().getStringExtra("title");
        headView.setBack(HeadView.LEFT_BACK, TextUtils.isEmpty(state) ? "商品" : getIntent().getStringExtra("title"),
                new HeadViewClickCallback() {
                    @Override
                    public void onClickBack(HeadClick headClick) {
                        finish();
                    }
                });
        mRecyclerView.setLayoutManager(new LinearLayoutManager(this));
        mRecyclerView.setLoadingListener(this);
        mRecyclerView.setAdapter(mAdapter);

        carTotal.setListener(this);
        // Listens for XDbUtils.BROAD_CAST_MSG so cart changes made elsewhere refresh carTotal.
        IntentFilter filter = new IntentFilter(XDbUtils.BROAD_CAST_MSG);
        registerReceiver(cartBroadCast, filter);
        // The field defaults (page 1, isClean and isLoading true) make this first load a replacing
        // request with the dialog.
        getCommodityFavorableData();
    }

    @Override
    protected void onDestroy() {
        super.onDestroy();
        unregisterReceiver(cartBroadCast);
    }

    @OnClick({R.id.favorable_layout, R.id.favorable_self_layout})
    public void onClick(View view){
        switch (view.getId()){
            // Requests page 1 with isClean set, so the response replaces the list.
            case R.id.favorable_layout:
                favorableText.setSelected(true);
                favorableLine.setVisibility(View.VISIBLE);
                isSelf = false;
                pageNo = 1;
                isClean = true;
                isLoading = true;
                getCommodityFavorableData();
                break;
        }
    }

    @OnClick(R.id.error_favorable_layout)
    public void onClickMethod(View view){
        // A tap that ProveUtil.isFastClick reports as a fast repeat is ignored, so the retry
        // request isn't sent twice.
        if(ProveUtil.isFastClick()){
            return;
        }
        switch (view.getId()){
            case R.id.error_favorable_layout:
                // Retry from the empty layout uses the same reset as a first load, dialog
                // included.
                pageNo = 1;
                isClean = true;
                isLoading = true;
                getCommodityFavorableData();
                break;
        }
    }

    private void getCommodityFavorableData(){
        // The request carries only pageNo; replacing versus appending is decided later from
        // isClean.
        HttpClientHelp.getInstance().commodityFavorableMethod(FAVORABLE_COMMODITY, pageNo, false, this);
    }

    @Override
    public void preXOkHttp(String tag) {
        super.preXOkHttp(tag);
        // List requests show the dialog only when isLoading is set, while a favourite toggle
        // always shows it.
        if(TextUtils.equals(tag, FAVORABLE_COMMODITY) && isLoading){
            loading.showMethod(FAVORABLE_COMMODITY);
        }
        if(TextUtils.equals(tag, FAVORABLE_COLLECT)){
            loading.showMethod(FAVORABLE_COLLECT);
        }
    }

    @Override
    public void succeedXOkHttp(String tag, String result) {
        super.succeedXOkHttp(tag, result);
        // The dialog is hidden for every response before dispatching on the tag.
        loading.hidMethod();
        if(TextUtils.equals(tag, FAVORABLE_COMMODITY)){
            CommodityListEntity entity;
            try{
                entity = CommodityListEntity.paramsJson(result);
                if(TextUtils.equals(entity.getState(), HttpCode.SUCCESS)){
                    List<CommodityEntity> commodityEntities = entity.getData();
                    // Replacing drops the old items even when the new page is empty; for example a
                    // refresh returning 0 items leaves commodityList empty with notDataLayout
                    // visible and a toast.
                    if(isClean){
                        mRecyclerView.refreshComplete();
                        commodityList.clear();
                        if(commodityEntities.size() < 1){
                            notDataLayout.setVisibility(View.VISIBLE);
                            Toast.makeText(this, R.string.error_favorable_network, Toast.LENGTH_SHORT).show();
                        }
                    }else{
                        mRecyclerView.loadMoreComplete();
                        // An empty appended page after existing items marks the end, so load-more
                        // is turned off; for example page 3 returning no items with 20 shown sets
                        // no-more.
                        if(commodityList.size() > 0 && commodityEntities.size() == 0){
                            mRecyclerView.setNoMore(true);
                        }
                    }
                    // A non-empty page is appended whether or not the list was just cleared, and
                    // hides the empty layout.
                    if(commodityEntities.size() > 0){
                        appendCommodities(commodityEntities);
                        notDataLayout.setVisibility(View.GONE);
                    }
                    mAdapter.notifyDataSetChanged();
                }else if(!TextUtils.equals(entity.getState(), HttpCode.SUCCESS)){
                    // Stops whichever indicator isClean implies so the list doesn't keep spinning
                    // after a server-reported failure.
                    completeLoading();
                    Toast.makeText(this, entity.getMessageContent(), Toast.LENGTH_SHORT).show();
                }
            }catch(JSONException e){
                // A response that cannot be parsed is treated like a failed state: the indicator
                // stops and a toast is shown.
                completeLoading();
                Toast.makeText(this, R.string.data_result_exception, Toast.LENGTH_SHORT).show();
            }
        }else if(TextUtils.equals(tag, FAVORABLE_COLLECT)){
            BaseEntityHttpResult httpResult;
            try{
                httpResult = BaseEntityHttpResult.paramsJson(result);
                if(TextUtils.equals(httpResult.getState(), HttpCode.SUCCESS)){
                    // A collect reply with no remembered entity is ignored.
                    if(commodityEntity == null){
                        return;
                    }
                    // The flag is flipped on both the remembered entity and the list item at
                    // collectIndex, which may be the same object.
                    if(commodityEntity.getFavorite() == 1){//已经被收藏
                        commodityEntity.setFavorite(0);
                        commodityList.get(collectIndex).setFavorite(0);
                        Toast.makeText(this, R.string.home_collect_cancel_success, Toast.LENGTH_SHORT).show();
                    }else{//没有被收藏
                        commodityEntity.setFavorite(1);
                        commodityList.get(collectIndex).setFavorite(1);
                        Toast.makeText(this,R.string.home_collect_add_success, Toast.LENGTH_SHORT).show();
                    }
                    mAdapter.notifyDataSetChanged();
                }else{
                    // The flag is still unchanged here, so 1 means a cancel attempt failed and
                    // anything else an add attempt.
                    if(commodityEntity.getFavorite() == 1){
                        Toast.makeText(this,R.string.home_collect_cancel_fail, Toast.LENGTH_SHORT).show();
                    }else{
                        Toast.makeText(this,"收藏失败", Toast.LENGTH_SHORT).show();
                    }
                }
            }catch(JSONException e){
                Toast.makeText(this, R.string.data_result_exception, Toast.LENGTH_SHORT).show();
            }
        }
    }

    @Override
    public void failXOkHttp(String tag, int errorCode, Exception ex) {
        super.failXOkHttp(tag, errorCode, ex);
        loading.hidMethod();
        // Only list requests react to a network failure.
        if(TextUtils.equals(tag, FAVORABLE_COMMODITY)){
            completeLoading();
            // A failed load-more undoes the pageNo++ from onLoadMore so the next attempt asks for
            // the same page: page 3 fails, pageNo returns to 2, and the next load-more requests 3
            // again.
            if(!isClean){
                pageNo--;
            }
            notDataLayout.setVisibility(View.VISIBLE);
        }
    }

    /**
     * Ends the refresh or load-more indicator matching the request kind recorded in isClean.
     */
    private void completeLoading(){
        if(isClean){
            mRecyclerView.refreshComplete();
        }else{
            mRecyclerView.loadMoreComplete();
        }
    }

    private void appendCommodities(List<CommodityEntity> commoditys){
        for(CommodityEntity commodityEntity: commoditys){
            commodityList.add(commodityEntity);
        }
    }

    @Override
    public void onRefresh() {
        // Pull-to-refresh replaces the list from page 1 without the dialog.
        pageNo = 1;
        isClean = true;
        isLoading = false;
        getCommodityFavorableData();
    }

    @Override
    public void onLoadMore() {
        // pageNo is raised before the request; failXOkHttp lowers it if the request fails.
        pageNo++;
        isClean = false;
        isLoading = false;
        getCommodityFavorableData();
    }

    @Override
    public void onItemClick(int position, CommodityEntity commodityEntity) {
        // Opens the product detail page in WebActivity, addressed by the item's id and partnerId.
        Intent intent_web = new Intent(FavorableActivity.this, WebActivity.class);
        intent_web.putExtra("webUrl", HttpUrl.URL_PATH + "web/product/detail/h5?" +
                "productId=" +commodityEntity.getId()+ "&partnerId=" + commodityEntity.partnerId);
        startActivity(intent_web);
    }

    @Override
    public void collectClick(int position, CommodityEntity commodityEntity) {
        isLoading = true;
        this.commodityEntity = commodityEntity;
        this.collectIndex = position;
        //采集类型，0-取消采集，1-采集
        int type;
        // Sends the opposite of the current state: a favourite (1) is sent as type 0, anything
        // else as type 1.
        if(commodityEntity.getFavorite() == 1){
            type = 0;
        }else{
            type = 1;
        }
        HttpClientHelp.getInstance().commodityCollectMethod(FAVORABLE_COLLECT, type, commodityEntity.partnerProductId, false, this);
    }

    @Override
    public void zoomClick(int position) {
        // The viewer list puts the prime image first, then the product images, and opens at index
        // 0; two product images give prime, image 1, image 2.
        CommodityEntity commodityEntity = commodityList.get(position);
        ArrayList<CommodityImgEntity> commodityImgEntities = commodityEntity.getProductImages();
        ArrayList<PhotoViewBean> photoViewBeans = new ArrayList<>();
        for(CommodityImgEntity imgEntity: commodityImgEntities){
            PhotoViewBean photoViewBean = new PhotoViewBean();
            photoViewBean.setImagesUrl(HttpUrl.getInstance().IMAGE_PAHT_HEAD + imgEntity.getImageUrl());
            photoViewBeans.add(photoViewBean);
        }
        PhotoViewBean pBean = new PhotoViewBean();
        pBean.setImagesUrl(HttpUrl.getInstance().IMAGE_PAHT_HEAD + commodityEntity.getPrimeImageUrl());
        photoViewBeans.add(0, pBean);
        Intent intent = new Intent(this, ZoomViewActivity.class);
        intent.putParcelableArrayListExtra("list", photoViewBeans);
        intent.putExtra("position", 0);
        startActivity(intent);
    }

    /**
     * Created with the activity so the same instance is registered in initView and unregistered in
     * onDestroy.
     */
    CartBroadCast cartBroadCast = new CartBroadCast();
    private class CartBroadCast extends BroadcastReceiver{
        @Override
        public void onReceive(Context context, Intent intent) {
            carTotal.refreshData();
        }
    }

    @Override
    public void carTotalClick(long total, String num) {
        // Only a positive total opens the cart; request code 11 matches the check in
        // onActivityResult.
        if(total > 0){
            Intent intent = new Intent(this, CartActivity.class);
            startActivityForResult(intent, 11);
        }else{
            Toast.makeText(this, R.string.shop_cart_not_data, Toast.LENGTH_SHORT).show();
        }
    }

    @Override
    protected void onActivityResult(int requestCode, int resultCode, Intent data) {
        super.onActivityResult(requestCode, resultCode, data);
        // On an OK result from the cart, refreshes this bar and calls
        // XDbUtils.sendBroadcastSucceed so other listeners can update.
        if(requestCode == 11 && resultCode == RESULT_OK){
            carTotal.refreshData();
            XDbUtils.sendBroadcastSucceed();
        }
    }
}
