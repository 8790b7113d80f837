/*
 * Shows the user's orders requested with status "2" as a paged, pull-to-refresh list and opens an
 * order's detail screen on tap. initView wires the adapter and sends the first request; onRefresh
 * resets page to 1 and onLoadMore advances it. succeedXOkHttp replaces or extends listData and
 * then collapses entries that share an order number, keeping the last one; failures roll page back
 * through completeFailedRequest. Returning from the detail screen with RESULT_OK reloads from page
 * 1.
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

public class UnHaveFragment extends BaseFragment implements XRecyclerView.LoadingListener {

    /**
     * Package-private so UnHaveFragment$$ViewBinder can assign them during ButterKnife.bind.
     */
    XRecyclerView recyclerView;
    LinearLayout noDataLayout;
    /**
     * Shared with the adapter by reference, so every change here needs notifyDataSetChanged.
     */
    private ArrayList<OrderEntity> listData;
    private OrderListAdapter adapter;
    private final String ORDER_LIST = "order_list_2";
    /**
     * One-based page last requested; read by succeedXOkHttp and completeFailedRequest to tell a
     * refresh from a load-more.
     */
    private int page = 1;

    /**
     * True until the first onRefresh, which switches the loading dialog off for good.
     */
    private boolean isShowDialog = true;

    @Override
    public View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {
        View view = inflater.inflate(R.layout.fragment_underway, container, false);
        ButterKnife.bind(this, view);
        // Must be created before initView, which hands this list to the adapter.
        listData = new ArrayList<>();
        initView();
        return view;
    }

    private void initView() {
        recyclerView.setLayoutManager(new LinearLayoutManager(getContext()));
        recyclerView.setLoadingListener(this);
        adapter = new OrderListAdapter(getContext(), listData);
        adapter.setListener(new OrderListAdapter.AdapterCallBackListener() {
            @Override
            public void onItemClick(int position) {
                Intent intent = new Intent(getContext(), OrderDetailActivity.class);
                // position indexes listData; request code 100 is checked again in
                // onActivityResult.
                intent.putExtra("orderId", listData.get(position).getId());
                startActivityForResult(intent,100);
            }
        });
        recyclerView.setAdapter(adapter);
        requestData();
    }

    private void requestData() {
        // Same request as UnderwayFragment's except for the "2" argument and the tag.
        HttpClientHelp.getInstance().OrderUnListMethod(ORDER_LIST, page, "2", false, this);
    }

    @Override
    public void onRefresh() {
        page = 1;
        isShowDialog = false;
        requestData();
    }

    @Override
    public void onLoadMore() {
        // Unlike onRefresh this leaves isShowDialog as is, so before any refresh a load-more still
        // shows the loading dialog.
        page += 1;
        requestData();
    }

    @Override
    public void preXOkHttp(String tag) {
        super.preXOkHttp(tag);
        if (isShowDialog)
        loading.showMethod(ORDER_LIST);
    }

    @Override
    public void succeedXOkHttp(String tag, String result) {
        super.succeedXOkHttp(tag, result);
        if (isShowDialog)
        loading.hidMethod();
        try {
            OrderListEntity orderListEntity = OrderListEntity.paramsJson(result);
            if (TextUtils.equals(orderListEntity.getState(), HttpCode.SUCCESS)) {
                // Page 1 discards old rows first; either branch stops the matching refresh or
                // load-more indicator.
                if (page == 1) {
                    listData.clear();
                    recyclerView.refreshComplete();
                } else recyclerView.loadMoreComplete();
                // A non-empty batch is merged; an empty batch on a later page only shows a toast;
                // an empty batch on page 1 shows the no-data layout.
                if (orderListEntity.getData() != null && orderListEntity.getData().size() != 0 || page != 1) {
                    if (orderListEntity.getData() != null && orderListEntity.getData().size() != 0) {
                        noDataLayout.setVisibility(View.GONE);
                        listData.addAll(orderListEntity.getData());
                        // marks each entry that has a later entry with the same order number
                        int[] listBoolean = new int[listData.size()];
                        // Nothing is removed inside these loops, so size and size2 both equal the
                        // list length; j starts at i + 1, so a stored index is never 0 and 0 means
                        // no later duplicate.
                        int size = listData.size();
                        for (int i = 0; i < size; i++) {
                            int size2 = listData.size();
                            for (int j = i + 1; j < size2; j++) {
                                if (listData.get(i).getOrderNo().equals(listData.get(j).getOrderNo())) {
                                    listBoolean[i] = j;
                                    break;
                                }
                            }
                        }
                        // Walks backwards so each removal leaves the indices still to visit
                        // unchanged. Example: list [A,B] plus batch [A,C] gives [A,B,A,C], marks
                        // [2,0,0,0], index 0 is removed and the result is [B,A,C].
                        for (int i = listBoolean.length - 1; i >= 0; i --) {
                            if (listBoolean[i] != 0) listData.remove(i);
                        }
                        adapter.notifyDataSetChanged();
                    } else
                        Toast.makeText(getContext(), R.string.order_list_toast_data_no, Toast.LENGTH_SHORT).show();
                } else {
                    noDataLayout.setVisibility(View.VISIBLE);
                    adapter.notifyDataSetChanged();
                }
            } else {
                // A non-success state is handled like a failed request, and the server's message
                // is shown.
                completeFailedRequest();
                Toast.makeText(getContext(), orderListEntity.getMessageContent(), Toast.LENGTH_SHORT).show();
            }
        } catch (JSONException e) {
            completeFailedRequest();
            Toast.makeText(getContext(), R.string.data_result_exception, Toast.LENGTH_SHORT).show();
        }
    }

    /**
     * For a failed load-more this undoes the page increment so the same page is asked for next
     * time; for page 1 it only stops the refresh indicator.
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
        completeFailedRequest();
        Toast.makeText(getContext(), strMsg.getMessage(), Toast.LENGTH_SHORT).show();
        // Rows already loaded stay visible; the no-data layout appears only if nothing was ever
        // loaded.
        if (listData.isEmpty()) {
            noDataLayout.setVisibility(View.VISIBLE);
        }
    }


    @Override
    public void onActivityResult(int requestCode, int resultCode, Intent data) {
        // Matches the request code used on item click; a RESULT_OK return reloads from page 1.
        if (requestCode == 100){
            if (resultCode == getActivity().RESULT_OK){
                onRefresh();
            }
        }
        super.onActivityResult(requestCode, resultCode, data);
    }
}
