/*
 * Holds the state and message fields shared by HTTP result bodies, read from JSON with fastjson;
 * subclasses add a data payload and their own paramsJson.
 */
package com.evnetix.gywo.entity.base;

import com.alibaba.fastjson.JSONException;
import com.alibaba.fastjson.JSONObject;
import com.nortalin.sdk.util.ProveUtil;

import java.io.Serializable;

/**
 * 基础请求结果返回
 */

public class BaseEntityHttpResult implements Serializable {
    protected String messageContent;

    protected String state;

    public String getState() {
        // An empty or null state reads back as "".
        return ProveUtil.isTextEmpty(state) ? "" : state;
    }

    public void setState(String state) {
        this.state = state;
    }

    public String getMessageContent() {
        // An empty or null message reads back as the text "error".
        return ProveUtil.isTextEmpty(messageContent) ? "error" : messageContent;
    }

    public void setMessageContent(String messageContent) {
        this.messageContent = messageContent;
    }

    /**
     * Throws JSONException when the text is not valid JSON.
     */
    public static BaseEntityHttpResult paramsJson(String jsonResult) throws JSONException {
        return JSONObject.parseObject(jsonResult, BaseEntityHttpResult.class);
    }
}
