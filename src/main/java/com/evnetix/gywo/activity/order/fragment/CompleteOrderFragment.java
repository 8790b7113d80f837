/*
 * Shows a paged, pull-to-refresh list of return orders from /api/EReturn/returnOrderDetail,
 * filtered with orderReturnProcStatus "1". Tapping a row opens OrderBackDetailsActivity for that
 * row. Once the view exists, addListener hides the header, routes refresh and load-more to
 * getNetData, and starts the first refresh. getNetData asks for the page after offset. Its
 * callback then commits that page, clears rows on page 0, appends the reply, sets the empty-state
 * text and the load-more switch, and creates or notifies the adapter.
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

public class CompleteOrderFragment extends BaseFragment {

    @ViewInject(R.id.head)
    HeadView head;
    @ViewInject(R.id.xlv)
    XListView xlv;
    @ViewInject(R.id.tv_sign_null)
    TextView tv_sign_null;

    /**
     * Starts at -1 so that getNetData sends offset + 1, that is 0, for the first request. The
     * callback uses 0 to detect a first-page response.
     */
    private int offset = -1;
    /**
     * Holds the rows from every page loaded since the last page-0 response. The item click reads
     * from it at click time.
     */
    private List<CommodityEntity> mList = new ArrayList<>();
    /**
     * Null until the first successful response. After that, later pages only call
     * notifyDataSetChanged.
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
     * The empty-state text is visible only after an empty first page, so tapping it retries from
     * page 0.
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
        // A refresh resets to -1, so the next request sends 0. Load-more keeps counting: after 0
        // and 1, the next request sends 2.
        if (isRefresh)
            offset = -1;
        // Captured so the callback commits exactly the page it requested. With offset 1 the
        // request sends 2, and success sets offset to 2.
        final int page = offset + 1;
        HashMap<String,String> map = getHashMap();
        map.put("offset" , page + "");
        map.put("orderReturnProcStatus","1");
        getNetData("/api/EReturn/returnOrderDetail", map, new MyRequestCallBack() {

            @Override
            public void succeed(String result) {
                // Offset changes only here, so a request that never reaches succeed leaves the
                // next load-more asking for the same page.
                offset = page;
                lvLoadSucceed(xlv);
                // Rows are cleared when the page-0 reply arrives, not when the request goes out,
                // so the old rows stay visible during a refresh.
                if (offset == 0)
                    mList.clear();
                CommodityEntity reply = JsonUtils.parseJson(result , CommodityEntity.class);
                // Each row is stamped with the same status value that was sent as the filter.
                for (CommodityEntity product : reply.data) {
                    product.orderReturnProcStatus = "1";
                }
                // Only an empty first page shows the empty state. An empty later page hides it,
                // because earlier rows are still listed.
                if (offset == 0 && reply.data.size() == 0){
                    tv_sign_null.setVisibility(View.VISIBLE);
                }else {
                    tv_sign_null.setVisibility(View.GONE);
                }
                // A reply with fewer than 10 rows counts as the last page. 7 rows turn load-more
                // off, while 10 leave it on and the next request decides.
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
