/*
 * Lists return orders that have orderReturnProcStatus "0", using the same paging and refresh flow
 * as the completed list. addListener hides the header, wires pull-to-refresh and load-more to
 * getNetData, and fires an initial refresh. Each request sends offset + 1. Its success callback
 * then stores that page, resets rows on page 0, appends the reply and updates the empty-state and
 * load-more controls. The single adapter is built on the first success and opens
 * OrderBackDetailsActivity with the tapped row's orderId.
 */
package com.evnetix.gywo.activity.order.fragment;

import android.content.Intent;
import android.os.Bundle;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.TextView;

import com.evnetix.gywo.R;
import com.evnetix.gywo.activity.order.OrderBackDetailsActivity;
import com.evnetix.gywo.adapter.BackOrderAdapter;
import com.evnetix.gywo.base.BaseFragment;
import com.evnetix.gywo.base.LVBaseAdapter;
import com.evnetix.gywo.entity.home.CommodityEntity;
import com.evnetix.gywo.http.MyRequestCallBack;
import com.evnetix.gywo.util.JsonUtils;
import com.evnetix.gywo.view.HeadView;
import com.evnetix.gywo.view.xList.XListView;

import java.util.ArrayList;
import java.util.HashMap;
import java.util.List;

import org.xutils.view.annotation.Event;
import org.xutils.view.annotation.ViewInject;
import org.xutils.x;

public class PendingOrderFragment extends BaseFragment {

    @ViewInject(R.id.head)
    HeadView head;
    @ViewInject(R.id.xlv)
    XListView xlv;
    @ViewInject(R.id.tv_sign_null)
    TextView tv_sign_null;

    /**
     * -1 makes the first request send offset + 1, that is 0. The value 0 also marks a first-page
     * response in the callback.
     */
    private int offset = -1;
    /**
     * Accumulates rows across load-more pages. It is emptied only when a page-0 reply comes in.
     */
    private List<CommodityEntity> mList = new ArrayList<>();
    /**
     * Created lazily in the first success callback. Its presence decides between building the
     * adapter and calling notifyDataSetChanged.
     */
    BackOrderAdapter adapter;

    @Override
    public View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {
        View view = View.inflate(mActivity , R.layout.public_list, null);
        x.view().inject(this , view);
        return view;
    }

    @Override
    public void onViewCreated(View view, Bundle savedInstanceState) {
        super.onViewCreated(view, savedInstanceState);
        addListener();
    }

    /**
     * Tapping the empty-state text restarts from page 0. The text is shown only when the first
     * page came back empty.
     */
    @Event(R.id.tv_sign_null)
    private void onClick(View view){
        switch (view.getId()){
            case R.id.tv_sign_null:
                getNetData(true);
                break;
        }
    }

    private void addListener() {
        head.setVisibility(View.GONE);
        xlv.setPullRefreshEnable(true);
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

        getNetData(true);
    }

    private void getNetData(boolean isRefresh) {
        // true means refresh: reset so the request sends offset 0. false means load-more: the
        // counter advances by one per successful request.
        if (isRefresh)
            offset = -1;
        // Fixed before the call so the callback can commit it. With offset 0 the request sends 1,
        // and success sets offset to 1.
        final int page = offset + 1;
        HashMap<String,String> map = getHashMap();
        map.put("offset" , page + "");
        map.put("orderReturnProcStatus","0");
        getNetData("/api/EReturn/returnOrderDetail", map, new MyRequestCallBack() {

            @Override
            public void succeed(String result) {
                // Offset is assigned only on success, so a load-more after a request that never
                // succeeds asks for the same page again.
                offset = page;
                lvLoadSucceed(xlv);
                // Clearing waits for the page-0 reply, so a refresh keeps the current rows on
                // screen until new data arrives.
                if (offset == 0)
                    mList.clear();
                CommodityEntity reply = JsonUtils.parseJson(result , CommodityEntity.class);
                for (CommodityEntity product : reply.data) {
                    product.orderReturnProcStatus = "0";
                }
                // The empty state appears only for an empty first page. Later pages always hide
                // it.
                if (offset == 0 && reply.data.size() == 0){
                    tv_sign_null.setVisibility(View.VISIBLE);
                }else {
                    tv_sign_null.setVisibility(View.GONE);
                }
                // Fewer than 10 rows ends paging. 3 rows disable load-more, and exactly 10 keep it
                // enabled for one more request.
                if (reply.data.size() < 10)
                    xlv.setPullLoadEnable(false);
                else
                    xlv.setPullLoadEnable(true);
                mList.addAll(reply.data);
                if (adapter == null){
                    adapter = new BackOrderAdapter(mActivity , mList);
                    xlv.setAdapter(adapter);
                    adapter.setOnItemClick(new LVBaseAdapter.OnItemClick() {
                        @Override
                        public void onItemClick(int position) {
                            // The position indexes mList, which the adapter was built from.
                            startActivity(new Intent(mActivity , OrderBackDetailsActivity.class)
                                     .putExtra("orderId" , mList.get(position).orderId));
                        }
                    });
                }else {
                    adapter.notifyDataSetChanged();
                }

            }

        });


    }

}
