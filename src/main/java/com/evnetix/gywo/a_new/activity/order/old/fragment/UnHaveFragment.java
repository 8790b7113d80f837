/*
 * Lists orders requested with status "2" in a paged XRecyclerView. onCreateView binds the views,
 * builds the adapter over listData and requests page 1, and onRefresh and onLoadMore change page
 * and request again. Success replies replace the list on page 1 or append on later pages, dropping
 * repeated order numbers, and a failed load-more rolls page back. Tapping a row opens
 * OldOrderDetailActivity, whose OK result reloads page 1.
 */
package com.evnetix.gywo.a_new.activity.order.old.fragment;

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
import com.evnetix.gywo.base.BaseFragment;
import com.evnetix.gywo.entity.order.OrderEntity;
import com.evnetix.gywo.entity.order.OrderListEntity;
import com.evnetix.gywo.http.HttpClientHelp;
import com.evnetix.gywo.http.HttpCode;
import com.nortalin.sdk.recycler.XRecyclerView;

import java.util.ArrayList;

/**
 * 订单页面 进行中
 */
public class UnHaveFragment extends BaseFragment implements XRecyclerView.LoadingListener {

    /**
     * Package-private and unannotated because UnHaveFragment$$ViewBinder assigns both during
     * ButterKnife.bind.
     */
    XRecyclerView recyclerView;
    LinearLayout noDataLayout;
    private final String ORDER_LIST = "order_list_2";
    /**
     * One-based page of the latest request: reset to 1 by onRefresh, raised by onLoadMore, lowered
     * again when a load-more fails.
     */
    private int page = 1;
    /**
     * Only onRefresh sets this false and nothing sets it back; onLoadMore leaves it as it is, so a
     * load-more before any refresh still shows the loading dialog.
     */
    private boolean isShowDialog = true;
    private OldOrderListAdapter adapter;
    private ArrayList<OrderEntity> listData;

    public UnHaveFragment() {
    }

    @Override
    public View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {
        View view = inflater.inflate(R.layout.fragment_underway, container, false);
        ButterKnife.bind(this, view);
        // listData and page reset with each new view but isShowDialog does not, so a view
        // recreated after a refresh loads without the dialog.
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
                startActivityForResult(intent, 100);

            }
        });
        recyclerView.setAdapter(adapter);
        requestData();
    }

    private void requestData() {
        // Asks for the current page with status "2", tagged ORDER_LIST, with this fragment as the
        // listener.
        HttpClientHelp.getInstance().OrderUnListMethodOld(ORDER_LIST, page, "2", false, this);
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
        requestData();
    }

    @Override
    public void preXOkHttp(String method) {
        super.preXOkHttp(method);
        if (isShowDialog)
            loading.showMethod(ORDER_LIST);

    }

    @Override
    public void succeedXOkHttp(String method, String jsonStr) {
        super.succeedXOkHttp(method, jsonStr);
        if (isShowDialog)
            loading.hidMethod();
        try {
            OrderListEntity orderListEntity = OrderListEntity.paramsJson(jsonStr);
            if (TextUtils.equals(orderListEntity.getState(), HttpCode.SUCCESS)) {
                if (page == 1) {
                    listData.clear();
                    recyclerView.refreshComplete();
                } else {
                    recyclerView.loadMoreComplete();
                }

                // An empty first page leaves listData cleared, so the no-data view shows and the
                // adapter redraws with no rows.
                if ((orderListEntity.getData() == null || orderListEntity.getData().size() == 0) && page == 1) {
                    noDataLayout.setVisibility(View.VISIBLE);
                    adapter.notifyDataSetChanged();
                } else {
                    // An empty later page only shows a toast; page is kept, so the next load-more
                    // asks for the one after it.
                    if ((orderListEntity.getData() == null || orderListEntity.getData().size() == 0)) {
                        Toast.makeText(getContext(), R.string.order_list_toast_data_no, Toast.LENGTH_SHORT).show();
                    } else {
                        noDataLayout.setVisibility(View.GONE);
                        listData.addAll(orderListEntity.getData());
                        // temp[i] is the index of the first later row with the same order number,
                        // or 0 for none; a match is never 0 because j starts at i+1.
                        int[] temp = new int[listData.size()];
                        for (int i = 0; i < listData.size(); i++) {
                            for (int j = i + 1; j < listData.size(); j++)
                                if (listData.get(i).getOrderNo().equals(listData.get(j).getOrderNo())) {
                                    temp[i] = j;
                                    break;
                                }
                        }
                        // Removing from the end keeps lower indexes valid. For order numbers [A,
                        // B, A], temp is [2, 0, 0], index 0 goes and [B, A] remains, so the later
                        // copy is kept.
                        for (int i = temp.length - 1; i >= 0; i--) {
                            if (temp[i] != 0) {
                                listData.remove(i);
                            }
                        }
                        adapter.notifyDataSetChanged();
                    }
                }
            } else {
                // An error reply undoes only a load-more; on page 1 just the server message is
                // shown.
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
    public void failXOkHttp(String method, int wrong, Exception e) {
        super.failXOkHttp(method, wrong, e);
        if (isShowDialog)
            loading.hidMethod();
        // A failed load-more also lowers page, so the next load-more retries the same page.
        if (page == 1) {
            recyclerView.refreshComplete();
        } else {
            recyclerView.loadMoreComplete();
            page--;
        }
        Toast.makeText(getContext(), e.getMessage(), Toast.LENGTH_SHORT).show();
        // A failure shows the no-data view only when no rows are listed.
        if (listData.isEmpty())
            noDataLayout.setVisibility(View.VISIBLE);
    }

    @Override
    public void onActivityResult(int requestCode, int resultCode, Intent data) {
        // Code 100 is the one used when a row opens the detail screen; an OK result reloads page 1
        // through onRefresh.
        if (requestCode == 100) {
            if (resultCode == getActivity().RESULT_OK) {
                onRefresh();
            }
        }
        super.onActivityResult(requestCode, resultCode, data);
    }
}
