/*
 * Handles the order-submit reply. A low-stock state passes the whole reply to the form to mark
 * short items and shows a toast; any other successful reply shows the returned order number.
 */
package com.evnetix.gywo.partnership.fragment.AgencyOrders;

import android.widget.Toast;

import com.alibaba.fastjson.JSON;
import com.evnetix.gywo.network.ResponsEnum;
import com.evnetix.gywo.network.SubStringCallback;

import org.json.JSONException;
import org.json.JSONObject;

/**
 * 代下单提交: success shows the order number; short stock (lowStocks) marks the item list.
 */
class SubmitOrderCallback extends SubStringCallback {
    private final AgeOrderInInformation fragment;

    SubmitOrderCallback(AgeOrderInInformation fragment) {
        this.fragment = fragment;
    }

    @Override
    public void onSubSuccess(String json) {
        com.alibaba.fastjson.JSONObject reply = JSON.parseObject(json);
        // The constant is on the left of equals, so a missing state falls through to the success
        // path.
        if (ResponsEnum.NetorkEnum.lowStocks.toString().equals(reply.getString("state"))) {
            try {
                // Parses the reply again with org.json because showQuestions takes that JSONObject
                // type. A parse error is only printed, and the toast still shows.
                fragment.showQuestions(new JSONObject(json));
            } catch (JSONException e) {
                e.printStackTrace();
            }
            Toast.makeText(fragment.activityContext, "部分商品库存不足，请修改商品清单", Toast.LENGTH_SHORT).show();
            // This return keeps the success screen from showing on a low-stock reply.
            return;
        }
        fragment.showSuccess(reply.getString("orderNo"));
    }

    @Override
    public void onSubFailure(String reason) {
        Toast.makeText(fragment.activityContext, reason, Toast.LENGTH_SHORT).show();
    }
}
