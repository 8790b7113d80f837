/*
 * Loads the company record from the reply's data field into the fragment, fills the form from it
 * and then locks the fields for read-only display; on failure only the reason is shown.
 */
package com.evnetix.gywo.partnership.fragment.manages;

import android.widget.Toast;

import com.alibaba.fastjson.JSON;
import com.evnetix.gywo.network.SubStringCallback;
import com.evnetix.gywo.partnership.bean.manages.CompanyBean;

/**
 * 公司信息: shown read-only, with 修改 on the right of the title bar.
 */
class LoadCompanyCallback extends SubStringCallback {
    private final PartnershipCompanyFragment fragment;

    LoadCompanyCallback(PartnershipCompanyFragment fragment) {
        this.fragment = fragment;
    }

    @Override
    public void onSubSuccess(String json) {
        fragment.company = JSON.parseObject(JSON.parseObject(json).getString("data"), CompanyBean.class);
        fragment.fillFields(fragment.company);
        // Locking comes after filling, so the loaded values appear in fields that cannot be
        // edited.
        fragment.disableEditing();
    }

    @Override
    public void onSubFailure(String reason) {
        Toast.makeText(fragment.activityContext, reason, Toast.LENGTH_SHORT).show();
    }
}
