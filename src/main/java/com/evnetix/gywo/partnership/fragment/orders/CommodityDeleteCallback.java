/*
 * After one item line is deleted, removes it from the list at the fragment's selectedIndex and
 * redraws. The order's new num and totalCost are then taken from the reply's data object for the
 * summary.
 */
package com.evnetix.gywo.partnership.fragment.orders;

import android.widget.Toast;

import com.alibaba.fastjson.JSON;
import com.alibaba.fastjson.JSONObject;
import com.evnetix.gywo.network.SubStringCallback;

/**
 * 删除一行冻品: the line leaves the list and the order's new count and amount are shown.
 */
class CommodityDeleteCallback extends SubStringCallback {
    private final ParOrderCommodityListFragment fragment;

    CommodityDeleteCallback(ParOrderCommodityListFragment fragment) {
        this.fragment = fragment;
    }

    @Override
    public void onSubSuccess(String json) {
        JSONObject summary = JSON.parseObject(json).getJSONObject("data");
        Toast.makeText(fragment.activityContext, "删除成功！", Toast.LENGTH_SHORT).show();
        // selectedIndex must still point at the deleted line when the reply arrives; remove(int)
        // drops that position and shifts later rows up by one.
        fragment.commodities.remove(fragment.selectedIndex);
        fragment.adapter.notifyDataSetChanged();
        // The server's values are used as given rather than recomputed from the remaining lines.
        fragment.count = summary.getString("num");
        fragment.price = summary.getString("totalCost");
        fragment.refreshSummary();
    }

    @Override
    public void onSubFailure(String reason) {
        Toast.makeText(fragment.activityContext, reason, Toast.LENGTH_SHORT).show();
    }
}
