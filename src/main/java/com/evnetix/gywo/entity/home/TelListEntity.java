/*
 * HTTP result whose data is a list of TelEntity contacts, built from a JSON string by paramsJson.
 */
package com.evnetix.gywo.entity.home;

import com.alibaba.fastjson.JSONException;
import com.alibaba.fastjson.JSONObject;
import com.evnetix.gywo.entity.base.BaseEntityHttpResult;

import java.util.ArrayList;

/**
 * 电话号码
 */

public class TelListEntity extends BaseEntityHttpResult {


    private ArrayList<TelEntity> data;

    public ArrayList<TelEntity> getData() {
        if (data == null){
            // A fresh empty list on each null read; add items through setData, not through the
            // returned list.
            return new ArrayList<>();
        }
        return data;
    }

    public void setData(ArrayList<TelEntity> data) {
        this.data = data;
    }


    public static TelListEntity paramsJson(String jsonResult) throws JSONException {
        return JSONObject.parseObject(jsonResult, TelListEntity.class);
    }
}
