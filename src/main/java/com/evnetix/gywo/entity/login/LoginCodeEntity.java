/*
 * Holds a verification code taken from an HTTP response; paramsJson builds it with fastjson's
 * JSONObject.parseObject, which maps the response text onto this class.
 */
package com.evnetix.gywo.entity.login;

import com.alibaba.fastjson.JSONException;
import com.alibaba.fastjson.JSONObject;
import com.evnetix.gywo.entity.base.BaseEntityHttpResult;
import com.nortalin.sdk.util.ProveUtil;

public class LoginCodeEntity extends BaseEntityHttpResult {

    private String validateCode;//验证码

    public String getValidateCode() {
        // Gives "" whenever ProveUtil.isTextEmpty reports the code empty, so callers never receive
        // the raw empty field.
        return ProveUtil.isTextEmpty(validateCode) ? "" : validateCode;
    }

    public void setValidateCode(String validateCode) {
        this.validateCode = validateCode;
    }

    /**
     * 解析json
     *
     * @param response
     * @return
     * @throws JSONException
     */
    public static LoginCodeEntity paramsJson(String response) throws JSONException {
        return JSONObject.parseObject(response, LoginCodeEntity.class);
    }
}
