/*
 * Picks one receipt address from the reply's data array and passes it to the order form. It passes
 * null when the list is empty or the request fails.
 */
package com.evnetix.gywo.partnership.fragment.AgencyOrders;

import com.alibaba.fastjson.JSON;
import com.evnetix.gywo.merchant.bean.home.ReceiptAddressBean;
import com.evnetix.gywo.network.SubStringCallback;

import java.util.List;

/**
 * 商户的收货地址: the default one (else the first) fills the order form.
 */
class AddressResponseCallback extends SubStringCallback {
    private final AgeOrderInInformation fragment;

    AddressResponseCallback(AgeOrderInInformation fragment) {
        this.fragment = fragment;
    }

    @Override
    public void onSubSuccess(String json) {
        List<ReceiptAddressBean> addresses = JSON.parseArray(JSON.parseObject(json).getString("data"), ReceiptAddressBean.class);
        // Starts from the first entry; an empty list leaves null.
        ReceiptAddressBean chosen = addresses.isEmpty() ? null : addresses.get(0);
        // There is no break, so when several entries have defaultstate 1 the last one wins. For
        // example, defaults at index 1 and 3 give index 3.
        for (ReceiptAddressBean address : addresses) {
            if (address.getDefaultstate() == 1) {
                chosen = address;
            }
        }
        fragment.showReceiptAddress(chosen);
    }

    @Override
    public void onSubFailure(String reason) {
        fragment.showReceiptAddress(null);
    }
}
