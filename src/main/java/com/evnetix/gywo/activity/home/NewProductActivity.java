/*
 * Shows a product list handed in through the intent extra "HomeGridViewList", minus its last
 * entry, with no paging or pull refresh. Tapping an item opens a web detail page. The collect
 * button sends a favorite toggle request, and its reply flips the favorite flag on that list
 * entry. Zoom opens an image viewer that starts on the prime image. A cart total view opens the
 * cart, and it is refreshed on a successful cart result or on a cart broadcast; the receiver is
 * registered in initView and unregistered in onDestroy.
 */
package com.evnetix.gywo.activity.home;

import android.app.Activity;
import android.content.BroadcastReceiver;
import android.content.Context;
import android.content.Intent;
import android.content.IntentFilter;
import android.os.Bundle;
import android.support.v7.widget.LinearLayoutManager;
import android.text.TextUtils;
import android.view.View;
import android.widget.TextView;
import android.widget.Toast;

import butterknife.Bind;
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

import java.util.ArrayList;

/**
 * <p>Title: NewProductActivity
 * <p>Description: 新品推荐
 */
public class NewProductActivity extends BaseActivity implements onCollectOrZoomClickListener, onCartTotalClickListener {
    /**
     * Request tag that marks collect requests; preXOkHttp and succeedXOkHttp only act on replies
     * carrying this tag.
     */
    private static String FAVORABLE_COLLECT = "favorable_commodity_collect";
    private static String NEW_PRODUCT_COMMODITY = "new_product_commodity";
    @Bind(R.id.new_product_head)
    HeadView headView;
    @Bind(R.id.new_product_list)
    XRecyclerView mRecyclerView;
    @Bind(R.id.tv_error)
    TextView tv_error;
    @Bind(R.id.new_product_cart)
    CarTotal carTotal;

    private ArrayList<CommodityEntity> commodityList;
    private HomeAdapter mAdapter;
    private int pageNo = 1;
    private boolean isClean = true;
    private ArrayList<String> sList = null;
    private boolean isLoading = true;//商品是否载入中
    /**
     * Position and entity of the item whose collect request is pending. Only one is tracked, so a
     * second click before the reply overwrites both.
     */
    private int collectIndex = 0;
    private CommodityEntity commodityEntity;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_new_product);
        ButterKnife.bind(this);
        sList = new ArrayList<>();
        // The extra may be absent, and then an empty list is used so the adapter and the size
        // checks below never see null.
        commodityList = (ArrayList<CommodityEntity>) getIntent().getSerializableExtra("HomeGridViewList");
        if (commodityList == null)
            commodityList = new ArrayList<>();
        // Drops the last passed entry, e.g. 5 products passed gives 4 shown.
        if (commodityList != null && commodityList.size() != 0)
            commodityList.remove(commodityList.size() - 1);
        // The adapter holds this same list, so the favorite changes made later on its entries
        // appear after notifyDataSetChanged.
        mAdapter = new HomeAdapter(commodityList, mActivity, headView);
        mAdapter.setListener(this);
        // Runs after ButterKnife.bind and after the adapter exists, because initView uses the
        // bound views and sets mAdapter on the list.
        initView();
        // The error text shows when nothing remains, e.g. when exactly one product was passed and
        // then dropped.
        if (commodityList.size() == 0)
            tv_error.setVisibility(View.VISIBLE);
        else
            tv_error.setVisibility(View.GONE);
    }

    @Override
    protected void onDestroy() {
        super.onDestroy();
        // Pairs with registerReceiver in initView.
        unregisterReceiver(cartBroadCast);
    }

    @Override
    protected void initView() {
        super.initView();
        headView.setBack(HeadView.LEFT_BACK, "新品推荐", new HeadViewClickCallback() {
            @Override
            public void onClickBack(HeadClick object) {
                finish();
            }
        });
        mRecyclerView.setLayoutManager(new LinearLayoutManager(this));
        // Both loading more and pull refresh are off, because all data comes from the intent and
        // no fetch exists here.
        mRecyclerView.setLoadingMoreEnabled(false);
        mRecyclerView.setPullRefreshEnabled(false);
        mRecyclerView.setAdapter(mAdapter);
        carTotal.setListener(this);
        IntentFilter filter = new IntentFilter(XDbUtils.BROAD_CAST_MSG);
        registerReceiver(cartBroadCast, filter);
    }

    @Override
    public void preXOkHttp(String params) {
        super.preXOkHttp(params);
        // The loading indicator is shown only for collect requests.
        if (TextUtils.equals(params, FAVORABLE_COLLECT)) {
            loading.showMethod(FAVORABLE_COLLECT);
        }
    }

    @Override
    public void succeedXOkHttp(String params, String responseInfo) {
        super.succeedXOkHttp(params, responseInfo);
        // Hides the indicator for every reply, whatever its tag.
        loading.hidMethod();
        if (TextUtils.equals(params, FAVORABLE_COLLECT)) {
            try {
                if (TextUtils.equals(BaseEntityHttpResult.paramsJson(responseInfo).getState(), HttpCode.SUCCESS)) {
                    if (commodityEntity == null) return;
                    // The flag still holds its value from before the request, so it decides the
                    // direction: 1 means the item was uncollected and becomes 0, anything else
                    // becomes 1.
                    if (commodityEntity.getFavorite() == 1) {
                        commodityEntity.setFavorite(0);
                        // Updates the list entry at the stored index as well as the clicked
                        // entity, which may be the same object.
                        commodityList.get(collectIndex).setFavorite(0);
                        Toast.makeText(this, R.string.home_collect_cancel_success, Toast.LENGTH_SHORT).show();
                    } else {
                        commodityEntity.setFavorite(1);
                        commodityList.get(collectIndex).setFavorite(1);
                        Toast.makeText(this, R.string.home_collect_add_success, Toast.LENGTH_SHORT).show();
                    }
                    mAdapter.notifyDataSetChanged();
                } else {
                    // On a non-success state the flag is unchanged, so 1 picks the cancel-failed
                    // message and any other value picks the add-failed one.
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

    @Override
    public void failXOkHttp(String params, int code, Exception exception) {
        super.failXOkHttp(params, code, exception);
        // A failed request only hides the indicator, so the flag and the list stay unchanged.
        loading.hidMethod();
    }

    @Override
    public void onItemClick(int position, CommodityEntity commodityEntity) {
        Intent intent = new Intent(mActivity, WebActivity.class);
        // Detail page URL built from the base path plus the product id and partner id query
        // values.
        intent.putExtra("webUrl", HttpUrl.URL_PATH + "web/product/detail/h5?productId=" + commodityEntity.getId()
                + "&partnerId=" + commodityEntity.partnerId);
        startActivity(intent);
    }

    @Override
    public void collectClick(int index, CommodityEntity commodityEntity) {
        isLoading = true;
        this.commodityEntity = commodityEntity;
        this.collectIndex = index;
        // Requests the opposite of the current flag, so 1 sends 0 and anything else sends 1. This
        // activity is passed as the callback, so the reply arrives in succeedXOkHttp under
        // FAVORABLE_COLLECT.
        HttpClientHelp.getInstance().commodityCollectMethod(FAVORABLE_COLLECT, commodityEntity.getFavorite() == 1 ? 0 : 1,
                commodityEntity.partnerProductId, false, this);
    }

    @Override
    public void zoomClick(int position) {
        // The position indexes commodityList directly, so it must match the adapter's row order.
        CommodityEntity commodityEntity = commodityList.get(position);
        ArrayList<CommodityImgEntity> imgList = commodityEntity.getProductImages();
        ArrayList<PhotoViewBean> beanList = new ArrayList<>();
        for (CommodityImgEntity commodityImgEntity : imgList) {
            PhotoViewBean bean = new PhotoViewBean();
            bean.setImagesUrl(HttpUrl.getInstance().IMAGE_PAHT_HEAD + commodityImgEntity.getImageUrl());
            beanList.add(bean);
        }
        PhotoViewBean bean = new PhotoViewBean();
        bean.setImagesUrl(HttpUrl.getInstance().IMAGE_PAHT_HEAD + commodityEntity.getPrimeImageUrl());
        // The prime image is inserted first, e.g. 3 product images give 4 URLs, and position 0
        // opens the viewer on the prime image.
        beanList.add(0, bean);
        Intent intent = new Intent(this, ZoomViewActivity.class);
        intent.putParcelableArrayListExtra("list", beanList);
        intent.putExtra("position", 0);
        startActivity(intent);
    }

    @Override
    public void carTotalClick(long count, String carNumber) {
        // The cart opens only when the count is positive. Request code 11 is the one
        // onActivityResult checks.
        if (count > 0) {
            Intent intent = new Intent(this, CartActivity.class);
            startActivityForResult(intent, 11);
        } else {
            Toast.makeText(NewProductActivity.this, R.string.shop_cart_not_data, Toast.LENGTH_SHORT).show();
        }
    }

    @Override
    protected void onActivityResult(int requestCode, int resultCode, Intent data) {
        super.onActivityResult(requestCode, resultCode, data);
        if (requestCode == 11 && resultCode == Activity.RESULT_OK) {
            carTotal.refreshData();
            // Refreshes this screen's total and then sends the cart broadcast through XDbUtils.
            XDbUtils.sendBroadcastSucceed();
        }
    }

    /**
     * Refreshes the cart total for any intent matching the XDbUtils.BROAD_CAST_MSG filter set in
     * initView.
     */
    private class CartBroadCast extends BroadcastReceiver {
        @Override
        public void onReceive(Context context, Intent intent) {
            carTotal.refreshData();
        }
    }

    /**
     * Created with the activity, so it already exists when initView registers it and when
     * onDestroy unregisters it.
     */
    CartBroadCast cartBroadCast = new CartBroadCast();
}
