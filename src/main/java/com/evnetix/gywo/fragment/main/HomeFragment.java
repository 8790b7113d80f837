/*
 * Runs the home screen: a paged list of commodities under a header that holds an auto-scrolling
 * banner with indicator dots, a recommendation grid and shortcut labels. onCreate creates the
 * shared lists, onCreateView binds the views, and onActivityCreated wires the header, the list and
 * the scroll-driven title fade, then fires the banner, phone and commodity requests. Each request
 * carries a tag string, and the shared succeedXOkHttp and failXOkHttp callbacks branch on that
 * tag. The page and isRefresh values set before a commodity request decide whether its reply
 * replaces the list or extends it.
 */
package com.evnetix.gywo.fragment.main;

import android.content.Intent;
import android.graphics.drawable.AnimationDrawable;
import android.os.Bundle;
import android.support.v4.view.ViewPager;
import android.support.v7.widget.LinearLayoutManager;
import android.support.v7.widget.RecyclerView;
import android.text.TextUtils;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.AdapterView;
import android.widget.GridView;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.Toast;

import butterknife.Bind;
import butterknife.ButterKnife;

import com.alibaba.fastjson.JSONException;
import com.evnetix.gywo.R;
import com.evnetix.gywo.api.ApiConfig;
import com.evnetix.gywo.api.ApiCodes;
import com.evnetix.gywo.api.ApiManager;
import com.evnetix.gywo.activity.WebActivity;
import com.evnetix.gywo.activity.home.BannerDetailActivity;
import com.evnetix.gywo.activity.home.CommonActivity;
import com.evnetix.gywo.activity.home.FavorableActivity;
import com.evnetix.gywo.activity.home.NewProductActivity;
import com.evnetix.gywo.activity.news.NewsActivity;
import com.evnetix.gywo.activity.order.OrderActivity;
import com.evnetix.gywo.activity.personal.SignActivity;
import com.evnetix.gywo.activity.search.SearchHistoryActivity;
import com.evnetix.gywo.adapter.home.HomeAdapter;
import com.evnetix.gywo.adapter.home.HomeGridAdapter;
import com.evnetix.gywo.listener.head.HeadClickListener;
import com.evnetix.gywo.listener.commodity.CommodityFavoriteListener;
import com.evnetix.gywo.base.BaseFragment;
import com.evnetix.gywo.config.PrefKeys;
import com.evnetix.gywo.entity.base.BaseEntityHttpResult;
import com.evnetix.gywo.entity.home.BannerEntity;
import com.evnetix.gywo.entity.home.BannerListEntity;
import com.evnetix.gywo.entity.home.CommodityEntity;
import com.evnetix.gywo.entity.home.CommodityListEntity;
import com.evnetix.gywo.entity.home.TelEntity;
import com.evnetix.gywo.entity.home.TelListEntity;
import com.evnetix.gywo.enums.head.HeadClick;
import com.evnetix.gywo.util.GridHelper;
import com.evnetix.gywo.view.HeadSearchView;
import com.evnetix.gywo.view.ScrollBanner;
import com.nortalin.sdk.util.NetworkUtils;
import com.nortalin.sdk.util.PreferenceUtils;
import com.nortalin.sdk.recycler.XRecyclerView;

import java.util.ArrayList;
import java.util.List;

/**
 * Serves as its own listener for label clicks, commodity and favorite clicks, banner clicks, and
 * XRecyclerView refresh and load-more. It is also passed as the callback to every ApiManager
 * request made here.
 */
public class HomeFragment extends BaseFragment implements View.OnClickListener,
        CommodityFavoriteListener, ScrollBanner.OnBannerClickListener, XRecyclerView.LoadingListener {

    @Bind(R.id.home_head)
    HeadSearchView headView;
    @Bind(R.id.home_list)
    XRecyclerView mRecyclerView;
    @Bind(R.id.error_network_layout)
    LinearLayout errLayout;
    @Bind(R.id.loading_layout)
    LinearLayout loadingLayout;
    @Bind(R.id.loading_img)
    ImageView loadingImg;

    /**
     * The same list object is handed to HomeAdapter, so it is only cleared and filled in place,
     * followed by notifyDataSetChanged.
     */
    private List<CommodityEntity> commodities;

    /** Banner 数据请求标识 */
    private String bannerTag = "home_banner";
    /** 客服电话请求标识 */
    private String telTag = "home_call_tel";
    /** 首页商品请求标识 */
    private String commodityTag = "home_commodity_id";
    /** 商品收藏请求标识 */
    private String collectTag = "home_commodity_collect";

    /**
     * Page of the current commodity request: reset to 1 on refresh, raised by onLoadMore, and
     * lowered again by endCommodityLoading when a load-more fails.
     */
    private int page = 1;
    /** 是否是刷新 */
    private boolean isRefresh = true;

    private HomeAdapter adapter;

    /** 显示过的商品编号，防止重复 */
    private ArrayList<String> commodityIds = null;
    /** 列表 布局管理 */
    private LinearLayoutManager layoutManager;
    // 以下 头 显示
    /** banner位置 */
    private int bannerPosition = 0;
    /** 显示banner的View */
    private ScrollBanner banner;
    /** 显示点的布局 */
    private LinearLayout bannerPointLayout;
    /** 显示点的View */
    private List<ImageView> pointViews = null;
    /** 显示的Banner */
    private List<BannerEntity> banners;
    /** 显示的Banner的URL的 */
    private List<String> bannerUrls = null;

    /** 默认的Banner图片 */
    private ImageView bannerDefaultImage;

    /** 推荐商品 GridView */
    private GridView gridView;
    private HomeGridAdapter gridAdapter;
    /**
     * Recommendations from the last refresh reply, plus one blank CommodityEntity at the end that
     * the grid click handler treats as the entry to NewProductActivity.
     */
    private ArrayList<CommodityEntity> recommendList;

    /** 当前收藏的位置 */
    private int favoritePosition = 0;
    /** 列表滚动的距离 */
    private int scrollTop = 0;

    /**
     * Commodity and position captured on a favorite click, read back when the collect reply
     * arrives.
     */
    private CommodityEntity favoriteCommodity;
    /**
     * First phone entry from a successful tel reply; it stays null until then, and onRefresh
     * re-requests it while it is null.
     */
    private TelEntity telEntity;

    /**
     * 设置顶部banner和 点
     */
    private void setupHeader(View view) {
        bannerDefaultImage = (ImageView) view
                .findViewById(R.id.home_banner_default);
        banner = (ScrollBanner) view.findViewById(R.id.home_banner);
        bannerPointLayout = (LinearLayout) view
                .findViewById(R.id.home_banner_point);

        gridView = (GridView) view.findViewById(R.id.home_gridview);
        // The grid shares recommendList with its adapter, so refreshRecommend only has to notify
        // it and recompute the height.
        gridAdapter = new HomeGridAdapter(getContext(), 4, recommendList);
        gridView.setAdapter(gridAdapter);

        gridView.setOnItemClickListener(new AdapterView.OnItemClickListener() {
            @Override
            public void onItemClick(AdapterView<?> parent, View view, int position, long id) {
                if (!NetworkUtils.isNetworkUnavailable()) {
                    // The last cell is the blank placeholder. With 4 recommendations the size is
                    // 5: positions 0 to 3 open the product web page, and position 4 opens
                    // NewProductActivity with the whole list, placeholder included.
                    if (position < recommendList.size() - 1) {
                        Intent intent = new Intent(context,
                                WebActivity.class);
                        intent.putExtra("webUrl", ApiConfig.webBaseUrl + "/web/product/detail/h5?productId=" + recommendList.get(position).getId());
                        startActivity(intent);
                    } else {
                        Intent intent = new Intent(getContext(), NewProductActivity.class);
                        intent.putExtra("HomeGridViewList", recommendList);
                        startActivity(intent);
                    }
                }

            }
        });

        // Sizes the grid for 4 columns from its current items; refreshRecommend repeats this
        // whenever the recommendations change.
        GridHelper.setGridHeight(getActivity(), gridView, gridAdapter, 4, 0, 0);

        view.findViewById(R.id.label_favorable).setOnClickListener(this);
        view.findViewById(R.id.label_common).setOnClickListener(this);
        view.findViewById(R.id.label_order).setOnClickListener(this);
        view.findViewById(R.id.label_qiandao).setOnClickListener(this);

        // Clicks come back through onBannerClick, and page changes move the dots through
        // pageChangeListener.
        banner.setBannerClickListener(this);
        banner.addOnPageChangeListener(pageChangeListener);
        banner.startScroll();
    }

    /** 把 请求数据 的 列表 添加进来 */
    private void appendCommodities(List<CommodityEntity> list) {
        // Skips any id already shown. If page 2 repeats an id from page 1, that commodity is
        // dropped, so the two lists grow in step.
        for (CommodityEntity commodity : list) {
            if (!commodityIds.contains(commodity.getId())) {
                commodityIds.add(commodity.getId());
                commodities.add(commodity);
            }
        }
        adapter.notifyDataSetChanged();
    }

    /** 刷新推荐列表数据 */
    private void refreshRecommend() {
        gridAdapter.notifyDataSetChanged();
        GridHelper.setGridHeight(getActivity(), gridView, gridAdapter, 4, 0, 0);
    }

    /** 请求 Banner数据 */
    private void requestBanners() {
        ApiManager.getInstance().requestBanners(bannerTag, false, this);
    }

    /** 请求 客服电话 */
    private void requestTel() {
        ApiManager.getInstance().requestCallTel(telTag, false, this);
    }

    /** 更新 Banner列表 */
    private void updateBanners() {
        // Rebuilt from scratch on every call. Banners with an empty picture are left out, so index
        // i here matches the i-th banner that has a picture, which onBannerClick relies on.
        bannerUrls.clear();
        if (banners != null && banners.size() > 0) {
            for (BannerEntity banner : banners) {
                if (!TextUtils.isEmpty(banner.getPicture())) {
                    bannerUrls.add(ApiConfig.getInstance().imageBaseUrl + banner.getPicture());
                }
            }
        }

        if (bannerUrls.size() > 0) {
            banner.setVisibility(View.VISIBLE);
            bannerDefaultImage.setVisibility(View.GONE);
            // A single image needs no indicator, so the dots are hidden.
            if (bannerUrls.size() == 1) {
                bannerPointLayout.setVisibility(View.GONE);
            } else {
                bannerPointLayout.setVisibility(View.VISIBLE);
            }
            banner.setUrls(bannerUrls);
            banner.startScroll();
            // Runs after setUrls so the dot count matches the new bannerUrls.
            setupPointViews();
        } else {
            banner.setVisibility(View.GONE);
            bannerPointLayout.setVisibility(View.GONE);
            bannerDefaultImage.setVisibility(View.VISIBLE);
        }
    }

    /** 显示 选择点 */
    private void setupPointViews() {
        // A fresh list replaces the old one, in step with removeAllViews below, so onPageSelected
        // never touches detached dots.
        pointViews = new ArrayList<>();
        LinearLayout.LayoutParams params = new LinearLayout.LayoutParams(LinearLayout.LayoutParams.WRAP_CONTENT,
                LinearLayout.LayoutParams.WRAP_CONTENT);
        // Margins are in pixels, as LayoutParams.setMargins takes them.
        params.setMargins(10, 10, 10, 10);
        // 首先先清除原先已经存在的
        bannerPointLayout.removeAllViews();
        for (int i = 0; i < bannerUrls.size(); i++) {
            ImageView pointView = new ImageView(getActivity());
            // The pager position can exceed the image count, so it is reduced modulo the count:
            // position 7 with 3 images selects dot 1.
            if (i == bannerPosition % (bannerUrls.size())) {
                pointView.setBackgroundResource(R.drawable.point_selected);
            } else {
                pointView.setBackgroundResource(R.drawable.point_no_selected);
            }
            pointView.setLayoutParams(params);
            pointViews.add(pointView);
            bannerPointLayout.addView(pointView);
        }
    }

    /** ViewPager 滚动到的Page */
    private ViewPager.OnPageChangeListener pageChangeListener = new ViewPager.OnPageChangeListener() {
        @Override
        public void onPageScrollStateChanged(int state) {
        }

        @Override
        public void onPageScrolled(int position, float positionOffset,
                                   int positionOffsetPixels) {
        }

        @Override
        public void onPageSelected(int position) {
            // Stored so that setupPointViews can mark the right dot when the dots are rebuilt.
            bannerPosition = position;
            for (int i = 0; i < pointViews.size(); i++) {
                pointViews.get(i).setBackgroundResource(
                        R.drawable.point_no_selected);
            }
            if (pointViews.size() > 0) {
                // Same modulo mapping as setupPointViews; the size check avoids dividing by zero
                // before any dots exist.
                pointViews.get(position % pointViews.size())
                        .setBackgroundResource(R.drawable.point_selected);
            }
        }
    };

    @Override
    public void onBannerClick(int position) {
        if (!NetworkUtils.isNetworkUnavailable()) {
            // position counts only banners with a picture, matching bannerUrls
            BannerEntity b = null;
            int index = 0;
            // index only advances for banners with a picture, because && short-circuits. With [A
            // picture, B none, C picture], position 1 skips B and selects C.
            for (BannerEntity item : banners) {
                if (!TextUtils.isEmpty(item.getPicture()) && index++ == position) {
                    b = item;
                    break;
                }
            }
            // Banners without a link open nothing.
            if (b != null && !TextUtils.isEmpty(b.getUrl())) {
                Intent intent = new Intent(getActivity(),
                        BannerDetailActivity.class);
                intent.putExtra("url", b.getUrl());
                intent.putExtra("name", b.getName());
                startActivity(intent);
            }
        }
    }

    @Override
    public void onCommodityClick(int position, CommodityEntity commodity) {
        // 跳转商品详情
        Intent intent = new Intent(context,
                WebActivity.class);
        intent.putExtra("webUrl", ApiConfig.webBaseUrl + "/web/product/detail/h5?productId=" + commodity.getId());
        startActivity(intent);
    }

    /**
     * 滚动多少距离
     */
    public int getScrollTop() {
        // scrollTop is only updated while the item at position 1 is the first visible one;
        // otherwise the last value is returned unchanged, so the fade holds steady once that item
        // scrolls away.
        int firstItemPosition = layoutManager.findFirstVisibleItemPosition();
        if (firstItemPosition == 1) {
            scrollTop = 0 - layoutManager.findViewByPosition(firstItemPosition).getTop();
        }
        return scrollTop;
    }

    @Override
    public void onFavoriteClick(int position, CommodityEntity commodity) {
        this.favoriteCommodity = commodity;
        this.favoritePosition = position;
        loadingHelper.show(collectTag);
        // Sends the opposite of the current state: favorite 1 asks for 0, anything else asks for
        // 1. The local state is flipped only when the reply succeeds.
        ApiManager.getInstance().collectCommodity(collectTag,
                commodity.getFavorite() == 1 ? 0 : 1,
                commodity.getId(), false, this);
    }

    @Override
    public void onRefresh() {
        // 从第一页重新请求商品，头部数据缺失时一并重新请求
        page = 1;
        isRefresh = true;
        requestCommodities();
        if (banners.size() < 1) {
            requestBanners();
        }
        if (telEntity == null) {
            requestTel();
        }
    }

    @Override
    public void onLoadMore() {
        // Raised before the request; a failed or rejected load-more lowers it again, so the next
        // attempt asks for the same page.
        page++;
        isRefresh = false;
        requestCommodities();
    }


    public void requestCommodities() {
        // The reply is recognised by commodityTag, and page and isRefresh must be set before this
        // call because the reply handler reads them.
        ApiManager.getInstance().requestCommodities(commodityTag, 0, page, "0", null, null, 1, 0, false, this, "1");
    }

    /** 结束刷新或加载更多，加载更多未成功时回退页码 */
    private void endCommodityLoading() {
        if (isRefresh) {
            mRecyclerView.refreshComplete();
        } else {
            mRecyclerView.loadMoreComplete();
            // Undoes onLoadMore's increment: a failure on page 3 leaves page at 2, and the next
            // load-more asks for 3 again.
            page--;
        }
    }

    // 请求失败
    @Override
    public void failXOkHttp(String tag, int pos, Exception e) {
        super.failXOkHttp(tag, pos, e);
        // Any failure hides both spinners, but only a commodity failure shows the error layout and
        // ends the list's refresh or load-more state.
        loadingHelper.hide();
        loadingLayout.setVisibility(View.GONE);

        if (TextUtils.equals(tag, commodityTag)) {
            errLayout.setVisibility(View.VISIBLE);
            endCommodityLoading();
        }
    }

    @Override
    public void onActivityCreated(Bundle savedInstanceState) {
        super.onActivityCreated(savedInstanceState);

        // Depends on commodities having been created in onCreate, which runs before this method.
        adapter = new HomeAdapter(this.commodities, context, headView);
        adapter.setCommodityListener(this);

        headView.setHeadSearch(0, getString(R.string.home_search_hint), null, R.drawable.home_news, new HeadClickListener() {

            @Override
            public void onHeadClick(HeadClick headClick) {
                if (headClick == HeadClick.SEARCH) {
                    startActivity(new Intent(getActivity(), SearchHistoryActivity.class));
                } else if (headClick == HeadClick.RIGHT) {
                    headView.setRightNum(false);
                    startActivity(new Intent(getActivity(), NewsActivity.class));
                }
            }
        });
        headView.setCantClickEditText();


        ((AnimationDrawable) loadingImg.getDrawable()).start();
        // Being clickable, the loading overlay consumes touches instead of passing them to the
        // views under it.
        loadingLayout.setClickable(true);


        mRecyclerView.setLayoutManager(new LinearLayoutManager(getActivity()));

        // The content view is passed only to supply layout parameters; attachToRoot is false so
        // the header is attached by addHeaderView, not here.
        View headerView = LayoutInflater
                .from(getActivity())
                .inflate(R.layout.fragment_home_head,
                        (ViewGroup) getActivity().findViewById(android.R.id.content),
                        false);
        // The grid, banner and labels are wired before the header joins the list.
        setupHeader(headerView);

        mRecyclerView.addHeaderView(headerView);
        mRecyclerView.setLoadingListener(this);//设置监听
        mRecyclerView.setAdapter(adapter);

        // Starts at 0.1, the value the scroll formula gives at scrollTop 0.
        headView.setLayoutAlpha(0.1f);

        layoutManager = (LinearLayoutManager) mRecyclerView.getLayoutManager();
        mRecyclerView.addOnScrollListener(new RecyclerView.OnScrollListener() {
            @Override
            public void onScrolled(RecyclerView recyclerView, int dx, int dy) {
                // Alpha rises from 0.1 by 1/400 per pixel: 200 px gives 0.6, and from 360 px the
                // sum reaches 1.0, so alpha is held at 1.0.
                if (getScrollTop() / 400f + 0.1f < 1) { //观察上滑 渐变范围
                    headView.setLayoutAlpha(getScrollTop() / 400f + 0.1f);
                } else {
                    headView.setLayoutAlpha(1.0f);
                }
            }
        });


        errLayout.setOnClickListener(this);

        // The three requests go out independently; succeedXOkHttp handles each one by its tag, in
        // whatever order the replies arrive.
        requestBanners();
        requestTel();
        requestCommodities();
    }

    @Override
    public void onClick(View v) {
        // When isNetworkUnavailable returns true, no click is handled at all.
        if (!NetworkUtils.isNetworkUnavailable()) {
            Intent intent = null;
            switch (v.getId()) {
                case R.id.error_network_layout:
                    loadingLayout.setVisibility(View.VISIBLE);
                    // Retries as a full refresh from page 1, so the reply replaces the list.
                    page = 1;
                    isRefresh = true;
                    requestCommodities();
                    break;
                case R.id.label_favorable:
                    intent = new Intent(getActivity(), FavorableActivity.class);
                    startActivity(intent);
                    break;
                case R.id.label_common:
                    intent = new Intent(getActivity(), CommonActivity.class);
                    startActivity(intent);
                    break;
                case R.id.label_order:
                    intent = new Intent(getActivity(), OrderActivity.class);
                    startActivity(intent);
                    break;
                case R.id.label_qiandao:
                    intent = new Intent(context, SignActivity.class);
                    startActivity(intent);
                    break;
            }
        }
    }

    @Override
    public void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        commodities = new ArrayList<>();
        commodityIds = new ArrayList<>();
        recommendList = new ArrayList<>();
        pointViews = new ArrayList<>();
        bannerUrls = new ArrayList<>();
        banners = new ArrayList<>();
    }

    @Override
    public View onCreateView(LayoutInflater inflater, ViewGroup container,
                             Bundle savedInstanceState) {


        View view = inflater.inflate(R.layout.fragment_home, container, false);
        ButterKnife.bind(this, view);
        return view;
    }

    @Override
    public void onResume() {
        super.onResume();
        // Default true: when the key is unset or true, the news badge on the right icon is
        // cleared.
        if (PreferenceUtils.getBoolean(PrefKeys.NAME, PrefKeys.NEWS_READ, true)) {
            headView.setRightNum(false);
        }
    }


    @Override
    public void preXOkHttp(String tag) {
        super.preXOkHttp(tag);
    }

    @Override
    public void succeedXOkHttp(String tag, String result) {
        super.succeedXOkHttp(tag, result);
        // Hidden for a reply to any tag, including the first one to arrive.
        loadingLayout.setVisibility(View.GONE);
        if (TextUtils.equals(tag, telTag)) {
            try {
                TelListEntity telListResult = TelListEntity.paramsJson(result);
                if (TextUtils.equals(telListResult.getState(),
                        ApiCodes.SUCCESS)) {
                    List<TelEntity> list = telListResult.getData();
                    if (list.size() > 0) {
                        // Only the first entry is kept.
                        telEntity = list.get(0);
                    }
                }
            } catch (JSONException e) {
                Toast.makeText(getActivity(), R.string.data_result_exception,
                        Toast.LENGTH_SHORT).show();
            }
        } else if (TextUtils.equals(tag, bannerTag)) {
            try {
                BannerListEntity bannerListResult = BannerListEntity
                        .paramsJson(result);
                if (TextUtils.equals(bannerListResult.getState(),
                        ApiCodes.SUCCESS)) {
                    List<BannerEntity> data = bannerListResult.getData();
                    // An empty banner list keeps the banners already shown instead of clearing
                    // them.
                    if (data.size() > 0) {
                        banners.clear();
                        banners.addAll(data);
                        updateBanners();
                    }
                }
            } catch (JSONException e) {
                Toast.makeText(getActivity(), R.string.data_result_exception,
                        Toast.LENGTH_SHORT).show();
            }
        } else if (TextUtils.equals(tag, commodityTag)) {
            try {
                CommodityListEntity rslt = CommodityListEntity.paramsJson(result);
                if (TextUtils.equals(rslt.getState(), ApiCodes.SUCCESS)) {
                    List<CommodityEntity> list = rslt.getData();
                    // A refresh replaces everything: the recommendations are reloaded, then
                    // commodities and commodityIds are cleared together, so the dedupe in
                    // appendCommodities starts empty.
                    if (isRefresh) {
                        mRecyclerView.refreshComplete();
                        recommendList.clear();
                        recommendList.addAll(rslt.getRecommendation());
                        // Placeholder for the grid's last cell, which opens NewProductActivity.
                        recommendList.add(new CommodityEntity());
                        refreshRecommend();
                        commodities.clear();
                        commodityIds.clear();

                        // An empty first page shows the error layout as the list's empty state.
                        if (list.size() < 1) {
                            errLayout.setVisibility(View.VISIBLE);
                        }
                    } else {
                        mRecyclerView.loadMoreComplete();
                        // An empty page during load-more marks the end of the list, but only when
                        // an item is already shown.
                        if (commodities.size() > 0 && list.size() == 0) {
                            mRecyclerView.setNoMore(true);
                        }
                    }
                    // Any non-empty page, from a refresh or a load-more, is deduplicated into the
                    // list and hides the error layout.
                    if (list.size() > 0) {
                        appendCommodities(list);
                        errLayout.setVisibility(View.GONE);
                    }
                } else if (!TextUtils.equals(rslt.getState(), ApiCodes.SUCCESS)) {
                    // A rejected reply is handled like a failure, so a load-more also gives its
                    // page back, and the server's message is shown.
                    endCommodityLoading();
                    Toast.makeText(getActivity(), rslt.getMessageContent(),
                            Toast.LENGTH_SHORT).show();
                }
            } catch (JSONException e) {
                endCommodityLoading();
                Toast.makeText(getActivity(), R.string.data_result_exception,
                        Toast.LENGTH_SHORT).show();
            }
        } else if (TextUtils.equals(tag, collectTag)) {
            // Hides the spinner shown by onFavoriteClick, whatever the reply holds.
            loadingHelper.hide();
            try {
                BaseEntityHttpResult httpResult = BaseEntityHttpResult
                        .paramsJson(result);
                if (TextUtils.equals(httpResult.getState(),
                        ApiCodes.SUCCESS)) {
                    if (favoriteCommodity != null) {
                        if (favoriteCommodity.getFavorite() == 1) {
                            favoriteCommodity.setFavorite(0);
                            // favoritePosition is used as an index into commodities, so both the
                            // captured entity and the list entry are flipped.
                            commodities.get(favoritePosition).setFavorite(0);
                            Toast.makeText(getActivity(),
                                    R.string.home_collect_cancel_success,
                                    Toast.LENGTH_SHORT).show();
                        } else {
                            favoriteCommodity.setFavorite(1);
                            commodities.get(favoritePosition).setFavorite(1);
                            Toast.makeText(getActivity(),
                                    R.string.home_collect_add_success, Toast.LENGTH_SHORT)
                                    .show();
                        }
                        adapter.notifyDataSetChanged();
                    }
                } else {
                    // The state has not changed yet, so favorite 1 means a cancel failed, and
                    // anything else means an add failed.
                    if (favoriteCommodity.getFavorite() == 1) {
                        Toast.makeText(getActivity(),
                                R.string.home_collect_cancel_fail, Toast.LENGTH_SHORT)
                                .show();
                    } else {
                        Toast.makeText(getActivity(),
                                "收藏失败", Toast.LENGTH_SHORT)
                                .show();
                    }
                }
            } catch (JSONException e) {
                Toast.makeText(getActivity(), R.string.data_result_exception,
                        Toast.LENGTH_SHORT).show();
            }
        }


    }
}
