/*
 * Lists orders fetched with the fixed argument "8" in a paged, pull-to-refresh list and opens the
 * refund detail screen for a tapped row. It reuses CancelFragment's layout, so its views come from
 * the same ids. onCreateView binds, initView sets up the adapter and sends the first request, and
 * refresh or load-more changes page and requests again. The callbacks share page, listData and
 * isShowDialog; unlike the other order fragments, new rows whose id is already listed are dropped
 * from the reply before appending.
 */
package com.evnetix.gywo.fragment.order;

import android.content.Intent;
import android.os.Bundle;
import android.support.v7.widget.LinearLayoutManager;
import android.text.TextUtils;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.LinearLayout;
import android.widget.Toast;

import butterknife.ButterKnife;

import com.alibaba.fastjson.JSONException;
import com.evnetix.gywo.R;
import com.evnetix.gywo.activity.order.OrderRefundDetailActivity;
import com.evnetix.gywo.adapter.order.OrderListAdapter;
import com.evnetix.gywo.base.BaseFragment;
import com.evnetix.gywo.entity.order.OrderEntity;
import com.evnetix.gywo.entity.order.OrderListEntity;
import com.evnetix.gywo.http.HttpClientHelp;
import com.evnetix.gywo.http.HttpCode;
import com.nortalin.sdk.recycler.XRecyclerView;

import java.util.ArrayList;

/**
 * 退款中的订单
 */
public class DoingFragment extends BaseFragment implements XRecyclerView.LoadingListener {

    /**
     * Tag for every request and for the loading dialog, different from the other order fragments'
     * tags.
     */
    private final String ORDER_LIST = "order_list_8";

    /**
     * Passed to the adapter once and afterwards changed only in place, each change followed by
     * notifyDataSetChanged.
     */
    private ArrayList<OrderEntity> listData;
    private OrderListAdapter adapter;

    XRecyclerView recyclerView;

    LinearLayout noDataLayout;//无数据的布局

    /**
     * Requested page: 1 at start and on refresh, raised by load-more, lowered by
     * completeFailedRequest when a later page fails.
     */
    private int page=1;
    /**
     * Only the initial load keeps this true; gestures clear it and nothing here sets it again.
     */
    private boolean isShowDialog = true;


    public DoingFragment() {
        // Required empty public constructor
    }


    @Override
    public View onCreateView(LayoutInflater inflater, ViewGroup container,
                             Bundle savedInstanceState) {
        // Inflate the layout for this fragment
        View view = inflater.inflate(R.layout.fragment_cancel, container, false);
        // Has to precede initView, which uses the bound views.
        ButterKnife.bind(this,view);

        // Built before initView so the adapter receives this list.
        listData = new ArrayList<>();

        initView();

        return view;
    }

    /**
     * 设置数据
     */
    private void initView() {
        recyclerView.setLayoutManager(new LinearLayoutManager(getContext()));
        recyclerView.setLoadingListener(this);

        adapter = new OrderListAdapter(getContext(), listData);
        // Opens the refund detail screen, not the order detail screen used by the other order
        // fragments, with the row's order id and request code 100.
        adapter.setListener(new OrderListAdapter.AdapterCallBackListener() {
            @Override
            public void onItemClick(int position) {
                Intent orderDetailIntent = new Intent(getContext(), OrderRefundDetailActivity.class);
                orderDetailIntent.putExtra("orderId", listData.get(position).getId());
                startActivityForResult(orderDetailIntent, 100);
            }
        });
        recyclerView.setAdapter(adapter);

        // First load: page 1, dialog still enabled.
        requestData();
    }

    /**
     * 请求该类型的订单列表
     */
    private void requestData(){
        // Sends the tag, current page and fixed "8"; the reply arrives in succeedXOkHttp or
        // failXOkHttp.
        HttpClientHelp.getInstance().OrderUnListMethod(ORDER_LIST, page, "8", false, this);
    }

    @Override
    public void onRefresh() {
        page = 1;
        isShowDialog = false;
        requestData();
    }

    @Override
    public void onLoadMore() {
        page++;
        isShowDialog = false;
        requestData();
    }


    @Override
    public void preXOkHttp(String methodBackName) {
        super.preXOkHttp(methodBackName);
        // Requests started by a gesture skip the dialog because they cleared isShowDialog.
        if (isShowDialog) {
            loading.showMethod(ORDER_LIST);
        }
    }

    @Override
    public void succeedXOkHttp(String methodBackName, String backString) {
        super.succeedXOkHttp(methodBackName, backString);
        if (isShowDialog) {
            loading.hidMethod();
        }

        try {
            OrderListEntity entity = OrderListEntity.paramsJson(backString);
            if (TextUtils.equals(entity.getState(), HttpCode.SUCCESS)) {//返回结果成功

                // Page 1 replaces the rows; later pages add to them.
                if (page == 1) {
                    listData.clear();
                    recyclerView.refreshComplete();
                }else{
                    recyclerView.loadMoreComplete();
                }

                // An empty first page redraws the cleared list and shows the no-data layout.
                if ((entity.getData() == null || entity.getData().size() == 0) && page == 1) {//没有数据显示无数据布局

                    noDataLayout.setVisibility(View.VISIBLE);

                    adapter.notifyDataSetChanged();
                }else{//有数据显示列表

                    // An empty later page keeps the current rows and leaves page raised.
                    if (entity.getData() == null || entity.getData().size() == 0) {//如果返回数据为空说明没有数据了
                        Toast.makeText(getContext(), R.string.order_list_toast_data_no, Toast.LENGTH_SHORT).show();
                    } else {
                        noDataLayout.setVisibility(View.GONE);

                        //去除返回数据中已在列表里的订单(按订单id)
                        int i = 0;
                        // Removes from the reply each order whose id is already in listData, so
                        // only new orders get appended. After a removal i stays put, since the
                        // next element has moved into slot i. Example: listed ids 1, 2 and reply
                        // 2, 3: id 2 is removed, id 3 remains and is appended. The reply list
                        // itself is shortened, and duplicates within one reply are both kept.
                        while (i < entity.getData().size()) {
                            boolean isExist = false;
                            for (int j = 0; j < listData.size(); j++) {
                                if (listData.get(j).getId().equals(entity.getData().get(i).getId()))
                                    isExist = true;
                            }
                            if (isExist) {
                                entity.getData().remove(i);
                            } else {
                                i++;
                            }
                        }
                        listData.addAll(entity.getData());

                       adapter.notifyDataSetChanged();
                    }
                }
            } else {
                // A non-success state closes the indicator and shows the server's message.
                completeFailedRequest();
                Toast.makeText(getContext(), entity.getMessageContent(), Toast.LENGTH_SHORT).show();
            }
        } catch (JSONException e) {
            // An unparseable body is handled like a failed request.
            completeFailedRequest();
            Toast.makeText(getContext(), R.string.data_result_exception, Toast.LENGTH_SHORT).show();
        }
    }

    @Override
    public void failXOkHttp(String methodBackName, int code, Exception e) {
        super.failXOkHttp(methodBackName, code, e);
        if (isShowDialog) {
            loading.hidMethod();
        }
        completeFailedRequest();
        Toast.makeText(getContext(), e.getMessage(), Toast.LENGTH_SHORT).show();
        // With no rows loaded yet, the no-data layout replaces the blank list.
        if (listData.isEmpty()) {
            noDataLayout.setVisibility(View.VISIBLE);
        }
    }

    /**
     * On page 1 the refresh is ended; on a later page load-more is ended and page stepped back, so
     * a failed page 4 leaves page at 3 and the next load-more retries 4.
     */
    private void completeFailedRequest() {
        if (page == 1) {
            recyclerView.refreshComplete();
        } else {
            page--;
            recyclerView.loadMoreComplete();
        }
    }

    @Override
    public void onActivityResult(int requestCode, int resultCode, Intent data) {
        switch (requestCode) {
            case 100:
                // Only a RESULT_OK return from the refund detail screen reloads from page 1,
                // without the dialog.
                if (resultCode == getActivity().RESULT_OK) {
                    onRefresh();
                }
                break;
        }
        super.onActivityResult(requestCode, resultCode, data);
    }
}
