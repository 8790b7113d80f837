/*
 * Shows a paged list of agency orders fetched from the server, with pull-down refresh. onCreate
 * creates the orders list and adapter, onCreateView binds the views through onViewReady, and
 * onActivityCreated runs onSetup, which sets the header and loads page 1. Each request sends the
 * current pageNo and orderStatus, and the response goes to OrdersLoadCallback together with
 * whether it is a first page.
 */
package com.evnetix.gywo.partnership.fragment.AgencyOrders;

import android.os.Bundle;
import android.support.annotation.Nullable;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;

import com.evnetix.gywo.R;
import com.evnetix.gywo.merchant.fragment.BaseFragment;
import com.evnetix.gywo.network.HttpClient;
import com.evnetix.gywo.partnership.adapter.agencyorders.AgeOrderListAdapter;
import com.evnetix.gywo.partnership.bean.AgencyOrders.AgeOrderListBean;
import com.evnetix.gywo.sliding.SlidingDeleteListView;
import com.evnetix.gywo.view.HeadView;

import java.util.ArrayList;
import java.util.HashMap;
import java.util.List;
import java.util.Map;

public class AgeOrdersListFragment
        extends BaseFragment
        implements SlidingDeleteListView.XListViewListener
{
    @Nullable
    @Override
    public View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {
        View view = inflater.inflate(R.layout.fragment_ageorders_list, null);
        onViewReady(view);
        return view;
    }

    private HeadView headView;//头部
    SlidingDeleteListView listView;//订单列表
    private int pageNo = 1;//页码
    /**
     * Never changed in this class, so every request sends orderStatus "0".
     */
    private int orderStatus = 0;//订单状态

    List<AgeOrderListBean> orders;
    AgeOrderListAdapter adapter;

    @Override
    protected void onViewReady(View view) {
        super.onViewReady(view);

        headView = (HeadView)(view.findViewById(R.id.ageorder_list_head));
        listView = (SlidingDeleteListView)view.findViewById(R.id.ageorder_list_listview);

        listView.setPullRefreshEnable(true);
        listView.setPullLoadEnable(false);
        listView.setEnableSlidingDelete(false);
        listView.setXListViewListener(this);
        // The adapter is already set here because onCreate runs before onCreateView.
        listView.setAdapter(adapter);
    }

    @Override
    protected void onSetup() {
        super.onSetup();

        headView.setHeadText(
                getString(R.string.actionbar_back),
                HeadView.LEFT_BACK,
                "代下单列表",
                null,
                HeadView.LEFT_GONE,
                new HeadBackListener(this));

        // The initial load requests a progress dialog; refreshes after it do not.
        loadOrders(true,true);//加载列表

    }
    @Override
    public void onHeaderRefresh() {
        // Pull-down refresh always starts again from page 1.
        pageNo = 1;
        // 加载订单数据
        loadOrders(true, false);
    }
    //加载下一页
    @Override
    public void onFooterRefresh() {
        // The page is increased before the request, because loadOrders reads the field.
        pageNo++;
        // 加载订单数据
        loadOrders(false, false);
    }

    @Override
    public void onFooterPrepare() {

    }

    @Override
    public void onActivityCreated(Bundle savedInstanceState) {
        super.onActivityCreated(savedInstanceState);
        onSetup();
    }

    /**
     * Parameters are sent as strings; isFirst is passed to OrdersLoadCallback, and showProgress to
     * HttpClient.request.
     */
    private void loadOrders(boolean isFirst, boolean showProgress) {
        Map param = new HashMap();
        param.put("pageNo", "" + pageNo);
        param.put("orderStatus", "" + orderStatus);

        HttpClient.request(
                activityContext,
                showProgress,
                "http://203.0.113.10/api/partnerEndClient/showEntrustOrder",
                param,
                new OrdersLoadCallback(this, isFirst)
        );
    }

    final void stopListLoading(){
            // Ends both the refresh and the load-more indicators whichever one was active.
            listView.stopRefresh();
            listView.stopLoadMore();
    }

    @Override
    public void onFirstVisibleChanged(int i) {

    }
    @Override
    public void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);

        // The same list instance is shared with the adapter, so it must be changed in place to
        // keep the adapter in step.
        orders = new ArrayList<>();
        adapter = new AgeOrderListAdapter(activityContext, orders);
    }

}
