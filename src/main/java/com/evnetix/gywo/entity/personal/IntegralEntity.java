/*
 * Holds the user's point balance, kept as a String, parsed from JSON by paramsJson.
 */
package com.evnetix.gywo.entity.personal;

import com.alibaba.fastjson.JSONException;
import com.alibaba.fastjson.JSONObject;
import com.evnetix.gywo.entity.base.BaseEntityHttpResult;

/**
 * 我的积分
 */
public class IntegralEntity extends BaseEntityHttpResult {
    private String integral;

    public String getIntegral() {
        return integral;
    }

    public void setIntegral(String integral) {
        this.integral = integral;
    }

    public static IntegralEntity paramsJson(String json) throws JSONException {
        return JSONObject.parseObject(json, IntegralEntity.class);
    }
}
