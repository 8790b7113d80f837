/*
 * Lists order messages in a paged pull-to-refresh list, and tapping a row opens that order's
 * detail screen. onCreateView inflates and binds the layout, then addListener sends refresh,
 * load-more and taps on the error layout to getNetData and starts the first load. The request and
 * its callback share pageNo and msgList. A fresh load restarts at page 1, each request moves the
 * page forward and a failure rolls it back. A success on page 1 replaces the list, while later
 * pages are appended.
 */
package com.evnetix.gywo.activity.news.fragment;

import android.content.Context;
import android.content.Intent;
import android.os.Bundle;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.LinearLayout;
import android.widget.TextView;

import butterknife.ButterKnife;

import com.evnetix.gywo.R;
import com.evnetix.gywo.activity.order.OrderDetailActivity;
import com.evnetix.gywo.base.BaseFragment;
import com.evnetix.gywo.base.LVBaseAdapter;
import com.evnetix.gywo.entity.MsgBean;
import com.evnetix.gywo.http.MyRequestCallBack;
import com.evnetix.gywo.util.JsonUtils;
import com.evnetix.gywo.view.xList.XListView;

import java.util.ArrayList;
import java.util.HashMap;
import java.util.List;

public class OrderMsgFragment extends BaseFragment {

    XListView xlv;
    LinearLayout error_news_layout;
    OrderMsgAdapter adapter;
    List<MsgBean> msgList = new ArrayList<>();
    /**
     * Holds the last page requested, or the page before it if that request failed. 0 means
     * nothing has been loaded yet.
     */
    int pageNo = 0;

    @Override
    public View onCreateView(LayoutInflater inflater, ViewGroup container,
                             Bundle savedInstanceState) {
        View view = inflater.inflate(R.layout.fragment_msg_order, container, false);
        ButterKnife.bind(this, view);
        // Called only after binding, because the listeners it attaches use xlv and
        // error_news_layout.
        addListener();
        return view;
    }

    private void addListener() {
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
        error_news_layout.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                getNetData(true);
            }
        });
        // Loads page 1 immediately, so the list fills without the user pulling to refresh.
        getNetData(true);
    }

    /**
     * 获取数据
     */
    private void getNetData(boolean isFrist) {
        // Resetting to zero makes the pre-increment below request page 1; without a reset,
        // load-more goes on from the last page, e.g. pageNo 4 asks for 5.
        if (isFrist) {
            pageNo = 0;
        }
        HashMap params = getHashMap();
        params.put("pageNo", "" + ++pageNo);
        params.put("msgType", "orderMsg");
        getNetData("/api/pushMessage/query", params, new MyRequestCallBack() {

            @Override
            public void error(String info) {
                // Stepping back lets a later load-more request the failed page again: page 5
                // failing leaves pageNo at 4, and the next call asks for 5.
                pageNo--;
                error_news_layout.setVisibility(View.VISIBLE);
            }

            @Override
            public void succeed(String result) {
                // A first-page result replaces all rows, so refreshing never stacks duplicates on
                // the old list.
                if (pageNo == 1) {
                    msgList.clear();
                }
                lvLoadSucceed(xlv);
                List<MsgBean> infoList = JsonUtils.parseJson(result,
                        MsgBean.class).data;
                // The error layout also serves as the empty view, shown only when page 1 returns
                // nothing and hidden after any other success.
                if (pageNo == 1 && infoList.size() == 0) {
                    error_news_layout.setVisibility(View.VISIBLE);
                } else {
                    error_news_layout.setVisibility(View.GONE);
                }
                // A page shorter than 10 rows marks the end, so load-more is disabled; a full page
                // of 10 or more leaves it enabled.
                if (infoList.size() < 10) {
                    xlv.setPullLoadEnable(false);
                } else {
                    xlv.setPullLoadEnable(true);
                }
                msgList.addAll(infoList);
                // The adapter is created and attached on the first success only, and every later
                // success just signals that the data changed.
                if (adapter == null) {
                    adapter = new OrderMsgAdapter(mActivity, msgList);
                    xlv.setAdapter(adapter);
                } else {
                    adapter.notifyDataSetChanged();
                }
            }
        });
    }

    private class OrderMsgAdapter extends LVBaseAdapter<MsgBean> {

        public OrderMsgAdapter(Context context, List<MsgBean> list) {
            super(context, list);
        }

        @Override
        public View getView(final int position, View convertView, ViewGroup parent) {
            if (convertView == null) {
                convertView = View.inflate(mActivity, R.layout.item_order_msg_adapter, null);
            }
            TextView tv_title = (TextView) convertView.findViewById(R.id.tv_title);
            TextView tv_time = (TextView) convertView.findViewById(R.id.tv_time);
            TextView tv_content = (TextView) convertView.findViewById(R.id.tv_content);
            // Setting the listener on every bind keeps a recycled row tied to its current
            // position, so it opens the order now shown rather than an earlier one.
            convertView.findViewById(R.id.ll_group).setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View view) {
                    startActivity(new Intent(mActivity, OrderDetailActivity.class).putExtra("orderId", list.get(position).id));
                }
            });
            tv_title.setText(list.get(position).title);
            tv_time.setText(list.get(position).partnerName + " " + list.get(position).createTime);
            tv_content.setText(list.get(position).detail);
            return convertView;
        }
    }
}
