/*
 * Parses one page of a merchant's products into the product fragment's list, then sets paging,
 * redraws the adapter and ends the refresh. Unlike the search callback, an empty first page shows
 * no toast.
 */
package com.evnetix.gywo.partnership.fragment.AgencyOrders;

import android.widget.Toast;

import com.alibaba.fastjson.JSON;
import com.evnetix.gywo.network.SubStringCallback;
import com.evnetix.gywo.partnership.bean.AgencyOrders.AgeOrderMerchantBean;

import java.util.List;

/**
 * 代下单商品一页 (refresh: from the first page, replacing the list)
 */
class ProductsResponseListener extends SubStringCallback {
    private final AgeOrdersCommodityFragment fragment;
    /**
     * True when loading from the first page, which replaces the list.
     */
    private final boolean refresh;

    ProductsResponseListener(AgeOrdersCommodityFragment fragment, boolean refresh) {
        this.fragment = fragment;
        this.refresh = refresh;
    }

    @Override
    public void onSubSuccess(String json) {
        List<AgeOrderMerchantBean> page = JSON.parseArray(JSON.parseObject(json).getString("data"), AgeOrderMerchantBean.class);
        // Clearing happens only on refresh and before adding, so a refresh reply with no rows
        // leaves an empty list and no toast.
        if (refresh) {
            fragment.commodities.clear();
        } else if (page.isEmpty()) {
            Toast.makeText(fragment.activityContext, "已经没有数据！", Toast.LENGTH_SHORT).show();
        }
        fragment.commodities.addAll(page);
        // 10 is the threshold: 10 rows keeps pull-to-load on, and 9 turns it off.
        fragment.commodityList.setPullLoadEnable(page.size() >= 10);
        fragment.adapter.notifyDataSetChanged();
        fragment.refreshComplete();
    }

    @Override
    public void onSubFailure(String reason) {
        Toast.makeText(fragment.activityContext, reason, Toast.LENGTH_SHORT).show();
        // The refresh also ends on failure, with the list untouched.
        fragment.refreshComplete();
    }
}
