/*
 * Lists the partner's products page by page in a pull-to-refresh list and opens a detail screen or
 * a search screen on top of it. onCreate creates the adapter and registers a local receiver for
 * the update broadcast that the detail screen sends after a save, and onDestroy unregisters it.
 * onSetup wires up the header and the list and loads the first page. Pulling down resets pageNo to
 * 1 and replaces the data, while a footer refresh advances pageNo and appends the next page.
 * Screens opened from here hide the main activity's bottom bar, and the header's left action shows
 * it again.
 */
package com.evnetix.gywo.partnership.fragment.commodity;

import android.content.BroadcastReceiver;
import android.content.Context;
import android.content.Intent;
import android.content.IntentFilter;
import android.os.Bundle;
import android.support.v4.app.FragmentTransaction;
import android.support.v4.content.LocalBroadcastManager;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.AdapterView;
import android.widget.Toast;

import com.evnetix.gywo.R;
import com.evnetix.gywo.bean.PageModel;
import com.evnetix.gywo.bean.ResultInfo;
import com.evnetix.gywo.merchant.fragment.BaseFragment;
import com.evnetix.gywo.network.HttpClient;
import com.evnetix.gywo.partnership.activity.MainPartnershipActivity;
import com.evnetix.gywo.partnership.adapter.commodity.PartnershipCommodityAdapter;
import com.evnetix.gywo.partnership.bean.commodity.PartnershipListBean;
import com.evnetix.gywo.sliding.SlidingDeleteListView;
import com.evnetix.gywo.util.AppUtils;
import com.evnetix.gywo.util.PreferenceHelper;
import com.evnetix.gywo.view.HeadView;

import java.util.ArrayList;
import java.util.HashMap;
import java.util.List;
import java.util.Map;

import org.apache.http.Header;

public class PartnershipCommodityFragment extends BaseFragment implements AdapterView.OnItemClickListener,
        PartnershipCommodityDetailFragment.OnNumberEditListener,SlidingDeleteListView.XListViewListener{

    private HeadView headView;
    SlidingDeleteListView listView;
    /**
     * Page to request next: 1 after a pull-down refresh, raised by each footer load and lowered
     * again when that load fails.
     */
    private int pageNo = 1;

    /**
     * Holds the page returned by the latest successful load; on refresh the adapter's data list is
     * set to it, and on append it is added to that list.
     */
    List<PartnershipListBean> productList;
    PartnershipCommodityAdapter adapter;

    private LocalBroadcastManager broadcastManager;


    /**
     * Ignores rapid repeat taps, hides the bottom bar and adds the search screen over this list on
     * the back stack.
     */
    final void openSearch() {
        if (!AppUtils.isFastDoubleClick()) {
            MainPartnershipActivity.hideButtonBar();

            PartnerCommoditySeachFragment fragment = new PartnerCommoditySeachFragment();
            FragmentTransaction trans = getActivity().getSupportFragmentManager().beginTransaction();
            setTransactionAnimation(trans);
            trans.add(R.id.partnership_commodity_layout, fragment)
                    .addToBackStack(null).commit();
        }
    }

    /**
     * Writes an edited price into the product at the given index and redraws the list.
     */
    @Override
    public void onValueChanged(String newValue, int position) {
        productList.get(position).setSellingPrice(newValue);
        adapter.notifyDataSetChanged();
    }

    @Override
    public void onActivityCreated(Bundle savedInstanceState) {
        super.onActivityCreated(savedInstanceState);
        onSetup();
    }

    @Override
    public void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        productList = new ArrayList<>();
        adapter = new PartnershipCommodityAdapter(activityContext, productList);
        broadcastManager = LocalBroadcastManager.getInstance(activityContext);
        // The receiver is registered in onCreate and removed in onDestroy, so saves from the
        // detail screen reach this list for the fragment's whole life.
        IntentFilter filter = new IntentFilter();
        filter.addAction("seach_commodity_update");
        broadcastManager.registerReceiver(updateReceiver, filter);
    }

    @Override
    public View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {
        View view = inflateView(R.layout.fragment_par_commodity);
        onViewReady(view);
        return view;
    }

    @Override
    public void onDestroy() {
        super.onDestroy();
        if(updateReceiver!=null){
            broadcastManager.unregisterReceiver(updateReceiver);
        }
    }

    @Override
    protected void onViewReady(View view) {
        super.onViewReady(view);
        headView = (HeadView) view.findViewById(R.id.partnership_commodity_head);
        listView = (SlidingDeleteListView) view.findViewById(R.id.partnership_commodity_listview);

    }

    @Override
    protected void onSetup() {
        super.onSetup();
        headView.setHeadText(null, HeadView.LEFT_GONE, "商品管理", null, R.drawable.partner_merchan_seach, new HeadView
                .OnHeadViewClickListener() {
            @Override
            public void onLeftClick() {
                MainPartnershipActivity.showButtonBar();
                getActivity().getSupportFragmentManager().popBackStack();
            }

            @Override
            public void onRightClick() {
                openSearch();
            }
        });

        listView.setPullRefreshEnable(true);
        listView.setPullLoadEnable(false);
        listView.setEnableSlidingDelete(false);
        listView.setXListViewListener(this);
        listView.setOnItemClickListener(this);

        listView.setAdapter(adapter);
        // The first load passes true for the request's progress display, while header and footer
        // refreshes pass false.
        loadProducts(true, true);
    }

    @Override
    public void onItemClick(AdapterView<?> parent, View view, int position, long id) {

        if (!AppUtils.isFastDoubleClick()) {
            MainPartnershipActivity.hideButtonBar();

            PartnershipCommodityDetailFragment fragment = new PartnershipCommodityDetailFragment();
            fragment.setNumberEditListener(this);
            fragment.setSelectable(true);
            FragmentTransaction trans = getActivity().getSupportFragmentManager().beginTransaction();
            setTransactionAnimation(trans);
            Bundle args = new Bundle();
            // List positions are one ahead of productList indices, so row 1 opens the product at
            // index 0; the same shifted index is passed as the position and comes back in the
            // update broadcast.
            args.putString("id", productList.get(position-1).getId());
            args.putInt("position",position-1);
            fragment.setArguments(args);
            trans.add(R.id.partnership_commodity_layout, fragment)
                    .addToBackStack(null).commit();
        }

    }

    /**
     * isUp true replaces the adapter data with the returned page and false appends it; an empty
     * appended page shows a message and stops the footer. Both paths stop the refresh indicators
     * and redraw the list.
     */
    private void loadProducts(final boolean isUp, boolean dialogShow) {

        String pId = PreferenceHelper.getInstance().getString("user_partner_id");
        Map params = new HashMap();
        params.put("partnerId",pId);
        params.put("pageNo",pageNo + "");

        HttpClient.request(activityContext, dialogShow, "http://203.0.113.10/api/partner/products/show", params, new HttpClient.ResponseListener() {
            @Override
            public void onRequestSuccess(int statusCode, Header[] headers, String response) {
                ResultInfo<PageModel<PartnershipListBean>> dataSet = AppUtils.toPage(PartnershipListBean.class, response);
                if(dataSet.isSuccess()) {
                    productList = dataSet.getData().getData();

                    if(isUp) {
                        adapter.setmDataList(productList);
                        listView.setCanAddFotter(true);
                        finishRefresh();
                    }else {
                        finishRefresh();
                        if(productList.size()>0){
                            listView.setCanAddFotter(true);
                            adapter.getmDataList().addAll(productList);
                        }else{
                            Toast.makeText(activityContext,"已经没有数据！",Toast.LENGTH_SHORT).show();
                            listView.setCanAddFotter(false);
                        }

                    }
                    adapter.notifyDataSetChanged();
                }

            }

            @Override
            public void onRequestFailure(int statusCode, Header[] headers, String response) {
                // A failed footer load undoes its pageNo increment, so the next attempt asks for
                // the same page; refreshes and page 1 are left as they are.
                if (!isUp && pageNo > 1) {
                    pageNo--;
                }
                finishRefresh();
            }
        });

    }

    /**
     * Any update broadcast reloads with the current pageNo and replaces the adapter data.
     */
    private BroadcastReceiver updateReceiver = new BroadcastReceiver() {
        @Override
        public void onReceive(Context context, Intent intent) {
            loadProducts(true, true);
        }
    };

    /**
     * Stops both indicators, because either the header or the footer may have started the request.
     */
    final void finishRefresh() {
        listView.stopRefresh();
        listView.stopLoadMore();
    }
    @Override
    public void onHeaderRefresh() {
        // A pull-down always restarts from the first page.
        pageNo = 1;

        loadProducts(true, false);
    }

    @Override
    public void onFooterPrepare() {

    }

    @Override
    public void onFooterRefresh() {
        // Advances the page before loading; a failure in loadProducts rolls this back.
        pageNo ++ ;
        loadProducts(false, false);
    }

    @Override
    public void onFirstVisibleChanged(int firstVisiableItem) {

    }
}
