/*
 * Replaces the employee fragment's userArea list with the delivery areas parsed from the reply's
 * data array. Nothing is redrawn here, and on failure the list keeps its previous content.
 */
package com.evnetix.gywo.partnership.fragment.manages;

import com.alibaba.fastjson.JSON;
import com.evnetix.gywo.network.SubStringCallback;
import com.evnetix.gywo.partnership.bean.merchant.DeliverDistriceBean;

/**
 * 合伙人的配送区域 (for delivery staff)
 */
class RegionsCallback extends SubStringCallback {
    private final PartnershipEmployeesFragment fragment;

    RegionsCallback(PartnershipEmployeesFragment fragment) {
        this.fragment = fragment;
    }

    @Override
    public void onSubSuccess(String json) {
        fragment.userArea.clear();
        fragment.userArea.addAll(JSON.parseArray(JSON.parseObject(json).getString("data"), DeliverDistriceBean.class));
    }

    @Override
    public void onSubFailure(String reason) {
    }
}
