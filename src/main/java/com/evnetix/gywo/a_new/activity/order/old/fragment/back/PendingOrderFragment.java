package com.evnetix.gywo.a_new.activity.order.old.fragment.back;

import android.content.Intent;
import android.os.Bundle;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.TextView;

import com.evnetix.gywo.R;
import com.evnetix.gywo.a_new.activity.order.old.OldOrderBackDetailsActivity;
import com.evnetix.gywo.a_new.activity.order.old.adapter.BackOrderAdapter;
import com.evnetix.gywo.base.BaseFragment;
import com.evnetix.gywo.base.LVBaseAdapter;
import com.evnetix.gywo.entity.home.CommodityEntity;
import com.evnetix.gywo.http.MyRequestCallBack;
import com.evnetix.gywo.staticclass.UserShared;
import com.evnetix.gywo.util.JsonUtils;
import com.evnetix.gywo.view.HeadView;
import com.evnetix.gywo.view.xList.XListView;
import com.nortalin.sdk.util.SharedUtil;

import java.util.ArrayList;
import java.util.HashMap;
import java.util.List;

import org.xutils.view.annotation.Event;
import org.xutils.view.annotation.ViewInject;
import org.xutils.x;

/**
 * 待处理退货
 */
public class PendingOrderFragment extends BaseFragment {

    @ViewInject(R.id.xlv)
    XListView xlv;
    @ViewInject(R.id.head)
    HeadView head;
    @ViewInject(R.id.tv_sign_null)
    TextView tv_sign_null;
    /**
     * Starts at -1, meaning nothing loaded. A request always sends offset + 1.
     */
    private int offset = -1;
    /**
     * The adapter holds this same list, so adding here and notifying updates the view.
     */
    private List<CommodityEntity> mList = new ArrayList<>();
    BackOrderAdapter adapter;


    @Override
    public View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {
        View view = View.inflate(mActivity, R.layout.public_list, null);
        x.view().inject(this, view);
        return view;
    }

    @Override
    public void onViewCreated(View view, Bundle savedInstanceState) {
        super.onViewCreated(view, savedInstanceState);
        addListener();
    }


    /**
     * The empty-notice text doubles as a retry button that reloads from the first page.
     */
    @Event(R.id.tv_sign_null)
    private void onClick(View view) {
        switch (view.getId()) {
            case R.id.tv_sign_null:
                getNetData(true);
                break;

            default:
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


    /**
     * 获取网络数据
     */
    private void getNetData(boolean isCache) {
        // Restart case: resetting to -1 makes this request ask for offset 0 and clear mList on
        // success.
        if (isCache) {
            offset = -1;
        }
        HashMap map = getHashMap();
        // The offset grows by one per successful request. It works as a page index, not an item count.
        final int requestOffset = offset + 1;
        map.put("offset", requestOffset + "");
        map.put("orderReturnProcStatus", "0");
        // The user's phone is read from shared preferences, defaulting to an empty string.
        map.put("phone",SharedUtil.readStringMethod(UserShared.FILE_NAME,UserShared.USER_PHONE,""));
        getNetData("/api/saas/order/returnOrderDetail", map, new MyRequestCallBack() {
            @Override
            public void succeed(String result) {
                lvLoadSucceed(xlv);
                // The stored offset only moves when a response succeeds, so a failed load-more is
                // retried at the same offset. Example: after offset 2 loads, load-more sends 3.
                offset = requestOffset;
                if (offset == 0) {
                    // A first-page response replaces the list instead of appending to it.
                    mList.clear();
                }
                CommodityEntity commodityEntity = JsonUtils.parseJson(result, CommodityEntity.class);
                for (CommodityEntity mData : commodityEntity.data) {
                    // Rows are tagged with the status "0" used in the request.
                    mData.orderReturnProcStatus="0";
                }
                if (offset == 0 && commodityEntity.data.size() == 0) {
                    tv_sign_null.setVisibility(View.VISIBLE);
                } else {
                    tv_sign_null.setVisibility(View.GONE);
                }
                // A page with fewer than 10 rows is treated as the end. For example, 4 rows turns
                // load-more off, while a full 10 leaves it on.
                if (commodityEntity.data.size() < 10) {
                    xlv.setPullLoadEnable(false);
                } else {
                    xlv.setPullLoadEnable(true);
                }
                mList.addAll(commodityEntity.data);
                // Built once, on the first successful response. After that, only
                // notifyDataSetChanged is needed.
                if (adapter == null) {
                    adapter = new  BackOrderAdapter(mActivity, mList);
                    xlv.setAdapter(adapter);
                    adapter.setOnItemClick(new LVBaseAdapter.OnItemClick() {
                        @Override
                        public void onItemClick(int pos) {
                            // Passes the tapped row's orderId to the return detail screen.
                            startActivity(new Intent(mActivity, OldOrderBackDetailsActivity.class)
                                    .putExtra("orderId", mList.get(pos).orderId));
                        }
                    });
                } else {
                    adapter.notifyDataSetChanged();
                }

            }
        });
    }


}
