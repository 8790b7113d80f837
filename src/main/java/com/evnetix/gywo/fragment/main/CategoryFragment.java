/*
 * Drives the category tab: a horizontal row of first-level categories, a grid of second-level
 * categories used as the list header, and a paged commodity list. onActivityCreated wires the
 * views and requests categories. The category response selects the first entry and calls
 * loadReclassifies, which picks its first second-level entry, or falls back to the first-level id,
 * and fetches page 1 of commodities. Each response comes back through the HttpCallback methods,
 * told apart by tag. page and refresh decide whether a commodity response replaces the list or
 * appends to it.
 */
package com.evnetix.gywo.fragment.main;

import android.content.Intent;
import android.os.Bundle;
import android.support.annotation.Nullable;
import android.support.v7.widget.LinearLayoutManager;
import android.support.v7.widget.RecyclerView;
import android.text.TextUtils;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.GridView;
import android.widget.LinearLayout;
import android.widget.Toast;

import butterknife.Bind;
import butterknife.ButterKnife;

import com.alibaba.fastjson.JSONException;
import com.evnetix.gywo.R;
import com.evnetix.gywo.api.ApiCodes;
import com.evnetix.gywo.api.ApiConfig;
import com.evnetix.gywo.api.ApiManager;
import com.evnetix.gywo.activity.WebActivity;
import com.evnetix.gywo.activity.search.SearchHistoryActivity;
import com.evnetix.gywo.adapter.category.ReclassifyAdapter;
import com.evnetix.gywo.adapter.category.StairCategoryAdapter;
import com.evnetix.gywo.adapter.home.HomeAdapter;
import com.evnetix.gywo.listener.commodity.CommodityItemListener;
import com.evnetix.gywo.listener.head.HeadClickListener;
import com.evnetix.gywo.listener.favorite.CommodityFavoriteListener;
import com.evnetix.gywo.listener.http.HttpCallback;
import com.evnetix.gywo.base.BaseFragment;
import com.evnetix.gywo.entity.base.BaseEntityHttpResult;
import com.evnetix.gywo.entity.category.CategoryEntity;
import com.evnetix.gywo.entity.category.ReclassifyEntity;
import com.evnetix.gywo.entity.category.StairCategory;
import com.evnetix.gywo.entity.home.CommodityEntity;
import com.evnetix.gywo.entity.home.CommodityListEntity;
import com.evnetix.gywo.enums.head.HeadClick;
import com.evnetix.gywo.view.HeadView;
import com.evnetix.gywo.view.NoSlidingGridView;
import com.nortalin.sdk.utils.NetworkUtils;
import com.nortalin.sdk.recycler.XRecyclerView;

import java.util.ArrayList;
import java.util.List;

/**
 * Tab-分类Fragment
 */
public class CategoryFragment extends BaseFragment implements View.OnClickListener, CommodityItemListener,
        CommodityFavoriteListener, HttpCallback, XRecyclerView.LoadingListener {

    @Bind(R.id.category_head)
    HeadView headView;

    @Bind(R.id.category_stair)
    RecyclerView stairRecyclerView;
    /**
     * This field is not bound by id; it is found in the inflated list header in onActivityCreated.
     */
    GridView reclassifyGrid;

    @Bind(R.id.category_list)
    XRecyclerView mRecyclerView;
    private HomeAdapter homeAdapter;

    @Bind(R.id.error_category_layout)
    LinearLayout notDataLayout;//暂无数据提示

    @Bind(R.id.error_network_layout)
    LinearLayout errLayout;//网络异常出错提示

    private static String categoryRequestTag = "get_category_data";

    private String collectRequestTag = "category_commodity_collect";//收藏网络请求 TAG

    private String commodityRequestTag = "category_commodity_id";//商品列表网络请求 TAG

    private StairCategoryAdapter stairAdapter;

    private List<StairCategory> stairCategories;

    private List<ReclassifyEntity> reclassifies;

    private ReclassifyAdapter reclassifyAdapter;

    private List<CommodityEntity> commodities;

    /**
     * The commodity page counts from 1. onLoadMore increments it and a failed load-more steps it
     * back.
     */
    private int page = 1;

    /**
     * True when the pending commodity response should replace the list at page 1, false when it
     * appends a further page.
     */
    private boolean refresh = true;

    private CommodityEntity selectedCommodity;

    /**
     * Holds the ids of the items already in commodities and is kept in step with that list, so
     * addCommodities can skip duplicates.
     */
    private ArrayList<String> commodityIds = null;

    /**
     * Index into commodities of the item whose favourite is being toggled, read when the collect
     * response arrives.
     */
    private int selectedPosition = 0;//选中的位置

    private int listType;//列表类型==1 表示一级目录 ==2表示二级目录

    private String categoryId;//表示目录ID

    /**
     * Only commodity-list requests read this flag.
     */
    private boolean showLoading = false;//默认不展示loading

    /**
     * 添加数据源的时候(按ID去重)
     */
    private void addCommodities(List<CommodityEntity> newCommodities) {
        // Example: with ids a and b already listed, a page holding b and c adds only c.
        for (CommodityEntity c : newCommodities) {
            if (!commodityIds.contains(c.getId())) {
                commodityIds.add(c.getId());
                commodities.add(c);
            }
        }
    }

    /**
     * 网络请求-分类
     */
    private void requestCategories() {
        ApiManager.getInstance().requestCategoryList(categoryRequestTag, false, this);
    }

    /**
     * 获取二级目录列表
     */
    private void loadReclassifies(int reclassifySelect) {
        // Requires an entry at reclassifySelect in stairCategories; getData gives that entry's
        // second-level categories.
        reclassifies.clear();
        reclassifies.addAll(stairCategories.get(reclassifySelect).getData());
        for (int i = 0; i < reclassifies.size(); i++) {
            reclassifies.get(i).setIsSelected(0);
        }
        // With second-level entries, the first is preselected and queried as list type 2. With
        // none, the first-level category itself is queried as type 1.
        if (reclassifies.size() > 0) {
            reclassifies.get(0).setIsSelected(1);
            listType = 2;//二级列表
            categoryId = reclassifies.get(0).getId();
        } else {
            listType = 1;//一级列表
            categoryId = stairCategories.get(reclassifySelect).getId();
        }
        homeAdapter.notifyDataSetChanged();
        // The grid adapter learns of the new entries and selection before the commodities are
        // requested.
        reclassifyAdapter.notifyDataSetChanged();
        // Page 1 with refresh set to true makes the response replace the current commodities.
        page = 1;
        refresh = true;
        requestCommodities();
    }

    /**
     * 网络请求-商品列表
     */
    private void requestCommodities() {
        // listType is sent as text, either 1 or 2.
        ApiManager.getInstance().requestCommodityList(commodityRequestTag, 0, page, Integer.toString(listType), categoryId, null, 0, 0, false, this, "0");
    }

    /**
     * 网络请求-收藏接口
     */
    private void requestFavorite() {
        // Sends the opposite of the current flag: 1 when the item is not yet a favourite, 0 when
        // it is. The flag itself changes only after a successful response.
        ApiManager.getInstance().requestCollect(collectRequestTag, selectedCommodity.getFavorite() == 1 ? 0 : 1, selectedCommodity.getId(), false, this);
    }

    @Override
    public void onActivityCreated(@Nullable Bundle savedInstanceState) {
        super.onActivityCreated(savedInstanceState);

        // Only the right-hand search icon reacts, and it opens the search history screen.
        headView.setBack(0, getString(R.string.main_tab_category_txt), R.drawable.category_head_search, null, new HeadClickListener() {
            @Override
            public void onHeadClick(HeadClick headEnum) {
                if (headEnum == HeadClick.RIGHT) {
                    startActivity(new Intent(getActivity(), SearchHistoryActivity.class));
                }
            }
        });

        LinearLayoutManager manager = new LinearLayoutManager(getActivity());//线性布局
        // Horizontal, so the first-level categories scroll sideways in a single row.
        manager.setOrientation(LinearLayoutManager.HORIZONTAL);
        stairRecyclerView.setLayoutManager(manager);
        stairRecyclerView.setAdapter(stairAdapter);

        // This local headView is the grid header inflated for the list and hides the field of the
        // same name within this method.
        View headView = LayoutInflater.from(getActivity()).inflate(R.layout.fragment_categroy_head, null);
        reclassifyGrid = (NoSlidingGridView) headView.findViewById(R.id.category_reclassify);
        reclassifyGrid.setAdapter(reclassifyAdapter);

        mRecyclerView.setLayoutManager(new LinearLayoutManager(getActivity()));
        mRecyclerView.setLoadingListener(this);
        // The second-level grid sits in a list header, so it scrolls away with the commodities.
        mRecyclerView.addHeaderView(headView);
        mRecyclerView.setAdapter(homeAdapter);

        notDataLayout.setOnClickListener(this);
        errLayout.setOnClickListener(this);

        // The category response then starts the first commodity load.
        requestCategories();
    }

    @Override
    public void onClick(View v) {
        // Repeated taps inside the fast-click window are ignored.
        if (NetworkUtils.isFastClick()) {
            return;
        }
        // Only the network error layout reacts; it retries the category request from page 1.
        switch (v.getId()) {
            case R.id.error_network_layout://网络异常布局
                page = 1;
                refresh = true;
                requestCategories();//重新请求分类列表
                break;
        }
    }

    @Override
    public void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        // These lists are only changed in place after this point and are never reassigned.
        commodities = new ArrayList<>();
        stairCategories = new ArrayList<>();
        commodityIds = new ArrayList<>();
        reclassifies = new ArrayList<>();
        homeAdapter = new HomeAdapter(commodities, context, headView);
        homeAdapter.setListener(this);
        stairAdapter = new StairCategoryAdapter(stairCategories, this);
        reclassifyAdapter = new ReclassifyAdapter(getActivity(), reclassifies);
        reclassifyAdapter.setListener(this);
    }

    @Override
    public View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {
        View view = inflater.inflate(R.layout.fragment_categroy, container, false);//加载布局
        ButterKnife.bind(this, view);
        return view;
    }

    @Override
    public void preXOkHttp(String tag) {
        super.preXOkHttp(tag);
        // Category and collect requests always show the dialog; commodity requests show it only
        // when showLoading is set.
        if (TextUtils.equals(tag, categoryRequestTag)) {//分类列表请求
            loadingDialog.show(categoryRequestTag);
        }
        if (TextUtils.equals(tag, collectRequestTag)) {//收藏
            loadingDialog.show(collectRequestTag);
        }
        if (TextUtils.equals(tag, commodityRequestTag)) {//商品列表请求
            if (showLoading) {
                loadingDialog.show(commodityRequestTag);
            }
        }
    }

    @Override
    public void failXOkHttp(String tag, int respCode, Exception errMsg) {
        super.failXOkHttp(tag, respCode, errMsg);
        // A failed category request shows the network error layout, and a click on that layout
        // retries.
        if (TextUtils.equals(tag, categoryRequestTag)) {
            errLayout.setVisibility(View.VISIBLE);
        }
        if (TextUtils.equals(tag, commodityRequestTag)) {
            // A failed refresh only ends the pull indicator. A failed load-more also steps page
            // back. Example: page 3 fails, page returns to 2, and the next onLoadMore asks for 3
            // again.
            if (refresh) {
                mRecyclerView.refreshComplete();
            } else {
                mRecyclerView.loadMoreComplete();
                page--;
            }
            // The empty view appears only when nothing is listed, so a list already shown stays
            // visible.
            if (commodities.size() < 1) {
                notDataLayout.setVisibility(View.VISIBLE);
            }
        }
        if (TextUtils.equals(tag, collectRequestTag)) {//收藏
            loadingDialog.dismiss();
        }
        loadingDialog.dismiss();
    }

    @Override
    public void succeedXOkHttp(String tag, String returnData) {
        super.succeedXOkHttp(tag, returnData);
        // The dialog is dismissed for every tag before the response is parsed.
        loadingDialog.dismiss();
        if (TextUtils.equals(tag, categoryRequestTag)) {
            try {
                CategoryEntity cc = CategoryEntity.paramsJson(returnData);
                if (TextUtils.equals(cc.getState(), ApiCodes.SUCCESS)) {//返回数据成功--重新加载
                    List<StairCategory> tempCategories = cc.getData();
                    // An empty category list is handled like a network error and shows the error
                    // layout.
                    if (tempCategories.size() > 0) {
                        if (refresh) {
                            stairCategories.clear();
                        }
                        stairCategories.addAll(tempCategories);
                        stairCategories.get(0).setIsSelected(1);//设置第一条数据选择
                        // Loads the first entry's second-level categories and requests its
                        // commodities from page 1.
                        loadReclassifies(0);//点击加载二级分类项
                        stairAdapter.notifyDataSetChanged();
                        errLayout.setVisibility(View.GONE);
                    } else {
                        errLayout.setVisibility(View.VISIBLE);
                    }
                }
                //返回数据失败
                else if (!TextUtils.equals(cc.getState(), ApiCodes.SUCCESS)) {
                    Toast.makeText(getActivity(), cc.getMessageContent(), Toast.LENGTH_SHORT).show();
                }

            } catch (JSONException e) {
                Toast.makeText(getActivity(), R.string.data_result_exception, Toast.LENGTH_SHORT).show();
            }
        }
        // 商品列表数据
        else if (TextUtils.equals(tag, commodityRequestTag)) {
            try {
                CommodityListEntity c = CommodityListEntity.paramsJson(returnData);
                if (TextUtils.equals(c.getState(), ApiCodes.SUCCESS)) {//返回数据成功--重新加载
                    List<CommodityEntity> tempCommodities = c.getData();
                    // A refresh clears both the items and their ids, so duplicate checking starts
                    // afresh for page 1.
                    if (refresh) {
                        mRecyclerView.refreshComplete();
                        commodities.clear();
                        commodityIds.clear();
                        if (tempCommodities.size() < 1) {
                            notDataLayout.setVisibility(View.VISIBLE);
                        }
                    } else {
                        mRecyclerView.loadMoreComplete();
                        // An empty later page marks no more data when at least one item is
                        // already listed.
                        if (commodities.size() > 0 && tempCommodities.size() == 0) {
                            mRecyclerView.setNoMore(true);
                        }
                    }
                    // New items go through addCommodities, which drops ids that are already shown.
                    if (tempCommodities.size() > 0) {
                        addCommodities(tempCommodities);
                        notDataLayout.setVisibility(View.GONE);
                    }
                    homeAdapter.notifyDataSetChanged();
                } else if (!TextUtils.equals(c.getState(), ApiCodes.SUCCESS)) {//返回数据失败
                    Toast.makeText(getActivity(), c.getMessageContent(), Toast.LENGTH_SHORT).show();
                }
            } catch (JSONException e) {
                Toast.makeText(getActivity(), R.string.data_result_exception, Toast.LENGTH_SHORT).show();
            }
        }
        //收藏商品
        else if (TextUtils.equals(tag, collectRequestTag)) {
            try {
                BaseEntityHttpResult c = BaseEntityHttpResult.paramsJson(returnData);
                if (TextUtils.equals(c.getState(), ApiCodes.SUCCESS)) {//返回数据成功--重新加载
                    // The flag is flipped on selectedCommodity and on the list entry at
                    // selectedPosition, then the adapter redraws.
                    if (selectedCommodity != null) {
                        if (selectedCommodity.getFavorite() == 1) {//表示取消收藏
                            selectedCommodity.setFavorite(0);
                            commodities.get(selectedPosition).setFavorite(0);
                            Toast.makeText(getActivity(), R.string.home_collect_cancel_success, Toast.LENGTH_SHORT).show();
                        } else {//表示添加收藏
                            selectedCommodity.setFavorite(1);
                            commodities.get(selectedPosition).setFavorite(1);
                            Toast.makeText(getActivity(), R.string.home_collect_add_success, Toast.LENGTH_SHORT).show();
                        }
                        homeAdapter.notifyDataSetChanged();
                    }
                } else {//返回数据失败
                    // The flag still holds its value from before the request, so 1 means removing
                    // the favourite failed.
                    if (selectedCommodity.getFavorite() == 1) {//表示取消收藏
                        Toast.makeText(getActivity(), R.string.home_collect_cancel_fail, Toast.LENGTH_SHORT).show();
                    } else {//表示添加收藏
                        Toast.makeText(getActivity(), "收藏失败", Toast.LENGTH_SHORT).show();
                    }
                }
            } catch (JSONException e) {
                Toast.makeText(getActivity(), R.string.data_result_exception, Toast.LENGTH_SHORT).show();
            }
        }
    }

    @Override
    public void onCommodityClick(int position, CommodityEntity c) {//商品项点击事件
        Intent intent = new Intent(context, WebActivity.class);
        // The detail page url is the API base url with the commodity id as the productId query
        // value.
        intent.putExtra("webUrl", ApiConfig.BASE_URL + "/web/product/detail/h5?productId=" + c.getId());
        startActivity(intent);
    }

    @Override
    public void onFavoriteClick(int position, CommodityEntity c) {
        // Clearing showLoading keeps later commodity requests silent; the collect request still
        // shows its dialog in preXOkHttp.
        showLoading = false;
        selectedCommodity = c;
        selectedPosition = position;
        requestFavorite();
    }

    @Override
    public void onReclassifySelected(int position) {//二级分类点击事件
        // A second-level tap shows the loading dialog for its commodity request.
        showLoading = true;
        for (int i = 0; i < reclassifies.size(); i++) {
            if (position == i) {
                reclassifies.get(i).setIsSelected(1);
            } else {
                reclassifies.get(i).setIsSelected(0);
            }
        }
        reclassifyAdapter.notifyDataSetChanged();
        listType = 2;//二级列表
        // Example: tapping entry 2 marks only index 2 as selected and queries its id as a type 2
        // list from page 1.
        categoryId = reclassifies.get(position).getId();
        page = 1;
        refresh = true;
        requestCommodities();
    }

    @Override
    public void onStairSelected(View v, int position) {//一级分类点击事件
        showLoading = true;
        for (int i = 0; i < stairCategories.size(); i++) {
            if (position == i) {
                stairCategories.get(i).setIsSelected(1);
            } else {
                stairCategories.get(i).setIsSelected(0);
            }
        }
        stairAdapter.notifyDataSetChanged();
        // loadReclassifies swaps in this category's second-level entries and reloads commodities
        // from page 1.
        loadReclassifies(position);
    }

    // 下拉刷新
    @Override
    public void onRefresh() {
        showLoading = false;
        page = 1;
        refresh = true;
        requestCommodities();
        // If the categories never arrived, a pull to refresh also retries them.
        if (stairCategories.size() < 1) {
            requestCategories();
        }
    }

    // 上拉加载更多
    @Override
    public void onLoadMore() {
        showLoading = false;
        // page advances before the request, and failXOkHttp undoes the step if the request fails.
        page++;
        refresh = false;
        requestCommodities();
    }
}
