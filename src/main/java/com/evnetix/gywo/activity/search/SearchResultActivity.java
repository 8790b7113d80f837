/*
 * Shows a paged, sortable list of commodities from the product list endpoint, filtered by the
 * keyword, parentId and ids extras of the launching intent. onCreate binds the views and builds
 * the adapter over commodityList, then initView wires the sort bar, the recycler's refresh and
 * load-more callbacks and the cart total, requests the first page and registers a cart broadcast
 * receiver that onDestroy removes. Every reload goes through getCommoditySearchData, which shares
 * the pageNo, orderType and orderName fields with the sort and paging callbacks. Favourite toggles
 * use a separate tagged request whose answer succeedXOkHttp applies to the row saved by
 * collectClick.
 */
package com.evnetix.gywo.activity.search;

import android.content.BroadcastReceiver;
import android.content.Context;
import android.content.Intent;
import android.content.IntentFilter;
import android.os.Bundle;
import android.support.v7.widget.LinearLayoutManager;
import android.text.TextUtils;
import android.view.View;
import android.widget.LinearLayout;
import android.widget.Toast;

import butterknife.ButterKnife;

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
import com.evnetix.gywo.view.ScreenView;
import com.nortalin.sdk.photoview.PhotoViewBean;
import com.nortalin.sdk.recycler.XRecyclerView;
import com.nortalin.sdk.util.LogUtil;
import com.nortalin.sdk.util.ProveUtil;

import java.util.ArrayList;
import java.util.List;
import java.util.Map;

//搜索结果
public class SearchResultActivity extends BaseActivity implements ScreenView.onScreenClickListener,XRecyclerView.LoadingListener,
        onCollectOrZoomClickListener,onCartTotalClickListener {

    /**
     * Assigned by the view binder during ButterKnife.bind, so these are null until onCreate has
     * called bind.
     */
    HeadView head;
    ScreenView screenView;
    XRecyclerView mRecyclerView;
    CarTotal carTotal;
    LinearLayout notDataLayout;
    /**
     * The one list the adapter renders; it is cleared and appended to but never replaced, so the
     * adapter always sees the same instance.
     */
    private List<CommodityEntity> commodityList;
    private HomeAdapter mAdapter;
    private String keyword;//关键字
    /**
     * commodityEntity and collectIndex record which row a favourite request is for; a second tap
     * overwrites them before the first answer arrives.
     */
    private CommodityEntity commodityEntity;
    private int collectIndex = 0;
    /**
     * Number of the last page requested; getCommoditySearchData increments it before sending.
     */
    private int pageNo = 1;
    private int orderType = 0;//排序类型
    private int orderName = 0;//排序名称
    private boolean isLoading=true;//是否需要加载框
    /**
     * Request tags that let preXOkHttp and succeedXOkHttp tell the search and favourite requests
     * apart.
     */
    private static String SEARCH_COMMODITY = "search_commodity";
    private static String SEARCH_COLLECT = "search_commodity_collect";

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_search_result);
        ButterKnife.bind(this);

        keyword = getIntent().getStringExtra("searchValue");
        String title=getIntent().getStringExtra("title");
        // The header shows the title extra when it is non-empty and otherwise the keyword.
        head.setBack(1, TextUtils.isEmpty(title)?keyword:title, new HeadViewClickCallback() {
            @Override
            public void onClickBack(HeadClick whicn) {
                finish();
            }
        });
        commodityList = new ArrayList<>();
        // The cast holds because commodityList was just created as an ArrayList.
        mAdapter = new HomeAdapter((ArrayList<CommodityEntity>) commodityList,mActivity,head);
        //添加监听
        mAdapter.setListener(this);
        // initView sets the adapter and fires the first request, so it must run after the list and
        // adapter exist.
        initView();
    }

    @Override
    protected void initView() {
        super.initView();
        screenView.setOnScreenClickListener(this);
        mRecyclerView.setLayoutManager(new LinearLayoutManager(this));
        mRecyclerView.setLoadingListener(this);
        mRecyclerView.setAdapter(mAdapter);
        carTotal.setListener(this);
        getCommoditySearchData(true);
        //监听购物车的广播
        IntentFilter filter = new IntentFilter(XDbUtils.BROAD_CAST_MSG);
        // Registered here and unregistered in onDestroy; the two calls must stay paired.
        registerReceiver(cartBroadCast, filter);
    }

    @Override
    protected void onDestroy() {
        super.onDestroy();
        unregisterReceiver(cartBroadCast);
    }

    public void onClickMethod(View v) {
        // Taps that ProveUtil.isFastClick reports as too quick are ignored; tapping the
        // empty-result layout reloads the first page.
        if (!ProveUtil.isFastClick()){
            switch (v.getId()) {
                case R.id.error_search_layout:
                    getCommoditySearchData(true);
                    break;
                default:
                    break;
            }
        }
    }

    /**
     * With isClean true the first page is reloaded and the list replaced; with false the next page
     * is appended.
     */
    private void getCommoditySearchData(final boolean isClean){
        if (isClean) {
            // Set to 0 so the pre-increment below sends 1: a refresh sends pageNo=1 and a
            // following load more sends 2.
            pageNo = 0;
        }
        Map<String, String> map = getHashMap();
        map.put("pageNo", (++pageNo) + "");
        map.put("type","7");
        //如果是类目进来直接传parentId参数值即可 ，如果是品牌进来，传parentId空值；搜索传keyword;类目和品牌都为空是表示全部商品
        if (!TextUtils.isEmpty(keyword)){
            map.put("keyword",keyword);
        }
        // The filter extras are reread on every request, so later pages use the same filters as
        // the first.
        if (!TextUtils.isEmpty(getIntent().getStringExtra("parentId"))){
            map.put("parentId", getIntent().getStringExtra("parentId"));
        }
        if (!TextUtils.isEmpty(getIntent().getStringExtra("ids"))){
            map.put("ids", getIntent().getStringExtra("ids"));
        }
        //排序规则  0：默认，1：供应商销量，2：本地销量
        map.put("orderType", orderType + "");
        //排序类型  0：倒序(降序)，1：正序(升序)
        map.put("orderName",orderName+"");
        getNetData("/api/products/commonProductList", map, new MyRequestCallBack() {
            @Override
            public void error(String errorMsg) {
                super.error(errorMsg);
                if (isClean) {
                    mRecyclerView.refreshComplete();
                } else {
                    mRecyclerView.loadMoreComplete();
                    // pageNo was incremented before sending, so a failed load more undoes it:
                    // after page 2, a load more sends 3, fails, and pageNo returns to 2 so the
                    // next load more asks for 3 again.
                    pageNo--;
                }
            }

            @Override
            public void succeed(String result) {
                CommodityListEntity entity = CommodityListEntity.paramsJson(result);
                List<CommodityEntity> list = entity.getData();
                if (isClean) {
                    mRecyclerView.refreshComplete();
                    // Clearing before appending makes a reload replace the old rows instead of
                    // adding to them.
                    commodityList.clear();
                    //处理没有数据时的显示状态
                    if (list.size() < 1) {
                        // An empty first page shows the empty-result layout, whose click handler
                        // retries the search.
                        notDataLayout.setVisibility(View.VISIBLE);
                        toast("未搜索到相关内容,换个试试！");
                    }
                } else {
                    mRecyclerView.loadMoreComplete();
                    // "No more" is set only when the list already holds an item and the
                    // returned page is empty.
                    if (commodityList.size() > 0 && list.size() == 0) {
                        mRecyclerView.setNoMore(true);
                    }
                }
                // The empty-result layout is hidden only when the page brought items; an empty
                // later page leaves its visibility unchanged.
                if (list.size() > 0) {
                    appendCommodities(list);
                    notDataLayout.setVisibility(View.GONE);
                }

                // Notified in every success case, including a cleared list with no new items, so
                // old rows disappear.
                mAdapter.notifyDataSetChanged();
            }
        });
    }

    @Override
    public void preXOkHttp(String requestTag) {
        super.preXOkHttp(requestTag);
        // The search tag shows the loading indicator only while isLoading is true; the favourite
        // tag shows it every time.
        if (TextUtils.equals(requestTag,SEARCH_COMMODITY)){
            if (isLoading){
                loading.showMethod(SEARCH_COMMODITY);
            }
        }
        if (TextUtils.equals(requestTag,SEARCH_COLLECT)){
            loading.showMethod(SEARCH_COLLECT);
        }
    }

    @Override
    public void succeedXOkHttp(String requestTag, String response) {
        super.succeedXOkHttp(requestTag, response);
        // The indicator is hidden for any tag, but only favourite responses are parsed here.
        loading.hidMethod();
        if (TextUtils.equals(requestTag,SEARCH_COLLECT)){
            try {
                BaseEntityHttpResult httpResult = BaseEntityHttpResult.paramsJson(response);
                if (TextUtils.equals(httpResult.getState(), HttpCode.SUCCESS)) {
                    // The stored flag still holds its pre-request value: a favourite of 1 means
                    // the request sent like=0, so success sets 0 and shows the cancel message.
                    if (commodityEntity.getFavorite()==1) {
                        commodityEntity.setFavorite(0);
                        // The row at the saved index is set too, since that list is what the
                        // adapter draws.
                        commodityList.get(collectIndex).setFavorite(0);
                        Toast.makeText(this, R.string.home_collect_cancel_success, Toast.LENGTH_SHORT).show();
                    }else {
                        commodityEntity.setFavorite(1);
                        commodityList.get(collectIndex).setFavorite(1);
                        Toast.makeText(this, R.string.home_collect_add_success, Toast.LENGTH_SHORT).show();
                    }
                    mAdapter.notifyDataSetChanged();
                }else {
                    // On failure the flag is unchanged, so it still tells whether the request
                    // tried to remove or add the favourite.
                    if (commodityEntity.getFavorite()==1){
                        Toast.makeText(this, R.string.home_collect_cancel_fail, Toast.LENGTH_SHORT).show();
                    }else {
                        Toast.makeText(this, "收藏失败", Toast.LENGTH_SHORT).show();
                    }
                }
            } catch (JSONException e) {
                // Unparseable responses only show a message; the row keeps its state.
                Toast.makeText(this, R.string.data_result_exception, Toast.LENGTH_SHORT).show();
            }
        }
    }

    @Override
    public void failXOkHttp(String requestTag, int errCode, Exception e) {
        super.failXOkHttp(requestTag, errCode, e);
        // Hides the indicator after a failure of any tag.
        loading.hidMethod();
    }

    /**
     * 将访问到的数据添加到列表
     *
     * @param list
     */
    private void appendCommodities(List<CommodityEntity> list) {
        // Appends in response order after the earlier pages' items.
        for (CommodityEntity l : list) {
            commodityList.add(l);
        }
    }

    /**
     * 排序条件点击处理
     *
     * @param index 排序类型(0、1、2)
     * @param state 排序名称(为1时升序，否则降序)
     */
    @Override
    public void screenClick(int index, int state) {
        //排序类型
        switch (index) {
            // Values of index outside 0–2 keep the previous orderType.
            case 0:
                // Example: index 2 with state 0 gives orderType 2 and orderName 0, then the list
                // reloads from page 1 with that order.
                orderType = 0;
                break;
            case 1:
                orderType = 1;
                break;
            case 2:
                orderType = 2;
                break;
        }
        //升序或降序
        if (state!=1){
            // Any state other than 1 selects descending order.
            orderName=0;
        }else {
            orderName=1;
        }

        LogUtil.e("orderType:",orderType+"");
        LogUtil.e("orderName:",orderName+"");
        // Reloading with isClean clears rows sorted the old way.
        getCommoditySearchData(true);
    }

    @Override
    public void onRefresh() {
        pageNo = 1;
        // getCommoditySearchData(true) itself resets pageNo to 0 and sends page 1.
        getCommoditySearchData(true);
    }

    @Override
    public void onLoadMore() {
        // Requests pageNo + 1 and appends the result.
        getCommoditySearchData(false);
    }

    /**
     * 接口回调购物车点击事件
     */
    @Override
    public void carTotalClick(long total, String order) {
        // An empty cart only shows a message; otherwise the cart opens with request code 11, which
        // onActivityResult checks.
        if (total > 0) {
            Intent intent = new Intent(this, CartActivity.class);
            startActivityForResult(intent,11);
        } else {
            Toast.makeText(this, R.string.shop_cart_not_data,Toast.LENGTH_SHORT).show();
        }
    }

    @Override
    protected void onActivityResult(int requestCode, int resultCode, Intent data) {
        super.onActivityResult(requestCode, resultCode, data);
        // Only a RESULT_OK return from the cart refreshes the total and calls
        // XDbUtils.sendBroadcastSucceed.
        if (requestCode==11&&resultCode==RESULT_OK){
            carTotal.refreshData();
            XDbUtils.sendBroadcastSucceed();
        }
    }

    //点击进入商品详情
    @Override
    public void onItemClick(int position, CommodityEntity entity) {
        Intent intent = new Intent(mActivity, WebActivity.class);
        // The detail page address carries the product id and partner id as query parameters on the
        // base path.
        intent.putExtra("webUrl",HttpUrl.URL_PATH+"web/product/detail/h5?productId="+entity.getId()+"&partnerId="+entity.partnerId);
        startActivity(intent);

    }

    //点击收藏
    @Override
    public void collectClick(int index, CommodityEntity entity) {
        isLoading = true;
        commodityEntity = entity;
        collectIndex = index;
        // The request asks for the opposite of the current state: a favourite of 1 sends 0 to
        // remove, anything else sends 1 to add.
        int like = entity.getFavorite() == 1 ? 0 : 1;
        // The answer arrives in succeedXOkHttp under the SEARCH_COLLECT tag.
        HttpClientHelp.getInstance().commodityCollectMethod(SEARCH_COLLECT,like,entity.partnerProductId,false,this);
    }

    @Override
    public void zoomClick(int position) {
        // position must index commodityList in the same order the adapter shows it.
        CommodityEntity entity = commodityList.get(position);
        //先添加多个图片列表
        ArrayList<CommodityImgEntity> productImages = entity.getProductImages();
        ArrayList<PhotoViewBean> photoViewBeans = new ArrayList<>();
        for (CommodityImgEntity e : productImages) {
            PhotoViewBean vb = new PhotoViewBean();
            vb.setImagesUrl(HttpUrl.getInstance().IMAGE_PAHT_HEAD + e.getImageUrl());
            photoViewBeans.add(vb);
        }
        //再添加一个主要图片列表
        PhotoViewBean vb = new PhotoViewBean();
        vb.setImagesUrl(HttpUrl.getInstance().IMAGE_PAHT_HEAD + entity.getPrimeImageUrl());
        // The prime image goes first: with three product images the viewer gets four entries and
        // opens at the prime one.
        photoViewBeans.add(0, vb);
        Intent intent = new Intent(SearchResultActivity.this, ZoomViewActivity.class);
        intent.putParcelableArrayListExtra("list", photoViewBeans);
        intent.putExtra("position", 0);
        startActivity(intent);
    }

    /**
     * Refreshes the cart total when a cart broadcast arrives; the null check covers a carTotal
     * that was never bound or has been cleared.
     */
    private class CartBroadCast extends BroadcastReceiver{
        @Override
        public void onReceive(Context context, Intent intent) {
            //刷新购物车

            if (carTotal!=null){
                carTotal.refreshData();
            }
        }
    }
    /**
     * Created at field initialisation, so it exists before initView registers it.
     */
    CartBroadCast cartBroadCast = new CartBroadCast();
}
