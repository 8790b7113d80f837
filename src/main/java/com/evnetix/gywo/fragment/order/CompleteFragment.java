/*
 * Lists orders fetched with the fixed argument "3" in a pull-to-refresh list with paging, and
 * opens the order detail screen for a tapped row. Binding in onCreateView precedes initView, which
 * sets up the adapter and sends the first request; onRefresh and onLoadMore change page and
 * request again. The HTTP callbacks share page, listData and isShowDialog: page chooses between
 * replacing and appending rows, and completeAfterError steps page back after a failed later page.
 * A RESULT_OK return from the detail screen reloads from page 1.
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
import com.evnetix.gywo.activity.order.OrderDetailActivity;
import com.evnetix.gywo.adapter.order.OrderListAdapter;
import com.evnetix.gywo.base.BaseFragment;
import com.evnetix.gywo.entity.order.OrderEntity;
import com.evnetix.gywo.entity.order.OrderListEntity;
import com.evnetix.gywo.http.HttpClientHelp;
import com.evnetix.gywo.http.HttpCode;
import com.nortalin.sdk.recycler.XRecyclerView;

import java.util.ArrayList;

public class CompleteFragment extends BaseFragment implements XRecyclerView.LoadingListener {

    /**
     * Tag passed with every request and to the loading dialog; it differs from the other order
     * fragments' tags.
     */
    private final String ORDER_LIST = "order_list_3";

    /**
     * Handed to the adapter when it is built and then only cleared or appended in place, each
     * change followed by notifyDataSetChanged.
     */
    private ArrayList<OrderEntity> listData;
    private OrderListAdapter adapter;

    XRecyclerView recyclerView;

    LinearLayout noDataLayout;//无数据的布局

    /**
     * Current page: 1 at start and after onRefresh, raised by onLoadMore, lowered by
     * completeAfterError when a later page fails.
     */
    private int page=1;
    /**
     * Cleared by the first refresh or load-more and never set again here, so only the initial load
     * shows the dialog.
     */
    private boolean isShowDialog = true;


    public CompleteFragment() {
        // Required empty public constructor
    }


    @Override
    public View onCreateView(LayoutInflater inflater, ViewGroup container,
                             Bundle savedInstanceState) {
        // Inflate the layout for this fragment
        View view = inflater.inflate(R.layout.fragment_complete, container, false);
        // Needs to come before initView, which uses the bound recyclerView and noDataLayout.
        ButterKnife.bind(this,view);

        // Exists before the adapter is built in initView, which receives this instance.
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
        // The tapped row's order id goes to the detail screen under request code 100, matched in
        // onActivityResult.
        adapter.setListener(new OrderListAdapter.AdapterCallBackListener() {
            @Override
            public void onItemClick(int position) {
                Intent orderDetailIntent = new Intent(getContext(), OrderDetailActivity.class);
                orderDetailIntent.putExtra("orderId", listData.get(position).getId());
                startActivityForResult(orderDetailIntent, 100);
            }
        });
        recyclerView.setAdapter(adapter);

        // Initial request: page is 1 and isShowDialog is still true.
        requestData();
    }

    /**
     * 请求该类型的订单列表
     */
    private void requestData(){
        // Sends the tag, current page and fixed "3"; the result returns through this fragment's
        // succeedXOkHttp or failXOkHttp.
        HttpClientHelp.getInstance().OrderUnListMethod(ORDER_LIST, page, "3", false, this);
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
        // False for requests started by a gesture, so no dialog then.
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

                // On page 1 the old rows go before the new page is added; later pages append.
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

                    // An empty later page leaves the list unchanged and page at its raised value.
                    if (entity.getData() == null || entity.getData().size() == 0) {//如果返回数据为空说明没有数据了
                        Toast.makeText(getContext(), R.string.order_list_toast_data_no, Toast.LENGTH_SHORT).show();
                    } else {
                        noDataLayout.setVisibility(View.GONE);
                        listData.addAll(entity.getData());

                        //去除订单列表多余的订单号相同的数据
                        int[] same = new int[listData.size()];
                        // Marks each row that has a later row with the same order number; same[i]
                        // holds that later index, never 0, so 0 means unique. Example: X, Y, X, Y
                        // gives same = {2, 3, 0, 0}, indices 1 and 0 are removed, leaving X, Y in
                        // their later positions.
                        for (int i = 0; i < listData.size(); i++)
                            for (int j = i + 1; j < listData.size(); j++) {
                                if (listData.get(i).getOrderNo().equals(listData.get(j).getOrderNo())) {
                                    same[i] = j;
                                    break;
                                }
                            }
                        // Walking backwards lets each removal leave the smaller indices still to
                        // be visited unchanged.
                        for (int i = same.length - 1; i >= 0; i--)
                            if (same[i] != 0) listData.remove(i);

                       adapter.notifyDataSetChanged();
                    }
                }
            } else {
                // A non-success state closes the indicator and shows the server's message.
                completeAfterError();
                Toast.makeText(getContext(), entity.getMessageContent(), Toast.LENGTH_SHORT).show();
            }
        } catch (JSONException e) {
            // Parse failure of the body is treated like a failed request.
            completeAfterError();
            Toast.makeText(getContext(), R.string.data_result_exception, Toast.LENGTH_SHORT).show();
        }
    }

    /**
     * Ends the refresh when page is 1; otherwise ends load-more and steps page back, so a failed
     * page 2 returns page to 1 and the next load-more asks for 2 again.
     */
    private void completeAfterError() {
        if (page == 1) {
            recyclerView.refreshComplete();
        } else {
            page--;
            recyclerView.loadMoreComplete();
        }
    }

    @Override
    public void failXOkHttp(String methodBackName, int code, Exception e) {
        super.failXOkHttp(methodBackName, code, e);
        if (isShowDialog) {
            loading.hidMethod();
        }
        completeAfterError();
        Toast.makeText(getContext(), e.getMessage(), Toast.LENGTH_SHORT).show();
        // If no rows were ever loaded, the no-data layout is shown instead of an empty list.
        if (listData.isEmpty()) {
            noDataLayout.setVisibility(View.VISIBLE);
        }
    }

    @Override
    public void onActivityResult(int requestCode, int resultCode, Intent data) {
        switch (requestCode) {
            case 100:
                // A RESULT_OK return reloads from page 1; onRefresh clears isShowDialog, so no
                // dialog appears.
                if (resultCode == getActivity().RESULT_OK) {
                    onRefresh();
                }
                break;
        }
        super.onActivityResult(requestCode, resultCode, data);
    }
}
