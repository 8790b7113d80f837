/*
 * Carries one token string taken from a JSON response, which paramsJson parses with fastjson.
 */
package com.evnetix.gywo.entity.personal;

import com.alibaba.fastjson.JSONException;
import com.alibaba.fastjson.JSONObject;
import com.evnetix.gywo.entity.base.BaseEntityHttpResult;
import com.nortalin.sdk.util.ProveUtil;

/**
 * 七牛token
 */
public class QiniuTokenEntity extends BaseEntityHttpResult {
    private String token;

    public String getToken() {
        // A value that ProveUtil.isTextEmpty judges empty comes back as "".
        return ProveUtil.isTextEmpty(token) ? "" : token;
    }

    public void setToken(String token) {
        this.token = token;
    }

    public static QiniuTokenEntity paramsJson(String json) throws JSONException {
        return JSONObject.parseObject(json, QiniuTokenEntity.class);
    }
}
