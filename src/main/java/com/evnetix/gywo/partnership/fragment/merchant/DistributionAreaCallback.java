/*
 * Replaces the merchant search list fragment's areaList with the partner's delivery areas from the
 * data array and hands that list to the merchant adapter. Failures are ignored.
 */
package com.evnetix.gywo.partnership.fragment.merchant;

import com.alibaba.fastjson.JSON;
import com.evnetix.gywo.network.SubStringCallback;
import com.evnetix.gywo.partnership.bean.merchant.DeliverDistriceBean;

/**
 * 合伙人的配送区域 (for the merchants' area names)
 */
class DistributionAreaCallback extends SubStringCallback {
    private final ParMerchantSeachListFragment fragment;

    DistributionAreaCallback(ParMerchantSeachListFragment fragment) {
        this.fragment = fragment;
    }

    @Override
    public void onSubSuccess(String json) {
        fragment.areaList.clear();
        fragment.areaList.addAll(JSON.parseArray(JSON.parseObject(json).getString("data"), DeliverDistriceBean.class));
        // Handed over after the refill, so the adapter receives the new areas.
        fragment.merchantAdapter.setAreaList(fragment.areaList);
    }

    @Override
    public void onSubFailure(String reason) {
    }
}
