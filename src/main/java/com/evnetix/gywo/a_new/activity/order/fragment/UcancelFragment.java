/*
 * Shows the cancelled ("UCANCEL") orders as a paged list with pull-to-refresh and load-more. The
 * first page is fetched only the first time the fragment becomes visible. Pull-to-refresh and a
 * tap on the error view reload from page 1, and load-more asks for the next page. Each successful
 * response is appended to mList, which the adapter built on the first success displays.
 */
package com.evnetix.gywo.a_new.activity.order.fragment;

import android.view.LayoutInflater;
import android.view.View;
import android.widget.LinearLayout;

import com.evnetix.gywo.R;
import com.evnetix.gywo.a_new.adapter.OrderListAdapter;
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

/**
 * 已取消
 */
public class UcancelFragment extends BaseFragment {

    @ViewInject(R.id.xlv)
    XListView xlv;
    @ViewInject(R.id.error_not_order_layout)
    LinearLayout error_data_layout;
    int pageNum;
    /**
     * The same list instance is passed to the adapter when it is created, and from then on it is
     * only cleared and appended to in place, so notifyDataSetChanged sees the changes.
     */
    List<OrderListBean> mList = new ArrayList<>();
    OrderListAdapter adapter;

    @Override
    protected View initView(LayoutInflater inflater) {
        return View.inflate(mActivity, R.layout.public_new_list, null);
    }

    @Override
    protected void onVisible() {
        super.onVisible();
        // xlv is null until the view has been injected, and isPrepared makes this a one-time load,
        // so showing the tab again later does not refetch.
        if (xlv != null && !isPrepared) {
            isPrepared = true;
            getNetData(true);
        }
    }

    @Override
    protected void addListener() {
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
        // The empty or error placeholder also acts as a retry button that starts again from page
        // 1.
        error_data_layout.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                getNetData(true);
            }
        });
    }

    /**
     * isFlash restarts at page 1. pageNum is pre-incremented, so requests send 1, 2, 3; a failed
     * request steps it back, so pageNum holds the last page loaded.
     */
    private void getNetData(boolean isFlash) {
        if (isFlash) {
            pageNum = 0;
        }
        Map<String, String> params = getParamsMap();
        params.put("pageNum", "" + (++pageNum));
        params.put("ordOrderStatus", "UCANCEL");
        getNetData("/api/app/order/query/order_list", params, new MyRequestCallBack() {
            @Override
            public void error(String ex) {
                super.error(ex);
                pageNum--;
                error_data_layout.setVisibility(View.VISIBLE);
            }

            @Override
            public void succeed(String result) {
                // A pageNum of 1 means this response answers a refresh, so the old rows are
                // dropped. Because the clear happens only on success, a failed refresh keeps the
                // rows already shown.
                if (pageNum == 1) {
                    mList.clear();
                }
                lvLoadSucceed(xlv);
                OrderListBean Result = JsonUtils.parseJson(result,
                        OrderListBean.class);
                List<OrderListBean> res = Result.data.pageInfo.list;
                // The placeholder shows only when the first page is empty; an empty later page
                // just hides it and keeps the rows already loaded.
                if (pageNum == 1 && res.size() == 0) {
                    error_data_layout.setVisibility(View.VISIBLE);
                } else {
                    error_data_layout.setVisibility(View.GONE);
                }
                // A page with fewer than 10 rows is treated as the last one. For example, 7 rows
                // turn load-more off, while exactly 10 rows leave it on, so the next request may
                // come back empty.
                if (res.size() < 10) {
                    xlv.setPullLoadEnable(false);
                } else {
                    xlv.setPullLoadEnable(true);
                }
                mList.addAll(res);
                // The adapter is created once, on the first success; after that the shared list is
                // refreshed through notifyDataSetChanged.
                if (adapter == null) {
                    adapter = new OrderListAdapter((BaseActivity) mActivity, mList,
                            xlv);
                    xlv.setAdapter(adapter);
                } else {
                    adapter.notifyDataSetChanged();
                }
            }
        });
    }
}
