/*
 * After a company save succeeds, confirms it with a toast and returns the form to read-only. On
 * failure only the reason is shown, and disableEditing is not called.
 */
package com.evnetix.gywo.partnership.fragment.manages;

import android.widget.Toast;

import com.evnetix.gywo.network.SubStringCallback;

/**
 * 公司信息已保存: back to read-only.
 */
class SaveCompanyCallback extends SubStringCallback {
    private final PartnershipCompanyFragment fragment;

    SaveCompanyCallback(PartnershipCompanyFragment fragment) {
        this.fragment = fragment;
    }

    @Override
    public void onSubSuccess(String json) {
        Toast.makeText(fragment.activityContext, "保存成功！", Toast.LENGTH_SHORT).show();
        fragment.disableEditing();
    }

    @Override
    public void onSubFailure(String reason) {
        Toast.makeText(fragment.activityContext, reason, Toast.LENGTH_SHORT).show();
    }
}
