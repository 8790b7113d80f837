/*
 * Shows a paged list of the user's in-progress orders with pull-to-refresh and load-more, and lets
 * a row be opened, cancelled or paid. onCreateView binds the views and calls initView, which wires
 * the adapter and row listeners and requests page 1. The list request passes this fragment to
 * HttpClientHelp, and preXOkHttp, succeedXOkHttp and failXOkHttp handle the progress dialog, the
 * list and the error toasts. The page field is shared by request and response handling: page 1
 * replaces the list, a higher page appends, and a failed load-more rolls page back. Cancel and pay
 * each send their own getNetData request, and its callback edits the list or opens the payment
 * screen.
 */
package com.evnetix.gywo.a_new.activity.order.old.fragment;

import android.app.Activity;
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
import com.evnetix.gywo.a_new.activity.order.old.OldOrderDetailActivity;
import com.evnetix.gywo.a_new.activity.order.old.adapter.OldOrderListAdapter;
import com.evnetix.gywo.activity.shopcart.GoToPaymenyOrderActivity;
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
 * 订单进行中模块 Fragment
 */

public class UnderwayFragment extends BaseFragment implements XRecyclerView.LoadingListener {
    // 由 UnderwayFragment$$ViewBinder 绑定
    XRecyclerView recyclerView;

    /**
     * Made visible when page 1 comes back empty, or when a failure leaves listData with no rows.
     */
    LinearLayout noDataLayout;

    /**
     * Tag sent with every list request and shown by the loading dialog.
     */
    private final String ORDER_LIST = "order_list_1";

    /**
     * A value of 1 makes a successful response replace the list. onLoadMore raises it before
     * requesting, and failure paths lower it again so the next attempt asks for the same page.
     */
    private int page = 1;   // 分页
    /**
     * Only onRefresh changes it, to false, and nothing in this class sets it back to true. After
     * the first pull-to-refresh, no later request shows or hides the progress dialog.
     */
    private boolean isShowDialog = true;    // 下拉刷新不显示进度框

    /**
     * The adapter receives this same list, so every change here is followed by
     * notifyDataSetChanged.
     */
    private ArrayList<OrderEntity> listData;
    private OldOrderListAdapter adapter;

    @Override
    public View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {
        View view = inflater.inflate(R.layout.fragment_underway, container, false);
        // Must run before initView, which dereferences recyclerView.
        ButterKnife.bind(this, view);

        // A new view gets an empty list and starts again from page 1.
        listData = new ArrayList<>();
        page = 1;

        initView();

        return view;
    }

    private void initView() {
        recyclerView.setLayoutManager(new LinearLayoutManager(getContext()));
        recyclerView.setLoadingListener(this);
        adapter = new OldOrderListAdapter(getContext(), listData);
        adapter.setListener(new OldOrderListAdapter.AdapterCallBackListener() {
            @Override
            public void onItemClick(int position) {
                Intent intent = new Intent(getContext(), OldOrderDetailActivity.class);
                intent.putExtra("orderId", listData.get(position).getId());
                // Request code 100 is checked in onActivityResult, and a RESULT_OK result there
                // reloads page 1.
                startActivityForResult(intent, 100);
            }
        });
        recyclerView.setAdapter(adapter);

        // Starts loading page 1. The result arrives later through succeedXOkHttp or failXOkHttp.
        requestData();

        adapter.setOrderListButtomListener(new OldOrderListAdapter.OrderListButtomListener() {
            @Override
            public void orderListButtonClearListener(final int position) {
                // The row object is captured now, so the later removal does not depend on
                // positions that may shift while the dialog is open.
                final OrderEntity order = listData.get(position);
                // Only the left button sends the cancel request. The min and right callbacks below
                // take no action.
                DialogUtils.twoDialog(mActivity, "提示", "您确定要取消订单吗?", "确定取消", "关闭",
                        new DialogUtils.ButtomCallBack() {
                            @Override
                            public void left() {
                                Map map = getHashMap();
                                map.put("orderId", order.getId());
                                getNetData("/api/endClientOrder/userCancelled", map, new MyRequestCallBack() {
                                    @Override
                                    public void succeed(String result) {
                                        try {
                                            // A malformed response makes paramsJson throw
                                            // fastjson's JSONException, which the catch below
                                            // turns into a generic toast.
                                            BaseEntityHttpResult httpResult = BaseEntityHttpResult.paramsJson(result);
                                            if (TextUtils.equals(httpResult.getState(), HttpCode.SUCCESS)) {
                                                // On success the row is dropped locally by the
                                                // order captured when the dialog opened, without
                                                // reloading the list.
                                                listData.remove(order);
                                                adapter.notifyDataSetChanged();
                                            } else {
                                                Toast.makeText(mActivity, httpResult.getMessageContent(), Toast.LENGTH_SHORT).show();
                                            }
                                        } catch (com.alibaba.fastjson.JSONException e) {
                                            Toast.makeText(mActivity, R.string.data_result_exception, Toast.LENGTH_SHORT).show();
                                        }
                                    }
                                });
                            }

                            @Override
                            public void min() {
                            }

                            @Override
                            public void right() {
                            }
                        });
            }

            @Override
            public void orderListButtonPayListener(final int position) {
                // Fetches the order's full detail first, because the payment screen needs fields
                // the list row does not carry.
                HashMap map = getHashMap();
                map.put("orderId", listData.get(position).getId());
                getNetData("/api/endClientOrder/showDetail", map, new MyRequestCallBack() {
                    @Override
                    public void succeed(String result) {
                        OrderDetailEntity detailEntity = OrderDetailEntity.paramsJson(result);
                        Intent intent = new Intent(mActivity, GoToPaymenyOrderActivity.class);

                        // Copies the integral-deduction flag, possible discount, commodity price,
                        // id, order number and pay method from the detail, then passes them as the
                        // "paymentEntity" extra.
                        PaymentEntity paymentEntity = new PaymentEntity();
                        paymentEntity.isIntegralDeduction = detailEntity.getData().isIntegralDeduct();
                        paymentEntity.possibleDiscount = detailEntity.getData().getPossibleDiscount();
                        paymentEntity.orderPrice = detailEntity.getData().getCommodityPrice();

                        paymentEntity.setOrderId(detailEntity.getData().getId());
                        paymentEntity.setOrderNo(detailEntity.getData().getOrderNo());
                        paymentEntity.orderPayMethod = detailEntity.getData().orderPayMethod;

                        intent.putExtra("paymentEntity", paymentEntity);
                        startActivity(intent);
                    }
                });
            }
        });

    }

    private void requestData() {
        // Asks for whatever page currently holds, so callers set page before calling.
        HttpClientHelp.getInstance().OrderUnListMethodOld(ORDER_LIST, page, "1", false, this);
    }

    @Override
    public void onRefresh() {
        // Resetting to page 1 makes the next success clear the list instead of appending.
        page = 1;
        isShowDialog = false;
        requestData();
    }

    @Override
    public void onLoadMore() {
        // Raised before the request. failXOkHttp, or a non-success state in succeedXOkHttp, lowers
        // it back.
        page++;
        requestData();
    }

    @Override
    public void preXOkHttp(String url) {
        super.preXOkHttp(url);
        if (isShowDialog)
            loading.showMethod(ORDER_LIST);
    }

    @Override
    public void succeedXOkHttp(String url, String result) {
        super.succeedXOkHttp(url, result);
        if (isShowDialog)
            loading.hidMethod();
        try {
            OrderListEntity orderListEntity = OrderListEntity.paramsJson(result);
            if (TextUtils.equals(orderListEntity.getState(), HttpCode.SUCCESS)) {
                // Page 1 replaces the list, so stale rows are cleared before any new rows are
                // added.
                if (page == 1) {
                    listData.clear();
                    recyclerView.refreshComplete();
                } else {
                    recyclerView.loadMoreComplete();
                }
                // An empty first page shows the no-data layout. The notify still runs so the rows
                // just cleared disappear.
                if (((orderListEntity.getData() == null) || (orderListEntity.getData().size() == 0)) && (page == 1)) {
                    noDataLayout.setVisibility(View.VISIBLE);
                    adapter.notifyDataSetChanged();
                } else {
                    if (orderListEntity.getData() != null && orderListEntity.getData().size() != 0) {
                        noDataLayout.setVisibility(View.GONE);

                        // Rows are appended first, and duplicates across pages are dropped below.
                        listData.addAll(orderListEntity.getData());

                        // repeat[i] holds the index of a later row with the same orderNo. Any such
                        // index is at least 1, so 0 safely means no duplicate.
                        int nuNo = listData.size();
                        int repeat[] = new int[nuNo];

                        // 下面循环作用：如果listData的第i个与后面的数据相同，标记放在repeat[i]中
                        for (int i = 0, lenI = listData.size(); i < lenI; i++) {
                            for (int j = i + 1, lenJ = listData.size(); j < lenJ; j++) {
                                if (listData.get(i).getOrderNo().equals(listData.get(j).getOrderNo())) {
                                    repeat[i] = j;
                                    break;
                                }
                            }
                        }
                        // 下面的循环作用：nuNo是原来listData集合个数，把listData集合中相同的数据删除。
                        for (int i = nuNo - 1; i >= 0; i--) {
                            if (repeat[i] != 0) {
                                listData.remove(i);
                            }
                        }

                        adapter.notifyDataSetChanged();
                    } else {
                        // Reached when a later page comes back empty; the list is left unchanged.
                        Toast.makeText(getContext(), R.string.order_list_toast_data_no, Toast.LENGTH_SHORT).show();
                    }
                }
            } else {
                // Server-reported failure: a load-more page is rolled back and its footer stopped.
                if (page > 1) {
                    page--;
                    recyclerView.loadMoreComplete();
                }
                Toast.makeText(getContext(), orderListEntity.getMessageContent(), Toast.LENGTH_SHORT).show();
            }

        } catch (JSONException e) {
            Toast.makeText(getContext(), R.string.data_result_exception, Toast.LENGTH_SHORT).show();
        }
    }

    @Override
    public void failXOkHttp(String url, int errCode, Exception excs) {
        super.failXOkHttp(url, errCode, excs);
        if (isShowDialog)
            loading.hidMethod();
        Toast.makeText(getContext(), excs.getMessage(), Toast.LENGTH_SHORT).show();
        // Page 1 was a refresh. Any later page was a load-more, so that increment is undone.
        if (page == 1) {
            recyclerView.refreshComplete();
        } else {
            page--;
            recyclerView.loadMoreComplete();
        }

        // The no-data layout is shown on a failure only when no rows are listed.
        if (listData.isEmpty())
            noDataLayout.setVisibility(View.VISIBLE);
    }

    // 获取详情页面回传的数据
    @Override
    public void onActivityResult(int requestCode, int resultCode, Intent data) {
        // Matches the request code used when opening the detail screen. An OK result means the
        // order changed, so the list reloads from page 1.
        if (requestCode == 100) {
            if (resultCode == Activity.RESULT_OK)
                onRefresh();
        }

        super.onActivityResult(requestCode, resultCode, data);
    }

}
