/*
 * After quantity changes are saved, clears the fragment's edited flag and stores the new num and
 * totalCost from the data object. It then refreshes the summary and pops the list page off the
 * back stack.
 */
package com.evnetix.gywo.partnership.fragment.orders;

import android.widget.Toast;

import com.alibaba.fastjson.JSON;
import com.alibaba.fastjson.JSONObject;
import com.evnetix.gywo.network.SubStringCallback;

/**
 * 冻品数量修改已提交: the order's new count and amount go to the detail, and the list closes.
 */
class CommodityUpdateCallback extends SubStringCallback {
    private final ParOrderCommodityListFragment fragment;

    CommodityUpdateCallback(ParOrderCommodityListFragment fragment) {
        this.fragment = fragment;
    }

    @Override
    public void onSubSuccess(String json) {
        JSONObject summary = JSON.parseObject(json).getJSONObject("data");
        Toast.makeText(fragment.activityContext, "修改成功！", Toast.LENGTH_SHORT).show();
        // Cleared because the changes are now saved; on failure the flag stays set and the page
        // stays open.
        fragment.edited = false;
        fragment.count = summary.getString("num");
        fragment.price = summary.getString("totalCost");
        fragment.refreshSummary();
        fragment.getActivity().getSupportFragmentManager().popBackStack();
    }

    @Override
    public void onSubFailure(String reason) {
        Toast.makeText(fragment.activityContext, reason, Toast.LENGTH_SHORT).show();
    }
}
