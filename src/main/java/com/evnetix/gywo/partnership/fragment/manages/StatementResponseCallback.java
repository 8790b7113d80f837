/*
 * Parses the receipts summary from the reply's data field into the receivables fragment's
 * statement field and asks the fragment to show it. A failed request only shows the reason in a
 * toast.
 */
package com.evnetix.gywo.partnership.fragment.manages;

import android.widget.Toast;

import com.alibaba.fastjson.JSON;
import com.evnetix.gywo.network.SubStringCallback;
import com.evnetix.gywo.partnership.bean.manages.StatementBean;

/**
 * 收款汇总
 */
class StatementResponseCallback extends SubStringCallback {
    private final PartnershipReceivablesFragment fragment;

    StatementResponseCallback(PartnershipReceivablesFragment fragment) {
        this.fragment = fragment;
    }

    @Override
    public void onSubSuccess(String json) {
        // Set first, since showStatement takes no argument.
        fragment.statement = JSON.parseObject(JSON.parseObject(json).getString("data"), StatementBean.class);
        fragment.showStatement();
    }

    @Override
    public void onSubFailure(String reason) {
        Toast.makeText(fragment.activityContext, reason, Toast.LENGTH_SHORT).show();
    }
}
