/*
 * Shows the useStatus 3 coupon list with pull-to-refresh and load-more paging, using the same flow
 * as its useStatus 4 counterpart. pageNo counts pages, mList holds every row loaded so far, and
 * the adapter is created lazily over mList. Each of the three triggers set up in initView calls
 * getNetData, and the reply callback decides whether to reset, append or show the empty view.
 */
package com.evnetix.gywo.fragment.personal;

import android.os.Bundle;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.TextView;

import com.evnetix.gywo.R;
import com.evnetix.gywo.adapter.personal.CouponAdapter;
import com.evnetix.gywo.base.BaseFragment;
import com.evnetix.gywo.entity.CouponBean;
import com.evnetix.gywo.http.MyRequestCallBack;
import com.evnetix.gywo.util.JsonUtils;
import com.evnetix.gywo.view.HeadView;
import com.evnetix.gywo.view.xList.XListView;

import java.util.ArrayList;
import java.util.HashMap;
import java.util.List;

import org.xutils.view.annotation.ViewInject;
import org.xutils.x;

public class UsableCouponFragment extends BaseFragment {

    @ViewInject(R.id.head)
    HeadView head;
    @ViewInject(R.id.xlv)
    XListView xlv;
    @ViewInject(R.id.tv_sign_null)
    TextView tv_sign_null;

    List<CouponBean> mList = new ArrayList<>();
    private CouponAdapter adapter;
    /**
     * Page counter shared by the request and its callback; 0 until the first request.
     */
    private int pageNo = 0;
    @Override
    public View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {
        View view = inflater.inflate(R.layout.public_list, container, false);
        x.view().inject(this, view);
        initView();
        return view;
    }

    private void initView() {
        head.setVisibility(View.GONE);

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

        tv_sign_null.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                getNetData(true);
            }
        });
    }

    private void getNetData(boolean isRefresh) {
        if (isRefresh) {
            pageNo = 0;
        }
        HashMap mapHttp = getHashMap();
        mapHttp.put("useStatus", "3");
        // Page sent is always one past the counter, so a refresh sends 1 and load-more after page
        // 1 sends 2.
        mapHttp.put("pageNo", (++pageNo) + "");
        getNetData("/api/activity/couponList", mapHttp, new MyRequestCallBack() {
            @Override
            public void succeed(String result) {
                if (pageNo == 1) {
                    mList.clear();
                    if (adapter != null) adapter.notifyDataSetChanged();
                }
                lvLoadSucceed(xlv);
                List<CouponBean> list = JsonUtils.parseJson(result, CouponBean.class).couponList;
                // A null list shows the empty view on any page and returns before adding anything.
                // An empty later page is not caught here; it only turns load-more off.
                if (list == null || (pageNo == 1 && list.size() == 0)) {
                    tv_sign_null.setVisibility(View.VISIBLE);
                    return;
                }
                tv_sign_null.setVisibility(View.GONE);
                if (list.size() < 10)
                    xlv.setPullLoadEnable(false);
                else
                    xlv.setPullLoadEnable(true);
                mList.addAll(list);
                // The adapter is built on the first successful reply and wraps mList itself, so
                // later pages only need a notify.
                if (adapter == null) {
                    adapter = new CouponAdapter(mActivity, mList);
                    adapter.isUsable=false;
                    xlv.setAdapter(adapter);
                } else
                    adapter.notifyDataSetChanged();
            }

            @Override
            public void error(String result) {
                // Rolls the counter back so a failed page is asked for again rather than skipped.
                pageNo--;
                lvLoadSucceed(xlv);
                if (mList.isEmpty()) tv_sign_null.setVisibility(View.VISIBLE);
            }
        });
    }
}
