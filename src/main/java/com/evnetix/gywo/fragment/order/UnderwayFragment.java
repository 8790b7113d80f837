/*
 * Shows the user's orders requested with status "1" as a paged, pull-to-refresh list, with per-row
 * buttons to cancel an order or go on to pay it. initView wires the adapter, sends the first
 * request and then registers the button listener. List responses come back through preXOkHttp,
 * succeedXOkHttp and failXOkHttp, which share page, listData and isShowDialog; page 1 replaces the
 * list, later pages append, and entries sharing an order number collapse to the last one. Cancel
 * and pay send their own requests through getNetData with separate callbacks: a successful cancel
 * removes the row locally, and pay loads the order detail to start the payment screen.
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
import com.evnetix.gywo.activity.shopcart.GoToPaymenyOrderActivity;
import com.evnetix.gywo.adapter.order.OrderListAdapter;
import com.evnetix.gywo.base.BaseFragment;
import com.evnetix.gywo.entity.base.BaseEntityHttpResult;
import com.evnetix.gywo.entity.order.OrderDetailEntity;
import com.evnetix.gywo.entity.order.OrderEntity;
import com.evnetix.gywo.entity.order.OrderListEntity;
import com.evnetix.gywo.entity.shopcart.PaymentEntity;
import com.evnetix.gywo.http.HttpClientHelp;
import com.evnetix.gywo.http.HttpCode;
import com.evnetix.gywo.http.MyRequestCallBack;
import com.evnetix.gywo.util.DialogUtils;
import com.nortalin.sdk.recycler.XRecyclerView;

import java.util.ArrayList;
import java.util.HashMap;
import java.util.Map;

/**
 * 进行中
 */
public class UnderwayFragment extends BaseFragment implements XRecyclerView.LoadingListener {

    /**
     * Package-private so UnderwayFragment$$ViewBinder can assign them during ButterKnife.bind.
     */
    XRecyclerView recyclerView;
    LinearLayout noDataLayout;
    /**
     * The adapter is built around this same instance, so rows change only through it, followed by
     * notifyDataSetChanged.
     */
    private ArrayList<OrderEntity> listData;
    private OrderListAdapter adapter;
    private final String ORDER_LIST = "order_list_1";
    /**
     * One-based page last requested; completeFailedRequest steps it back when a load-more fails.
     */
    private int page = 1;

    /**
     * True until the first onRefresh; after that the loading dialog is no longer shown for list
     * requests.
     */
    private boolean isShowDialog = true;

    @Override
    public View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {
        View view = inflater.inflate(R.layout.fragment_underway, container, false);
        ButterKnife.bind(this, view);
        // Must exist before initView, because the adapter is created with this list.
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
                // Request code 100 lets onActivityResult recognise the return from the detail
                // screen.
                intent.putExtra("orderId", listData.get(position).getId());
                startActivityForResult(intent, 100);
            }
        });
        recyclerView.setAdapter(adapter);
        requestData();

        // These callbacks fire only when a row's button is tapped, so registering them after the
        // first request is sent is enough.
        adapter.setOrderListButtomListener(new OrderListAdapter.OrderListButtomListener() {
            @Override
            public void orderListButtonClearListener(final int position) {
                // The entity is read at tap time and kept final for the dialog and request
                // callbacks below.
                final OrderEntity order = listData.get(position);
                DialogUtils.twoDialog(UnderwayFragment.this.mActivity, "提示", "您确定要取消订单吗?", "确定取消",
                        "关闭", new DialogUtils.ButtomCallBack() {

                            @Override
                            public void right() {

                            }

                            @Override
                            public void min() {
                            }

                            // Only left() sends the cancel request; right() and min() do nothing
                            // here.
                            @Override
                            public void left() {

                                Map<String, String> map = getHashMap();
                                // The order is the one captured when the button was clicked.
                                map.put("orderId", order.getId());
                                // The reply to this request is handled by the callback below and
                                // does not change page.
                                getNetData("/api/endClientOrder/userCancelled", map, new MyRequestCallBack() {

                                    @Override
                                    public void succeed(String result) {
                                        try {
                                            BaseEntityHttpResult baseEntityHttpResult = BaseEntityHttpResult.paramsJson(result);
                                            if (TextUtils.equals(baseEntityHttpResult.getState(), HttpCode.SUCCESS)) {
                                                // The row is removed by object rather than by
                                                // position, and the list is not reloaded from the
                                                // server.
                                                listData.remove(order);
                                                adapter.notifyDataSetChanged();
                                            } else {
                                                // A non-success reply leaves the row in place and
                                                // shows the server's message.
                                                Toast.makeText(mActivity, baseEntityHttpResult.getMessageContent(), Toast.LENGTH_SHORT).show();
                                            }
                                        } catch (JSONException e) {
                                            Toast.makeText(mActivity, R.string.data_result_exception, Toast.LENGTH_SHORT).show();
                                        }
                                    }
                                });

                            }
                        });

            }

            @Override
            public void orderListButtonPayListener(int position) {
                // 跳转到应付款页面
                // 请求订单详情
                HashMap<String, String> map = getHashMap();
                // The order id is read from listData at tap time, so position must still index the
                // same row.
                map.put("orderId", listData.get(position).getId());
                getNetData("/api/endClientOrder/showDetail" , map, new MyRequestCallBack() {

                    @Override
                    public void succeed(String result) {
                        // The detail reply's fields are copied into a PaymentEntity, which is
                        // passed to the payment screen under the "paymentEntity" key.
                        OrderDetailEntity paramsJson = OrderDetailEntity.paramsJson(result);
                        Intent intent = new Intent(mActivity, GoToPaymenyOrderActivity.class);
                        PaymentEntity paymentEntity = new PaymentEntity();
                        paymentEntity.isIntegralDeduction = paramsJson.getData().isIntegralDeduct();
                        paymentEntity.possibleDiscount = paramsJson.getData().getPossibleDiscount();
                        paymentEntity.orderPrice = paramsJson.getData().getCommodityPrice();
                        paymentEntity.setOrderId(paramsJson.getData().getId());
                        paymentEntity.setOrderNo(paramsJson.getData().getOrderNo());
                        paymentEntity.orderPayMethod = paramsJson.getData().orderPayMethod;
                        intent.putExtra("paymentEntity", paymentEntity);
                        // Started without a request code, so coming back from payment does not
                        // trigger the reload in onActivityResult.
                        startActivity(intent);
                    }
                });
            }
        });
    }

    private void requestData() {
        // Same request as UnHaveFragment's except for the "1" argument and the tag.
        HttpClientHelp.getInstance().OrderUnListMethod(ORDER_LIST, page, "1", false, this);
    }

    @Override
    public void onRefresh() {
        page = 1;
        isShowDialog = false;
        requestData();
    }

    @Override
    public void onLoadMore() {
        // isShowDialog is not changed here, so a load-more before any refresh still shows the
        // loading dialog.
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
                // A non-empty batch is merged; an empty batch on a later page only shows a toast
                // and keeps the rows; an empty batch on page 1 shows the no-data layout.
                if (orderListEntity.getData() != null && orderListEntity.getData().size() != 0 || page != 1) {
                    if (orderListEntity.getData() != null && orderListEntity.getData().size() != 0) {
                        noDataLayout.setVisibility(View.GONE);
                        listData.addAll(orderListEntity.getData());
                        // marks each entry that has a later entry with the same order number
                        int[] listBoolean = new int[listData.size()];
                        // j starts at i + 1, so any stored index is at least 1 and 0 can safely
                        // mean no later duplicate; no element is removed during this scan, so size
                        // and size2 stay equal.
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
                        // Removing from the end keeps the lower indices valid. Example: order
                        // numbers [X,Y,X] give marks [2,0,0], so index 0 is dropped and [Y,X]
                        // remains, keeping the newer copy.
                        for (int i = listBoolean.length - 1; i >= 0; i--) {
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
     * On a failed load-more page is lowered again, so the next load-more asks for the page that
     * failed. Example: page 2 fails, page returns to 1, next onLoadMore requests 2.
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
        // Rows already shown stay after a failure; the no-data layout appears only when the list
        // is empty.
        if (listData.isEmpty()) {
            noDataLayout.setVisibility(View.VISIBLE);
        }
    }


    @Override
    public void onActivityResult(int requestCode, int resultCode, Intent data) {
        // Only a RESULT_OK return from the detail screen reloads from page 1.
        if (requestCode == 100) {
            if (resultCode == getActivity().RESULT_OK) {
                onRefresh();
            }
        }
        super.onActivityResult(requestCode, resultCode, data);
    }
}
