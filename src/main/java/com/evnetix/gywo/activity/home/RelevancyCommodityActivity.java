/*
 * Lists the products for the banner id given in the intent, fetching them page by page from the
 * server with pull refresh and load more. The screen title comes from the intent extra "title". An
 * anonymous adapter listener handles item taps, collect clicks and zoom, and collect replies come
 * back to succeedXOkHttp tagged FAVORABLE_COLLECT, which flips the stored item's favorite flag.
 * The cart total opens the cart and is refreshed by a cart broadcast or a successful cart result;
 * the receiver is registered in initView and unregistered in onDestroy.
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
import com.evnetix.gywo.http.MyRequestCallBack;
import com.evnetix.gywo.interfaces.cart.onCartTotalClickListener;
import com.evnetix.gywo.interfaces.headview.HeadViewClickCallback;
import com.evnetix.gywo.interfaces.home.onCollectOrZoomClickListener;
import com.evnetix.gywo.util.JsonUtils;
import com.evnetix.gywo.util.XDbUtils;
import com.evnetix.gywo.view.CarTotal;
import com.evnetix.gywo.view.HeadView;
import com.nortalin.sdk.photoview.PhotoViewBean;
import com.nortalin.sdk.recycler.XRecyclerView;

import java.util.ArrayList;
import java.util.List;
import java.util.Map;

/**
 * <p>Title: RelevancyCommodityActivity
 * <p>Description: 相关类别商品列表
 */
public class RelevancyCommodityActivity extends BaseActivity implements onCartTotalClickListener {
    private static String FAVORABLE_COLLECT = "favorable_commodity_collect";
    @Bind(R.id.new_product_head)
    HeadView headView;
    @Bind(R.id.new_product_list)
    XRecyclerView mRecyclerView;
    @Bind(R.id.new_product_cart)
    CarTotal carTotal;
    @Bind(R.id.tv_error)
    TextView tv_error;

    /**
     * Created up front and shared with the adapter. getNetData clears and appends to this same
     * list so the adapter sees each page.
     */
    private ArrayList<CommodityEntity> commodityList = new ArrayList<>();
    private HomeAdapter mAdapter;
	/**
	 * The last page requested, where 0 means none yet. getNetData pre-increments it before each
	 * request.
	 */
	private int pageNo = 0;
    private int collectIndex = 0;
    private CommodityEntity commodityEntity;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_relevancy_product);
        ButterKnife.bind(this);
        // Built after ButterKnife.bind because headView is passed in, and before initView, which
        // sets it on the list.
        mAdapter = new HomeAdapter(commodityList, mActivity, headView);
        mAdapter.setListener(new onCollectOrZoomClickListener() {
            @Override
            public void onItemClick(int position, CommodityEntity commodityEntity) {
                Intent intent = new Intent(mActivity,WebActivity.class);
                intent.putExtra("webUrl", HttpUrl.URL_PATH + "web/product/detail/h5?productId=" + commodityEntity.getId()
                        + "&partnerId=" + commodityEntity.partnerId);
                startActivity(intent);
            }

            @Override
            public void collectClick(int index, CommodityEntity commodityEntity) {
                // Stores the entity and its index for succeedXOkHttp, so a second click before the
                // reply overwrites them.
                RelevancyCommodityActivity.this.commodityEntity = commodityEntity;
                collectIndex = index;
                // Sends the opposite of the current flag, 1 becomes 0 and anything else becomes 1,
                // with the activity as the callback.
                HttpClientHelp.getInstance().commodityCollectMethod(FAVORABLE_COLLECT, commodityEntity.getFavorite() == 1 ? 0 : 1,
                        commodityEntity.partnerProductId, false, RelevancyCommodityActivity.this);
            }

            @Override
            public void zoomClick(int position) {
            	CommodityEntity onentity = commodityList.get(position);                
                ArrayList<CommodityImgEntity> imgList = onentity.getProductImages();
                ArrayList<PhotoViewBean> beanList = new ArrayList<>();
                for (CommodityImgEntity commodityImgEntity : imgList) {
                    PhotoViewBean bean = new PhotoViewBean();
                    bean.setImagesUrl(HttpUrl.getInstance().IMAGE_PAHT_HEAD + commodityImgEntity.getImageUrl());
                    beanList.add(bean);
                }
                PhotoViewBean bean = new PhotoViewBean();
                bean.setImagesUrl(HttpUrl.getInstance().IMAGE_PAHT_HEAD + onentity.getPrimeImageUrl());
                // The prime image goes first, e.g. 2 product images give 3 URLs, and position 0
                // opens the viewer on it.
                beanList.add(0, bean);
                Intent intent = new Intent(mActivity, ZoomViewActivity.class);
                intent.putParcelableArrayListExtra("list", beanList);
                intent.putExtra("position", 0);
                startActivity(intent);
            }
        });
        initView();
    }
    
    
    
    @Override
    public void succeedXOkHttp(String params, String responseInfo) {
        super.succeedXOkHttp(params, responseInfo);
        if (TextUtils.equals(params, FAVORABLE_COLLECT)) {
            try {
                if (TextUtils.equals(BaseEntityHttpResult.paramsJson(responseInfo).getState(), HttpCode.SUCCESS)) {
                    // The flag still holds its pre-request value, so 1 means it was uncollected
                    // and becomes 0, and anything else becomes 1.
                    if (commodityEntity == null) return;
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
                    // On a non-success state the unchanged flag picks the cancel-failed or
                    // add-failed message.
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
    protected void onDestroy() {
        super.onDestroy();
        // Pairs with registerReceiver in initView.
        unregisterReceiver(cartBroadCast);
    }

    @Override
    protected void initView() {
        super.initView();
        // The title is read from the intent extra "title".
        headView.setBack(HeadView.LEFT_BACK, getIntent().getStringExtra("title"), new HeadViewClickCallback() {
            @Override
            public void onClickBack(HeadClick object) {
                finish();
            }
        });
        mRecyclerView.setLayoutManager(new LinearLayoutManager(this));
        mRecyclerView.setLoadingMoreEnabled(true);
        mRecyclerView.setPullRefreshEnabled(true);
        mRecyclerView.setAdapter(mAdapter);
        carTotal.setListener(this);
        IntentFilter filter = new IntentFilter(XDbUtils.BROAD_CAST_MSG);
        registerReceiver(cartBroadCast, filter);
        mRecyclerView.setLoadingListener(new XRecyclerView.LoadingListener() {
            @Override
            public void onRefresh() {
                // The indicator is stopped before the request is sent; succeed stops it again once
                // the page arrives.
                mRecyclerView.refreshComplete();
                getNetData(true);
            }

            @Override
            public void onLoadMore() {
                mRecyclerView.loadMoreComplete();
                getNetData(false);
            }
        });
        // Loads page 1 as soon as the screen is set up.
        getNetData(true);
        // Tapping the error text retries from page 1.
        tv_error.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                getNetData(true);
            }
        });
    }

    /**
     * isClean resets pageNo to 0 so the pre-increment sends page 1; otherwise it sends the next
     * page. For example, after pages 1 and 2 have loaded, load more sends 3, and if that fails,
     * error decrements back to 2 so the next load more asks for 3 again.
     */
    private void getNetData(final boolean isClean) {
        if (isClean) {
            pageNo = 0;
        }
        Map<String, String> map = getHashMap();
        map.put("pageNo", ++pageNo + "");
        // Every request is limited to the banner id from the intent.
        map.put("bannerId", getIntent().getStringExtra("bannerId"));
        getNetData("/api/products/queryProductsByBannerId", map, new MyRequestCallBack() {
            @Override
            public void error(String e) {
                super.error(e);
                if (!isClean) {
                    pageNo--;
                }
                // The error text shows on any failure, even when a failed load more leaves earlier
                // pages still listed.
                tv_error.setVisibility(View.VISIBLE);
            }

            @Override
            public void succeed(String string) {
                // Clearing happens only on success, so a failed refresh keeps the items already
                // shown.
                if (isClean) {
                    commodityList.clear();
                }
                List<CommodityEntity> list = JsonUtils.parseJson(string, CommodityEntity.class).data;
                // Page 1 closes the refresh indicator and later pages close the load more
                // indicator.
                if(pageNo == 1)
                	mRecyclerView.refreshComplete();
                else
                	mRecyclerView.loadMoreComplete();
                // 不能新增数据给用户
                if (isClean && list.size() == 0) {
                    // Only an empty first page shows the error; an empty later page hides it and
                    // adds nothing.
                    tv_error.setVisibility(View.VISIBLE);
                } else {
                	tv_error.setVisibility(View.GONE);
                }
                // Appends, so page 2 follows page 1 in the list.
                commodityList.addAll(list);
                mAdapter.notifyDataSetChanged();
            }
        });
    }

    @Override
    public void carTotalClick(long count, String carNumber) {
        // The cart opens only for a positive count, using request code 11, which onActivityResult
        // checks.
        if (count > 0) {
            Intent intent = new Intent(this, CartActivity.class);
            startActivityForResult(intent, 11);
        } else {
            Toast.makeText(RelevancyCommodityActivity.this, R.string.shop_cart_not_data, Toast.LENGTH_SHORT).show();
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
     * Refreshes the cart total for any intent matching the XDbUtils.BROAD_CAST_MSG filter.
     */
    private class CartBroadCast extends BroadcastReceiver {
        @Override
        public void onReceive(Context context, Intent intent) {
            carTotal.refreshData();
        }
    }

    /**
     * Created with the activity, so it exists for registration in initView and unregistration in
     * onDestroy.
     */
    CartBroadCast cartBroadCast = new CartBroadCast();
}
