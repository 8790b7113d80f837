/*
 * Wraps a JSON response whose data key holds a list of address entries. fastjson fills the list
 * through setData.
 */
package com.evnetix.gywo.entity.personal;

import com.alibaba.fastjson.JSONException;
import com.alibaba.fastjson.JSONObject;
import com.evnetix.gywo.entity.base.BaseEntityHttpResult;

import java.util.ArrayList;

/**
 * 收货地址列表
 */
public class AddressListEntity extends BaseEntityHttpResult {

    private ArrayList<AddressEntity> data;

    public ArrayList<AddressEntity> getData() {
        // A null list yields a new empty list that is not stored, so items added to it are lost;
        // use setData to attach one.
        return data == null ? new ArrayList<AddressEntity>() : data;
    }

    public void setData(ArrayList<AddressEntity> data) {
        this.data = data;
    }

    public static AddressListEntity paramsJson(String json) throws JSONException {
        return JSONObject.parseObject(json, AddressListEntity.class);
    }
}
