/*
 * Replaces the company fragment's delivery areas with the parsed data array and rebuilds a
 * parallel list of their names in the same order. Failures are ignored, so both lists keep their
 * previous content.
 */
package com.evnetix.gywo.partnership.fragment.manages;

import com.alibaba.fastjson.JSON;
import com.evnetix.gywo.network.SubStringCallback;
import com.evnetix.gywo.partnership.bean.merchant.DeliverDistriceBean;

/**
 * 配送区域: the company's area choices.
 */
class LoadDeliverAreaCallback extends SubStringCallback {
    private final PartnershipCompanyFragment fragment;

    LoadDeliverAreaCallback(PartnershipCompanyFragment fragment) {
        this.fragment = fragment;
    }

    @Override
    public void onSubSuccess(String json) {
        fragment.cities.clear();
        fragment.cities.addAll(JSON.parseArray(JSON.parseObject(json).getString("data"), DeliverDistriceBean.class));
        // cityNames is rebuilt from cities each time, so position i in one matches position i in
        // the other.
        fragment.cityNames.clear();
        for (DeliverDistriceBean city : fragment.cities) {
            fragment.cityNames.add(city.getName());
        }
    }

    @Override
    public void onSubFailure(String reason) {
    }
}
