/*
 * Shows return orders filtered by returnStatus "1" in a paged XListView, loading them from the
 * returnOrder_list endpoint. The first load runs from onVisible, only once, and only after the
 * list view is injected, as tracked by the inherited isPrepared flag. Refresh, load-more and the
 * empty/error layout then call getNetData. That method advances pageNum before sending and undoes
 * it on failure. Page 1 replaces mList and later pages append. A reply without a list is treated
 * as an empty page.
 */
package com.evnetix.gywo.a_new.activity.order.fragment;

import android.view.LayoutInflater;
import android.view.View;
import android.widget.LinearLayout;

import com.evnetix.gywo.R;
import com.evnetix.gywo.a_new.adapter.RetrunOrderListAdapter;
import com.evnetix.gywo.a_new.base.BaseActivity;
import com.evnetix.gywo.a_new.base.BaseFragment;
import com.evnetix.gywo.a_new.bean.OrderListBean;
import com.evnetix.gywo.http.MyRequestCallBack;
import com.evnetix.gywo.util.JsonUtils;
import com.evnetix.gywo.view.xList.XListView;

import java.util.ArrayList;
import java.util.List;
import java.util.Map;

import org.xutils.view.annotation.ViewInject;

public class ReturnOrderTwoFragment extends BaseFragment {
    @ViewInject(R.id.xlv)
    XListView xlv;
    @ViewInject(R.id.error_not_order_layout)
    LinearLayout error_data_layout;
    List<OrderListBean> mList = new ArrayList<>();
    RetrunOrderListAdapter adapter;
    /**
     * Holds the last page number requested. A refresh sets it to 0 just before the increment turns
     * it into 1.
     */
    int pageNum;

    @Override
    protected View initView(LayoutInflater inflater) {
        return View.inflate(mActivity, R.layout.public_new_list, null);
    }

    @Override
    protected void onVisible() {
        super.onVisible();
        // The first visible call triggers the load once. After isPrepared is set, returning to
        // this fragment does not reload it.
        if (xlv != null && !isPrepared) {
            isPrepared = true;
            getNetData(true);
        }
    }

    @Override
    protected void addListener() {
        // Refresh reloads from page 1, and load-more requests the following page.
        xlv.setXListViewListener(new XListView.IXListViewListener() {
            @Override
            public void onRefresh() {
                getNetData(true);
            }

            @Override
            public void onLoadMore() {
                getNetData(false);
            }
        });

        // The empty or error layout retries from the first page when tapped.
        error_data_layout.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                getNetData(true);
            }
        });
    }

    private void getNetData(boolean isRefresh) {

        if (isRefresh) {
            // Resetting here makes the request below ask for page 1. For example, with pageNum 3,
            // a refresh sends 1.
            pageNum = 0;
        }
        Map<String, String> map = getParamsMap();
        map.put("pageNum", (++pageNum) + "");
        // Limits the shared return-order endpoint to returns with status "1".
        map.put("returnStatus", "1");
        getNetData("/api/app/order/query/returnOrder_list", map, new MyRequestCallBack() {
            @Override
            public void error(String error) {
                super.error(error);
                // Cancels the increment so that a failed page is requested again. For example, a
                // failed page 2 leaves pageNum at 1.
                pageNum--;
                error_data_layout.setVisibility(View.VISIBLE);
            }

            @Override
            public void succeed(String json) {
                // Only a first-page reply discards the old rows before the new ones are added.
                if (pageNum == 1) {
                    mList.clear();
                }
                lvLoadSucceed(xlv);
                List<OrderListBean> list = JsonUtils.parseJson(json, OrderListBean.class).data.pageInfo.list;
                // A missing list becomes an empty page. On page 1 this shows the empty layout, and
                // on any page it turns load-more off, because 0 is less than 10.
                if (list == null) {
                    list = new ArrayList<>();
                }
                if (pageNum == 1 && list.size() == 0) {
                    error_data_layout.setVisibility(View.VISIBLE);
                } else {
                    error_data_layout.setVisibility(View.GONE);
                }
                // a page shorter than 10 items means there is nothing more to load
                if (list.size() < 10) {
                    xlv.setPullLoadEnable(false);
                } else {
                    xlv.setPullLoadEnable(true);
                }
                mList.addAll(list);
                // The adapter is built over mList on the first successful reply. Later replies
                // only notify it that the data changed.
                if (adapter == null) {
                    adapter = new RetrunOrderListAdapter((BaseActivity) mActivity, mList, xlv);
                    xlv.setAdapter(adapter);
                } else {
                    adapter.notifyDataSetChanged();
                }
            }
        });
    }
}
