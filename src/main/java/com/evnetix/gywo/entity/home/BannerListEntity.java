/*
 * HTTP result whose data payload is a list of BannerEntity items, built from a JSON response
 * string by paramsJson.
 */
package com.evnetix.gywo.entity.home;

import com.alibaba.fastjson.JSONException;
import com.alibaba.fastjson.JSONObject;
import com.evnetix.gywo.entity.base.BaseEntityHttpResult;

import java.util.ArrayList;
import java.util.List;

/**
 * 首页轮播信息
 */

public class BannerListEntity extends BaseEntityHttpResult {
    private List<BannerEntity> data;

    public List<BannerEntity> getData() {
        if (data == null) {
            // A new empty list on each null read; items added to it are not kept.
            return new ArrayList<>();
        }
        return data;
    }

    public void setData(List<BannerEntity> data) {
        this.data = data;
    }

    public static BannerListEntity paramsJson(String jsonResult) throws JSONException {
        return JSONObject.parseObject(jsonResult, BannerListEntity.class);
    }
}
