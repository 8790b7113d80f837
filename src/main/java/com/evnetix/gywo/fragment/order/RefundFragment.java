/*
 * Shows the user's refund orders as a paged, pull-to-refresh list and opens an order's detail
 * screen on tap. onCreateView binds the views, then initView wires the adapter and sends the first
 * request. onRefresh and onLoadMore set page before requesting again. The responses arrive in
 * preXOkHttp, succeedXOkHttp and failXOkHttp, which share page, listData and isShowDialog: page 1
 * replaces the list, later pages append entries whose id is not yet listed, and failures step page
 * back. Returning from the detail screen with RESULT_OK reloads from page 1.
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
import com.evnetix.gywo.adapter.order.OrderRefundAdapter;
import com.evnetix.gywo.base.BaseFragment;
import com.evnetix.gywo.entity.order.OrderRefundEntity;
import com.evnetix.gywo.entity.order.OrderRefundListEntity;
import com.evnetix.gywo.http.HttpClientHelp;
import com.evnetix.gywo.http.HttpCode;
import com.nortalin.sdk.recycler.XRecyclerView;

import java.util.ArrayList;

/**
 * 退款
 */
public class RefundFragment extends BaseFragment implements XRecyclerView.LoadingListener {

    /**
     * Package-private so RefundFragment$$ViewBinder can assign them during ButterKnife.bind.
     */
    XRecyclerView recyclerView;
    LinearLayout noDataLayout;
    /**
     * The same list instance is given to the adapter, so it is changed in place and each change is
     * followed by notifyDataSetChanged.
     */
    private ArrayList<OrderRefundEntity> listData;
    private OrderRefundAdapter adapter;
    private final String ORDER_LIST = "order_list_refund";
    /**
     * One-based page currently shown last; succeedXOkHttp and completeFailedRequest read it to
     * decide between refresh and load-more handling.
     */
    private int page = 1;

    /**
     * Starts true so the first load shows the loading dialog; onRefresh and onLoadMore set it
     * false and nothing sets it back.
     */
    private boolean isShowDialog = true;

    @Override
    public View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {
        View view = inflater.inflate(R.layout.fragment_refund, container, false);
        ButterKnife.bind(this, view);
        // Must exist before initView, because the adapter is built around this list.
        listData = new ArrayList<>();
        initView();
        return view;
    }

    private void initView() {
        recyclerView.setLayoutManager(new LinearLayoutManager(getContext()));
        recyclerView.setLoadingListener(this);
        adapter = new OrderRefundAdapter(getContext(), listData);
        adapter.setListener(new OrderRefundAdapter.AdapterCallBackListener() {
            @Override
            public void onItemClick(int position) {
                Intent intent = new Intent(getContext(), OrderDetailActivity.class);
                // position indexes listData; request code 100 is the one onActivityResult checks.
                intent.putExtra("orderId",listData.get(position).getId());
                startActivityForResult(intent,100);
            }
        });
        recyclerView.setAdapter(adapter);
        requestData();
    }

    private void requestData() {
        HttpClientHelp.getInstance().OrderRefundListMethod(ORDER_LIST,page,false,this);
    }

    @Override
    public void onRefresh() {
        page = 1;
        isShowDialog = false;
        requestData();
    }

    @Override
    public void onLoadMore() {
        // Raised before the request so succeedXOkHttp treats the response as a later page;
        // completeFailedRequest lowers it again if the request fails.
        page += 1;
        isShowDialog = false;
        requestData();
    }

    @Override
    public void preXOkHttp(String tag) {
        super.preXOkHttp(tag);
        // The dialog is keyed by the same tag the list request uses.
        if (isShowDialog)
        loading.showMethod(ORDER_LIST);
    }

    @Override
    public void succeedXOkHttp(String tag, String result) {
        super.succeedXOkHttp(tag, result);
        if (isShowDialog)
        loading.hidMethod();
        try {
            OrderRefundListEntity orderListEntity = OrderRefundListEntity.paramsJson(result);
            if (TextUtils.equals(orderListEntity.getState(), HttpCode.SUCCESS)) {
                // Page 1 discards old rows before adding the new ones; either branch stops the
                // matching refresh or load-more indicator.
                if (page == 1) {
                    listData.clear();
                    recyclerView.refreshComplete();
                } else recyclerView.loadMoreComplete();
                // Three cases: a non-empty batch is merged in; an empty batch on a later page only
                // shows a toast and keeps the existing rows; an empty batch on page 1 shows the
                // no-data layout over the just cleared list.
                if (orderListEntity.getData() != null && orderListEntity.getData().size() != 0 || page != 1) {
                    if (orderListEntity.getData() != null && orderListEntity.getData().size() != 0) {
                        noDataLayout.setVisibility(View.GONE);

                        // Drops from the new batch every entry whose id is already listed; i--
                        // re-checks the element that shifted into slot i. Example: listed ids
                        // {5,6}, batch [6,7]: 6 is removed at i=0, i becomes -1 then 0, 7 is kept,
                        // so only 7 is added.
                        for (int i = 0; i < orderListEntity.getData().size(); i++) {
                            boolean repeat = false; //记录是否重复
                            for (int j = 0; j < listData.size(); j++) {
                                //如果新的结果集中的数据与原结果集数据重复
                                if (listData.get(j).getId().equals(orderListEntity.getData().get(i).getId())) {
                                    repeat = true; //标记为重复
                                }
                            }
                            //从新的子结果集中除去和原结果集重复的数据
                            if (repeat) {
                                orderListEntity.getData().remove(i);
                                i--;
                            }
                        }
                        listData.addAll(orderListEntity.getData());
                        adapter.notifyDataSetChanged();
                    } else
                        Toast.makeText(getContext(), R.string.order_list_toast_data_no, Toast.LENGTH_SHORT).show();
                } else {
                    noDataLayout.setVisibility(View.VISIBLE);
                    adapter.notifyDataSetChanged();
                }
            } else {
                // A reply whose state is not success is handled like a failed request, and the
                // server's message is shown.
                completeFailedRequest();
                Toast.makeText(getContext(), orderListEntity.getMessageContent(), Toast.LENGTH_SHORT).show();
            }
        } catch (JSONException e) {
            completeFailedRequest();
            Toast.makeText(getContext(), R.string.data_result_exception, Toast.LENGTH_SHORT).show();
        }
    }

    /**
     * Stops whichever indicator is running; for a failed load-more it also undoes the page
     * increment so the next load-more asks for the same page. Example: page 3 fails, page returns
     * to 2, next onLoadMore requests 3 again.
     */
    private void completeFailedRequest() {
        if (page == 1) {
            recyclerView.refreshComplete();
        } else {
            page -= 1;
            recyclerView.loadMoreComplete();
        }
    }

    @Override
    public void failXOkHttp(String tag, int errorNo, Exception strMsg) {
        super.failXOkHttp(tag, errorNo, strMsg);
        if (isShowDialog)
        loading.hidMethod();
        Toast.makeText(getContext(), strMsg.getMessage(), Toast.LENGTH_SHORT).show();
        completeFailedRequest();
        // Existing rows stay visible after a failure; the no-data layout appears only when nothing
        // has been loaded.
        if (listData.isEmpty()) {
            noDataLayout.setVisibility(View.VISIBLE);
        }
    }


    @Override
    public void onActivityResult(int requestCode, int resultCode, Intent data) {
        // Matches startActivityForResult in the item click; only a RESULT_OK return triggers a
        // reload from page 1.
        if (requestCode == 100){
            if (resultCode == getActivity().RESULT_OK){
               onRefresh();
            }
        }
        super.onActivityResult(requestCode, resultCode, data);
    }
}
