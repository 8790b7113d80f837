/*
 * Shows the paged merchant list returned for one search keyword and opens detail or order screens
 * for a chosen merchant. onCreate reads the keyword and area list from the arguments written by
 * the search screen, and onSetup sends the first page request. Requests go through HttpClient with
 * callbacks that receive this fragment; refreshList stops the list's refresh and load-more
 * indicators. pageNo is shared state: it is reset to 1 on pull-to-refresh or when a detail screen
 * reports an update, and raised by one for each load-more.
 */
package com.evnetix.gywo.partnership.fragment.merchant;

import android.os.Bundle;
import android.support.v4.app.FragmentManager;
import android.support.v4.app.FragmentTransaction;
import android.text.TextUtils;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.AdapterView;

import com.evnetix.gywo.R;
import com.evnetix.gywo.util.AppUtils;
import com.evnetix.gywo.util.PreferenceHelper;
import com.evnetix.gywo.merchant.fragment.BaseFragment;
import com.evnetix.gywo.network.HttpClient;
import com.evnetix.gywo.partnership.activity.MainPartnershipActivity;
import com.evnetix.gywo.partnership.adapter.merchant.MerchantListAdapter;
import com.evnetix.gywo.partnership.adapter.merchant.MerchantListAdapter.MerchantItemListener;
import com.evnetix.gywo.partnership.bean.merchant.DeliverDistriceBean;
import com.evnetix.gywo.partnership.bean.merchant.ParMerchantBean;
import com.evnetix.gywo.partnership.fragment.AgencyOrders.AgeOrdersCommodityFragment;
import com.evnetix.gywo.sliding.SlidingDeleteListView;
import com.evnetix.gywo.sliding.SlidingDeleteListView.XListViewListener;
import com.evnetix.gywo.view.HeadView;

import java.util.ArrayList;
import java.util.HashMap;
import java.util.List;
import java.util.Map;

/**
 * 商户列表
 */
public class ParMerchantSeachListFragment extends BaseFragment implements AdapterView.OnItemClickListener, MerchantItemListener, PartnershipMerchantDetailFragment.MerchantDetailListener, XListViewListener {
    private HeadView headView;
    SlidingDeleteListView listView;
    List<ParMerchantBean> merchants;
    ArrayList<DeliverDistriceBean> areaList;
    MerchantListAdapter merchantAdapter;
    /**
     * Page that loadMerchants requests next; starts at 1.
     */
    private int pageNo = 1;
    /**
     * A null or empty value means no name filter is sent.
     */
    private String searchValue = null;//搜索的关键字


    /**
     * 停止列表的刷新和加载
     */
    final void refreshList() {
        listView.stopRefresh();
        listView.stopLoadMore();
    }

    /**
     * 加载合伙人配送区域
     */
    private void loadAreas() {
        String id = PreferenceHelper.getInstance().getString(
                "user_partner_id");
        Map<String, String> params = new HashMap<String, String>();
        // Both requests identify the partner by the id saved in preferences under user_partner_id.
        params.put("partnerId", id);
        HttpClient.request(activityContext, false,
                "http://203.0.113.10/api/partnerEndClient/showDistributionArea", params,
                new DistributionAreaCallback(this));

    }

    private void loadMerchants(final boolean isRefresh, boolean isToast) {
        String id = PreferenceHelper.getInstance().getString(
                "user_partner_id");
        Map<String, String> params = new HashMap<String, String>();
        params.put("partnerId", id);
        params.put("pageNo", pageNo + "");
        // The name parameter is sent only for a non-empty keyword, e.g. keyword "abc" on page 2
        // sends partnerId, pageNo=2 and name=abc.
        if (!TextUtils.isEmpty(searchValue)) {
            params.put("name", searchValue);
        }
        // isRefresh goes to the callback with the request, while isToast is handed to HttpClient
        // itself.
        HttpClient.request(activityContext, isToast,
                "http://203.0.113.10/api/partnerEndClient/showEndClient", params,
                new MerchantListCallback(this, isRefresh));

    }

    @Override
    protected void onSetup() {
        super.onSetup();
        headView.setHeadText(getString(R.string.actionbar_back), HeadView.LEFT_BACK, "搜索列表", null, HeadView.LEFT_GONE
                , new SearchListHeadClickListener(this));
        // The first load counts as a refresh of page 1 and passes true for isToast.
        loadMerchants(true, true);
    }

    /**
     * Item点击是调用此方法，查看订单  订单入口
     *
     * @param position
     */
    @Override
    public void onMerchantOrderClick(int position) {
        if (!AppUtils.isFastClick()) {
            MainPartnershipActivity.hideButtonBar();
            FragmentManager fm = getActivity().getSupportFragmentManager();
            FragmentTransaction transaction = fm.beginTransaction();
            setTransactionAnimation(transaction);
            AgeOrdersCommodityFragment fragment = new AgeOrdersCommodityFragment();
            Bundle bundle = new Bundle();
            // Here position indexes merchants directly, unlike onItemClick, which subtracts one.
            bundle.putSerializable("merchantBean", merchants.get(position));
            fragment.setArguments(bundle);
            transaction
                    .add(R.id.merhcant_seachlist_layout, fragment)
                    .addToBackStack(null).commit();
        }

    }

    @Override
    protected void onViewReady(View view) {
        super.onViewReady(view);
        headView = (HeadView) view
                .findViewById(R.id.merhcant_seachlist_head);
        listView = (SlidingDeleteListView) view
                .findViewById(R.id.merhcant_seachlist_listview);
        listView.setPullRefreshEnable(true);
        listView.setPullLoadEnable(false);
        listView.setEnableSlidingDelete(false);
        listView.setXListViewListener(this);
        listView.setOnItemClickListener(this);
        // merchantAdapter already exists here because onCreate runs before onCreateView.
        listView.setAdapter(merchantAdapter);
    }

    @Override
    public void onMerchantUpdated() {
        // Detail-screen callback after a merchant changes; the list restarts from page 1.
        pageNo = 1;
        loadMerchants(true, true);
    }

    @Override
    public void onHeaderRefresh() {
        pageNo = 1;
        // Areas are requested only while areaList is empty, e.g. when the search screen passed
        // none.
        if (areaList.size() <= 0) {
            loadAreas();
        }
        loadMerchants(true, false);
    }

    @Override
    public void onFirstVisibleChanged(int firstVisibleItem) {

    }

    @Override
    public void onFooterRefresh() {
        // Load-more asks for the next page, e.g. from 1 to 2, and passes false as isRefresh.
        pageNo++;
        loadMerchants(false, false);
    }

    @Override
    public void onFooterPrepare() {

    }

    @Override
    public void onActivityCreated(Bundle savedInstanceState) {
        super.onActivityCreated(savedInstanceState);
        onSetup();
    }

    @Override
    public void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        // Keys match those written by ParMerchantSeachFragment.showSearchResult; arguments must be
        // present.
        searchValue = getArguments().getString("seachValue");
        areaList = new ArrayList<DeliverDistriceBean>();
        merchants = new ArrayList<ParMerchantBean>();
        merchantAdapter = new MerchantListAdapter(activityContext, merchants, this);
        // The passed list is copied into a fresh list, so a missing list leaves areaList empty
        // instead of null and the size check in onHeaderRefresh can run.
        ArrayList<DeliverDistriceBean> temp = (ArrayList<DeliverDistriceBean>) getArguments().getSerializable("area_list");
        if (temp != null) {
            areaList.addAll(temp);
        }
    }

    @Override
    public View onCreateView(LayoutInflater inflater, ViewGroup container,
                             Bundle savedInstanceState) {
        View rootView = inflateView(R.layout.fragment_mercahnt_seachliset);
        onViewReady(rootView);
        return rootView;
    }

    @Override
    public void onItemClick(AdapterView<?> parent, View view, int position,
                            long id) {
        if (!AppUtils.isFastClick()) {
            MainPartnershipActivity.hideButtonBar();
            FragmentManager fm = getActivity()
                    .getSupportFragmentManager();
            FragmentTransaction transaction = fm.beginTransaction();
            setTransactionAnimation(transaction);
            // This fragment registers as the detail screen's MerchantDetailListener, whose
            // onMerchantUpdated reloads page 1.
            PartnershipMerchantDetailFragment detailFragment = new PartnershipMerchantDetailFragment(false);
            detailFragment.setListener(this);
            Bundle bundle = new Bundle();
            // position - 1 maps the tapped row to merchants, so row 1 opens merchants[0].
            bundle.putString("id", merchants.get(position - 1).getId());
            bundle.putSerializable("area_list", areaList);
            detailFragment.setArguments(bundle);
            transaction
                    .add(R.id.merhcant_seachlist_layout, detailFragment)
                    .addToBackStack(null).commit();
        }
    }
}
