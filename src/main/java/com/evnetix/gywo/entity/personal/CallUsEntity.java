/*
 * Holds the three contact phone numbers from a contact-us response. paramsJson builds an instance
 * with fastjson's parseObject, which fills fields through their setters by JSON key.
 */
package com.evnetix.gywo.entity.personal;

import com.alibaba.fastjson.JSONException;
import com.alibaba.fastjson.JSONObject;
import com.evnetix.gywo.entity.base.BaseEntityHttpResult;

/**
 * 联系我们: the delivery, service and complaint phone numbers.
 */
public class CallUsEntity extends BaseEntityHttpResult {
    private String deliveryPhone;
    private String serviceHotline;
    private String complaintsHotline;

    public String getDeliveryPhone() {
        return deliveryPhone;
    }

    public void setDeliveryPhone(String deliveryPhone) {
        this.deliveryPhone = deliveryPhone;
    }

    public String getServiceHotline() {
        return serviceHotline;
    }

    public void setServiceHotline(String serviceHotline) {
        this.serviceHotline = serviceHotline;
    }

    public String getComplaintsHotline() {
        return complaintsHotline;
    }

    public void setComplaintsHotline(String complaintsHotline) {
        this.complaintsHotline = complaintsHotline;
    }

    /**
     * fastjson's JSONException is unchecked, so the throws clause does not force callers to catch
     * it.
     */
    public static CallUsEntity paramsJson(String json) throws JSONException {
        return JSONObject.parseObject(json, CallUsEntity.class);
    }
}
