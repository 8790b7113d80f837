/*
 * Shows a paged list of frequently purchased commodities from one endpoint in an XListView, with a
 * search entry and an empty-state label that also acts as a retry button. addListener wires
 * search, retry, pull-to-refresh and load-more and starts the first load; every load goes through
 * getNetData, which numbers pages in pageNum and appends each page's items to mList, the list the
 * adapter was built on. Items with any SSU holding a positive quantity are flagged as selected
 * before they are shown.
 */
package com.evnetix.gywo.a_new.fragment;

import android.content.Intent;
import android.view.LayoutInflater;
import android.view.View;
import android.widget.RelativeLayout;
import android.widget.TextView;

import com.evnetix.gywo.R;
import com.evnetix.gywo.a_new.activity.commodity.CommoditySearchActivity;
import com.evnetix.gywo.a_new.adapter.CommodityListAdapter;
import com.evnetix.gywo.a_new.base.BaseActivity;
import com.evnetix.gywo.a_new.base.BaseFragment;
import com.evnetix.gywo.a_new.bean.CommodityListBean;
import com.evnetix.gywo.http.MyRequestCallBack;
import com.evnetix.gywo.util.JsonUtils;
import com.evnetix.gywo.view.xList.XListView;

import java.util.ArrayList;
import java.util.List;
import java.util.Map;

import org.xutils.view.annotation.ViewInject;

public class ThreeFragment extends BaseFragment {
    @ViewInject(R.id.rl_head)
    RelativeLayout rl_head;
    @ViewInject(R.id.tv_search)
    TextView tv_search;
    @ViewInject(R.id.tv_error)
    TextView tv_error;
    @ViewInject(R.id.xlv)
    XListView xlv;

    /**
     * Number of the last page requested; 0 means none yet, and a refresh resets it so the next
     * request asks for page 1.
     */
    int pageNum;
    /**
     * The adapter is created once on this same list, so changes here appear after
     * notifyDataSetChanged.
     */
    List<CommodityListBean> mList = new ArrayList<>();
    CommodityListAdapter adapter;

    @Override
    protected View initView(LayoutInflater inflater) {
        return View.inflate(mActivity, R.layout.fragment_new_three, null);
    }

    @Override
    protected void addListener() {
        tv_search.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                startActivity(new Intent(mActivity, CommoditySearchActivity.class));
            }
        });
        tv_error.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                getNetData(true);
            }
        });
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
    private void getNetData(boolean isRefresh) {
        if (isRefresh) {
            pageNum = 0;
        }
        Map<String, String> paramsMap = getParamsMap();
        // Captured per request so the callback knows which page it answers; e.g. after two
        // load-mores pageNum is 3, and a refresh sets it back to 0 and then 1.
        final int page = ++pageNum;
        paramsMap.put("pageNum", page + "");
        getNetData("/api/app/merchant/product/frequent_purchase_product_list", paramsMap, new MyRequestCallBack() {

            @Override
            public void succeed(String result) {
                // Drops a stale reply: a refresh issued after this request reset pageNum, so an
                // answer for page 3 arriving when pageNum is 1 is ignored instead of being
                // appended.
                if (page > pageNum) {
                    return;
                }
                // The first page replaces the list contents rather than adding to them.
                if (page == 1) {
                    mList.clear();
                }
                lvLoadSucceed(xlv);
                List<CommodityListBean> list = JsonUtils.parseJson(result, CommodityListBean.class).data.pageInfo.list;
                if (list == null) {
                    list = new ArrayList<>();
                }
                // An empty first page shows the error label and refreshes the adapter so the
                // cleared list is drawn empty.
                if (page == 1 && (list == null || list.size() == 0)) {
                    tv_error.setVisibility(View.VISIBLE);
                    if (adapter != null) {
                        adapter.notifyDataSetChanged();
                    }
                    return;
                } else {
                    tv_error.setVisibility(View.GONE);
                }
                // A page with fewer than 10 items is taken as the last and turns load-more off; 10
                // or more turns it back on.
                if (list.size() < 10) {
                    xlv.setPullLoadEnable(false);
                } else {
                    xlv.setPullLoadEnable(true);
                }
                mList.addAll(list);
                // Only the newly received items are flagged; earlier pages were flagged when they
                // arrived.
                initSelect(list);
                if (adapter == null) {
                    adapter = new CommodityListAdapter((BaseActivity) mActivity, mList);
                    xlv.setAdapter(adapter);
                } else {
                    adapter.notifyDataSetChanged();
                }
            }
        });
    }

    /**
     * Sets isSelect to true when at least one SSU of an item has a quantity above zero, parsed as
     * a double from its text; items without SSUs are skipped, and the flag is never set to false
     * here.
     */
    private void initSelect(List<CommodityListBean> list) {
        int size = list.size();
        for (int i = 0; i < size; i++) {
            if (list.get(i).ssuList == null || list.get(i).ssuList.size() <= 0) {
                continue;
            }
            int size1 = list.get(i).ssuList.size();
            for (int j = 0; j < size1; j++) {
                if (Double.parseDouble(list.get(i).ssuList.get(j).productNum.quantity) > 0) {
                    list.get(i).isSelect = true;
                    break;
                }
            }
        }
    }

}
