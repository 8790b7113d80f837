/*
 * Holds the share URL from a response, parsed from JSON by paramsJson.
 */
package com.evnetix.gywo.entity.personal;

import com.alibaba.fastjson.JSONException;
import com.alibaba.fastjson.JSONObject;
import com.evnetix.gywo.entity.base.BaseEntityHttpResult;

/**
 * 分享: the link the share QR code carries.
 */
public class ShareEntity extends BaseEntityHttpResult {
    private String shareUrl;

    public String getShareUrl() {
        return shareUrl;
    }

    public void setShareUrl(String shareUrl) {
        this.shareUrl = shareUrl;
    }

    public static ShareEntity paramsJson(String json) throws JSONException {
        return JSONObject.parseObject(json, ShareEntity.class);
    }
}
