/*
 * Parses a message list response with fastjson and holds the messages as NewsEntity elements.
 */
package com.evnetix.gywo.entity.news;

import com.alibaba.fastjson.JSONException;
import com.alibaba.fastjson.JSONObject;
import com.evnetix.gywo.entity.base.BaseEntityHttpResult;

import java.util.ArrayList;

public class NewsListEntity extends BaseEntityHttpResult {
    private ArrayList<NewsEntity> data;

    public ArrayList<NewsEntity> getData() {
        // A missing list yields a new empty ArrayList on each call, so items added to it are not
        // kept in this entity.
        return data == null ? new ArrayList<NewsEntity>() : data;
    }

    public void setData(ArrayList<NewsEntity> data) {
        this.data = data;
    }

    public static NewsListEntity paramsJson(String response) throws JSONException {
        return JSONObject.parseObject(response, NewsListEntity.class);
    }
}
