/*
 * Shows paged search results for partner commodities that match a keyword taken from the
 * fragment's arguments. onCreate reads the keyword and builds the adapter over beanList,
 * onCreateView finds the header and list, and onActivityCreated runs onSetup, which wires the back
 * button and the list and makes the first request. loadData fetches one page per call: it replaces
 * the rows on a refresh and appends them on load-more, and it steps pageNo back when a load-more
 * fails or returns nothing. Tapping a row opens PartnershipCommodityDetailFragment, which reports
 * price edits back through onValueChanged with the row's index.
 */
package com.evnetix.gywo.partnership.fragment.commodity;

import android.os.Bundle;
import android.support.annotation.Nullable;
import android.support.v4.app.FragmentManager;
import android.support.v4.app.FragmentTransaction;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.AdapterView;
import android.widget.Toast;

import com.alibaba.fastjson.JSON;
import com.alibaba.fastjson.JSONArray;
import com.alibaba.fastjson.JSONObject;
import com.evnetix.gywo.R;
import com.evnetix.gywo.util.AppUtils;
import com.evnetix.gywo.util.DialogUtils;
import com.evnetix.gywo.util.PreferenceHelper;
import com.evnetix.gywo.merchant.fragment.BaseFragment;
import com.evnetix.gywo.network.BaseHttpResult;
import com.evnetix.gywo.network.HttpClient;
import com.evnetix.gywo.partnership.adapter.commodity.PartnershipCommodityAdapter;
import com.evnetix.gywo.partnership.activity.MainPartnershipActivity;
import com.evnetix.gywo.partnership.bean.commodity.PartnershipListBean;
import com.evnetix.gywo.sliding.SlidingDeleteListView;
import com.evnetix.gywo.view.HeadView;
import com.loopj.android.http.TextHttpResponseHandler;

import java.util.ArrayList;
import java.util.HashMap;
import java.util.List;
import java.util.Map;

public class PartnerCommoditySeachListFragment extends BaseFragment implements AdapterView.OnItemClickListener, PartnershipCommodityDetailFragment.OnNumberEditListener, SlidingDeleteListView.XListViewListener {

    private HeadView headView;

    SlidingDeleteListView listView;
    PartnershipCommodityAdapter commodityAdapter;
    List<PartnershipListBean> beanList;
    /**
     * Set once in onCreate from the "seachValue" argument and sent as the name filter with every
     * page request.
     */
    private String keyword;
    /**
     * The current page, starting at 1; the step-backs in loadData keep it equal to the last page
     * that actually loaded.
     */
    private int pageNo = 1;

    @Override
    protected void onViewReady(View contentView) {
        super.onViewReady(contentView);
        headView = (HeadView) contentView.findViewById(R.id.commodity_seach_list_head);
        listView = (SlidingDeleteListView) contentView.findViewById(R.id.commodity_seach_list_listview);
    }


    @Override
    protected void onSetup() {
        super.onSetup();
        headView.setHeadText(getString(R.string.actionbar_back), HeadView.LEFT_BACK, "搜索列表", null, HeadView.LEFT_GONE, new HeadView.onHeadClickListener() {

            @Override
            public void onHeadClickType(HeadView.CLICK_BUTTON_TYPE type) {
                // Any header click pops the back stack, returning to the search screen.
                getActivity().getSupportFragmentManager().popBackStack();
            }
        });
        listView.setPullRefreshEnable(true);
        // Load-more starts off; loadData switches it on once a page holds 10 or more items.
        listView.setPullLoadEnable(false);
        listView.setEnableSlidingDelete(false);
        listView.setXListViewListener(this);
        listView.setOnItemClickListener(this);
        listView.setAdapter(commodityAdapter);
        // The first load clears the list and passes showDialog as true to HttpClient.post; later
        // pulls pass false.
        loadData(true, true);
    }

    /**
     * 加载数据
     */
    private void loadData(final boolean isRefresh, final boolean showDialog) {
        String partnerId = PreferenceHelper.getInstance().getString("user_partner_id");
        Map<String, String> params = new HashMap<String, String>();
        params.put("partnerId", partnerId);
        params.put("pageNo", "" + pageNo);
        params.put("name", keyword);

        HttpClient.post(activityContext, showDialog, "http://203.0.113.10/api/partner/products/show", params, new TextHttpResponseHandler() {
            @Override
            public void onFailure(int i, org.apache.http.Header[] headers, String s, Throwable throwable) {
                DialogUtils.showToast(activityContext, activityContext.getString(R.string.network_error_messgae_text));
                // A failed load-more undoes its increment so the next footer pull asks for the
                // same page; for example, pageNo 3 goes back to 2.
                if (!isRefresh && pageNo > 1) {
                    --pageNo;
                }
                stopListLoading();
            }

            @Override
            public void onSuccess(int i, org.apache.http.Header[] headers, String s) {
                try {
                    JSONObject object = JSONObject.parseObject(s);
                    if (BaseHttpResult.isSuccess(object)) {
                        JSONArray arr = object.getJSONArray("data");
                        // A page of 10 or more items enables load-more; a shorter page, such as 7
                        // items, is taken as the last one and disables it.
                        listView.setPullLoadEnable(arr.size() >= 10);
                        if (isRefresh) {
                            beanList.clear();
                            commodityAdapter.notifyDataSetChanged();
                        }
                        if (arr.size() > 0) {
                            beanList.addAll(JSON.parseArray(arr.toJSONString(), PartnershipListBean.class));
                            commodityAdapter.notifyDataSetChanged();
                        } else if (pageNo > 1) {
                            --pageNo;
                            Toast.makeText(activityContext, activityContext.getString(R.string.no_content_text), Toast.LENGTH_SHORT).show();
                        }
                    } else {
                        DialogUtils.showToast(activityContext, activityContext.getString(R.string.network_error_message_data_text));
                    }
                } catch (Exception e) {
                    // Any exception, such as a missing data array, gets the data-error toast;
                    // pageNo is not rolled back on this path.
                    DialogUtils.showToast(activityContext, activityContext.getString(R.string.network_error_message_data_text));
                }
                // Reached on every success path, so the list's indicators stop.
                stopListLoading();
            }
        });
    }

    final void stopListLoading() {
        listView.stopRefresh();
        listView.stopLoadMore();
    }

    @Override
    public void onValueChanged(String newValue, int position) {
        // position is the index this fragment passed to the detail screen in onItemClick; the
        // edited price is written into that bean and the list is redrawn.
        beanList.get(position).setSellingPrice(newValue);
        commodityAdapter.notifyDataSetChanged();
    }

    @Override
    public void onActivityCreated(Bundle savedInstanceState) {
        super.onActivityCreated(savedInstanceState);
        onSetup();
    }

    @Override
    public void onCreate(@Nullable Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        // getArguments() must be non-null here; openSearchList in the search screen sets them.
        keyword = getArguments().getString("seachValue");

        beanList = new ArrayList<>();
        commodityAdapter = new PartnershipCommodityAdapter(activityContext, beanList);
    }

    @Nullable
    @Override
    public View onCreateView(LayoutInflater inflater, @Nullable ViewGroup container, @Nullable Bundle savedInstanceState) {
        View rootView = inflateView(R.layout.fragment_par_commodity_seachlist);
        onViewReady(rootView);
        return rootView;
    }

    @Override
    public void onItemClick(AdapterView<?> adapterView, View view, int i, long l) {
        if (!AppUtils.isFastClick()) {
            MainPartnershipActivity.hideButtonBar();
            PartnershipCommodityDetailFragment fragment = new PartnershipCommodityDetailFragment();
            fragment.setNumberEditListener(this);
            // The detail screen opens with selection turned off and with this fragment as its
            // price-edit listener.
            fragment.setSelectable(false);
            FragmentManager fragmentManager = getActivity().getSupportFragmentManager();
            FragmentTransaction transaction = fragmentManager.beginTransaction();
            setTransactionAnimation(transaction);

            Bundle arguments = new Bundle();
            // List position i maps to beanList index i - 1, and the same index is passed as
            // "position" so that onValueChanged updates the right bean; for example, tapping
            // position 1 opens beanList[0].
            arguments.putString("id", beanList.get(i - 1).getId());
            arguments.putInt("position", i - 1);
            fragment.setArguments(arguments);

            // Added into R.id.commodity_seach_list_layout on the back stack, so back returns to
            // these results with the rows still in place.
            transaction
                    .add(R.id.commodity_seach_list_layout, fragment)
                    .addToBackStack(null)
                    .commit();
        }
    }

    @Override
    public void onHeaderRefresh() {
        // A header pull restarts at page 1 and replaces all the rows.
        pageNo = 1;
        loadData(true, false);
    }

    @Override
    public void onFooterRefresh() {
        // A footer pull asks for the next page, for example from 1 to 2, and appends it; loadData
        // steps pageNo back if the page fails or comes back empty.
        pageNo++;
        loadData(false, false);
    }

    @Override
    public void onFooterPrepare() {

    }

    @Override
    public void onFirstVisibleChanged(int firstVisibleIndex) {

    }
}
