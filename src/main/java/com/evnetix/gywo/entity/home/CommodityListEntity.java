/*
 * HTTP result carrying two commodity lists, data and recommendation, read from JSON by paramsJson.
 */
package com.evnetix.gywo.entity.home;

import com.alibaba.fastjson.JSONException;
import com.alibaba.fastjson.JSONObject;
import com.evnetix.gywo.entity.base.BaseEntityHttpResult;

import java.util.ArrayList;

/**
 * 商品列表
 */

public class CommodityListEntity extends BaseEntityHttpResult {

    private ArrayList<CommodityEntity> data;
    private ArrayList<CommodityEntity> recommendation;

    public ArrayList<CommodityEntity> getData() {
        if (data == null) {
            // A fresh empty list when data is null; changes made to it are not kept.
            return new ArrayList<>();
        }
        return data;
    }

    public void setData(ArrayList<CommodityEntity> data) {
        this.data = data;
    }

    public ArrayList<CommodityEntity> getRecommendation() {
        // There is no fallback here, so this returns null when the response has no recommendation
        // list, unlike getData.
        return recommendation;
    }

    public void setRecommendation(ArrayList<CommodityEntity> recommendation) {
        this.recommendation = recommendation;
    }

    public static CommodityListEntity paramsJson(String jsonResult) throws JSONException {
        return JSONObject.parseObject(jsonResult, CommodityListEntity.class);
    }
}
