/*
 * Handles one page of receipt records. It parses the data array, clears the fragment's list first
 * when isRefresh is true and appends otherwise, then redraws the adapter and ends the list
 * refresh.
 */
package com.evnetix.gywo.partnership.fragment.manages;

import android.widget.Toast;

import com.alibaba.fastjson.JSON;
import com.evnetix.gywo.network.SubStringCallback;
import com.evnetix.gywo.partnership.bean.manages.ReceivablesBean;

import java.util.List;

/**
 * 收款记录一页 (isRefresh: from the first page)
 */
class PaymentListCallback extends SubStringCallback {
    private final PartnershipReceivablesFragment fragment;
    private final boolean isRefresh;

    PaymentListCallback(PartnershipReceivablesFragment fragment, boolean isRefresh) {
        this.fragment = fragment;
        this.isRefresh = isRefresh;
    }

    @Override
    public void onSubSuccess(String json) {
        List<ReceivablesBean> page = JSON.parseArray(JSON.parseObject(json).getString("data"), ReceivablesBean.class);
        if (isRefresh) {
            fragment.dataList.clear();
        } else if (page.isEmpty()) {
            Toast.makeText(fragment.activityContext, "已经没有数据！", Toast.LENGTH_SHORT).show();
        }
        fragment.dataList.addAll(page);
        // A page of 10 or more rows keeps load-more on; a page of 7 rows, for example, turns it
        // off.
        fragment.listView.setPullLoadEnable(page.size() >= 10);
        fragment.adapter.notifyDataSetChanged();
        fragment.stopRefresh();
    }

    @Override
    public void onSubFailure(String reason) {
        Toast.makeText(fragment.activityContext, reason, Toast.LENGTH_SHORT).show();
        // The refresh state ends on failure too, and the rows already shown stay.
        fragment.stopRefresh();
    }
}
