/*
 * Lists the user's messages under two tabs, system (messageType 1) and order (messageType 2), in
 * one list backed by newsList. Each tab keeps its own page number. requestNews posts the current
 * type and that tab's page, and hands NewsListCallback this fragment and the clear flag. Switching
 * tabs reuses systemNewsList or orderNewsList when they already hold items; otherwise it restarts
 * that tab at page 1. Tapping a row opens MerchantNewsDetailFragment on top of this one and then
 * marks the row read.
 */
package com.evnetix.gywo.merchant.fragment.news;

import android.os.Bundle;
import android.support.v4.app.FragmentTransaction;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.AdapterView;
import android.widget.LinearLayout;
import android.widget.TextView;

import com.evnetix.gywo.R;
import com.evnetix.gywo.util.AppUtils;
import com.evnetix.gywo.util.PreferenceHelper;
import com.evnetix.gywo.merchant.adapter.news.NewsListAdapter;
import com.evnetix.gywo.merchant.activity.MainMerchantActivity;
import com.evnetix.gywo.merchant.bean.news.NewsBean;
import com.evnetix.gywo.merchant.fragment.BaseFragment;
import com.evnetix.gywo.network.HttpClient;
import com.evnetix.gywo.sliding.SlidingDeleteListView;
import com.evnetix.gywo.view.HeadView;

import java.util.ArrayList;
import java.util.HashMap;
import java.util.List;
import java.util.Map;

public class MerchantNewsFragment extends BaseFragment implements AdapterView.OnItemClickListener, SlidingDeleteListView.XListViewListener {

    private HeadView headView;
    private TextView systemTab;
    private TextView orderTab;
    /**
     * This array and tabLayouts are parallel: index 0 is the system tab and index 1 the order tab,
     * and selectTab depends on that shared order.
     */
    private TextView[] tabTexts;
    private LinearLayout[] tabLayouts;
    private LinearLayout systemTabLayout, orderTabLayout;
    SlidingDeleteListView listView;
    /**
     * Starts at 1, so the first request in onViewReady loads system messages.
     */
    int messageType = 1;
    /**
     * Page numbers are 1-based. A header refresh resets the current tab's page to 1, and a footer
     * refresh adds one.
     */
    private int systemPageNo = 1;
    private int orderPageNo = 1;

    NewsListAdapter adapter;
    List<NewsBean> newsList;
    List<NewsBean> systemNewsList;
    List<NewsBean> orderNewsList;

    /**
     * The tab at index is given the main colour and its layout is shown. Every other tab is
     * greyed, and its layout is made INVISIBLE, so it keeps its space. An index outside 0..1 greys
     * every tab.
     */
    private void selectTab(int index){
        for(int i=0; i<tabTexts.length; i++){
            if(index == i){
                tabTexts[i].setTextColor(getResources().getColor(R.color.main_blue));
                tabLayouts[i].setVisibility(View.VISIBLE);
            }else{
                tabTexts[i].setTextColor(getResources().getColor(R.color.main_grayevery_text));
                tabLayouts[i].setVisibility(View.INVISIBLE);
            }
        }
    }

    /**
     * The page sent depends on messageType. For example, the order tab on page 3 posts messageType
     * "2" and pageNo "3". The user id comes from preferences on every call, so it is read fresh
     * each time.
     */
    private void requestNews(boolean clear, boolean show){
        String endClientId = PreferenceHelper.getInstance().getString("user_id");
        Map<String, String> datas = new HashMap<String, String>();
        datas.put("endClientId", endClientId);
        datas.put("messageType", ""+messageType);
        if(messageType == 1){
            datas.put("pageNo", ""+systemPageNo);
        }else{
            datas.put("pageNo", ""+orderPageNo);
        }
        HttpClient.request(activityContext, show, "http://203.0.113.10/api/message/show",
                datas, new NewsListCallback(this, clear));
    }

    /**
     * Stops both the refresh and the load-more indicator, so a caller need not know which one was
     * running.
     */
    final void stopListLoading() {
        listView.stopRefresh();
        listView.stopLoadMore();
    }

    @Override
    protected void onSetup() {
        super.onSetup();
        headView.setHeadText(getString(R.string.actionbar_back), 1,
                "消息中心", null, 0,
                new NewsHeadBackListener(this));
    }

    @Override
    protected void onViewReady(View view) {
        super.onViewReady(view);
        headView = (HeadView) view.findViewById(R.id.mearchant_news_head);
        systemTab = (TextView) view.findViewById(R.id.mearchant_news_system);
        orderTab = (TextView) view.findViewById(R.id.mearchant_news_order);
        listView = (SlidingDeleteListView) view.findViewById(R.id.mearchant_news_listview);
        tabTexts = new TextView[]{systemTab, orderTab};
        systemTabLayout = (LinearLayout) view.findViewById(R.id.mearchant_news_system_layout);
        orderTabLayout = (LinearLayout) view.findViewById(R.id.mearchant_news_order_layout);
        tabLayouts = new LinearLayout[]{systemTabLayout, orderTabLayout};

        systemTab.setOnClickListener(this);
        orderTab.setOnClickListener(this);

        listView.setPullRefreshEnable(true);
        // Load-more starts disabled, so onFooterRefresh is not reached through the list until
        // pull-load is enabled.
        listView.setPullLoadEnable(false);
        listView.setEnableSlidingDelete(false);
        listView.setXListViewListener(this);
        listView.setOnItemClickListener(this);
        // The adapter was built in onCreate, which runs before this method.
        listView.setAdapter(adapter);
        // The first load uses clear=true and show=true, for the system tab at page 1.
        requestNews(true, true);
    }

    @Override
    public void onHeaderRefresh() {
        if( messageType == 1){
            systemPageNo = 1;
            requestNews(true, false);
        }else{
            orderPageNo = 1;
            requestNews(true, false);
        }
    }

    @Override
    public void onFooterRefresh() {
        if( messageType == 1){
            systemPageNo = systemPageNo + 1;
            requestNews(false, false);
        }else{
            orderPageNo = orderPageNo + 1;
            requestNews(false, false);
        }
    }

    @Override
    public void onFooterPrepare() {

    }

    @Override
    public void onFirstVisibleChanged(int position) {

    }

    @Override
    public void onActivityCreated(Bundle savedInstanceState) {
        super.onActivityCreated(savedInstanceState);
        onSetup();
    }

    @Override
    public void onClick(View v) {
        super.onClick(v);
        // AppUtils.isFastClick filters out rapid repeat taps, so a double tap does not switch tabs
        // or send requests twice.
        if (!AppUtils.isFastClick()) {
            switch (v.getId()) {
                case R.id.mearchant_news_system:
                    messageType = 1;
                    selectTab(0);
                    // A non-empty cache is copied into newsList in place, and the adapter is
                    // notified. An empty cache falls back to a fresh page-1 request with
                    // clear=true.
                    if(systemNewsList.size()>0){
                        newsList.clear();
                        newsList.addAll(systemNewsList);
                        adapter.notifyDataSetChanged();
                    }else {
                        systemPageNo = 1;
                        requestNews(true, false);
                    }
                    break;
                case R.id.mearchant_news_order:
                    messageType = 2;
                    selectTab(1);
                    if(orderNewsList.size()>0){
                        newsList.clear();
                        newsList.addAll(orderNewsList);
                        adapter.notifyDataSetChanged();
                    }else {
                        orderPageNo = 1;
                        requestNews(true, false);
                    }
                    break;
            }
        }
    }

    @Override
    public void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        // newsList is the adapter's backing list. It is only ever cleared and refilled, never
        // replaced, so the adapter keeps seeing the same instance.
        newsList = new ArrayList<>();
        systemNewsList = new ArrayList<>();
        orderNewsList = new ArrayList<>();
        adapter = new NewsListAdapter(activityContext, newsList);
    }

    @Override
    public View onCreateView(LayoutInflater inflater, ViewGroup container,
                             Bundle savedInstanceState) {
        View view = inflateView(R.layout.fragment_merchant_news);
        onViewReady(view);
        return view;
    }

    @Override
    public void onItemClick(AdapterView<?> parent, View view, int position,
                            long id) {
        if (!AppUtils.isFastClick()) {
            MainMerchantActivity.hideBottomBar();
            MerchantNewsDetailFragment detailFragment = new MerchantNewsDetailFragment();
            Bundle bundle = new Bundle();
            // Positions are offset by one from newsList indices, so tapping position 1 opens
            // newsList.get(0).
            bundle.putSerializable("newsbean", newsList.get(position - 1));
            // The current tab's type goes along so the detail can choose its label.
            bundle.putInt("type", messageType);
            detailFragment.setArguments(bundle);
            FragmentTransaction transaction = getActivity().getSupportFragmentManager().beginTransaction();
            setTransactionAnimation(transaction);
            // add keeps this fragment underneath the detail, and addToBackStack lets Back remove
            // the detail and return here.
            transaction.add(R.id.mearchant_newsr_framelayout, detailFragment).addToBackStack(null).commit();
            // the detail reads the unread state before the row is marked read below
            getActivity().getSupportFragmentManager().executePendingTransactions();
            // The row is marked read locally and redrawn, without waiting for the server.
            newsList.get(position - 1).setReadState("1");
            adapter.notifyDataSetChanged();
        }
    }
}
