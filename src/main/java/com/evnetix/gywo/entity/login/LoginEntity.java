/*
 * Carries the user and session details parsed from a response by paramsJson through fastjson's
 * JSONObject.parseObject. Each getter for a private string returns "" when ProveUtil.isTextEmpty
 * reports it empty, so callers can render or compare without null checks. The public fields isDt,
 * siteId and needPhoneVerify have no getters and are read directly.
 */
package com.evnetix.gywo.entity.login;

import com.alibaba.fastjson.JSONException;
import com.alibaba.fastjson.JSONObject;
import com.evnetix.gywo.entity.base.BaseEntityHttpResult;
import com.nortalin.sdk.util.ProveUtil;

public class LoginEntity extends BaseEntityHttpResult {

    private String id;//用户id
    private String contactEmail;//邮箱
    private String contactMobile;//手机
    private String token;
    private String name;  //客户名称
    private String partnerId;  //客户id
    private String contactPosition;  //联系人职位
    private String image;//客户头像
    /**
     * Kept as a string, so the distributor flag must be compared as text such as "true", not
     * tested as a boolean.
     */
    public String isDt; //是否为分销商 true是 false 不是
    public String siteId;  //站点信息
    /**
     * A primitive, so it stays false when the response omits the key.
     */
    public boolean needPhoneVerify;  //是否需要短信验证

    public String getId() {
        return ProveUtil.isTextEmpty(id) ? "" : id;
    }

    public void setId(String id) {
        this.id = id;
    }

    public String getToken() {
        return ProveUtil.isTextEmpty(token) ? "" : token;
    }

    public void setToken(String token) {
        this.token = token;
    }

    public String getContactEmail() {
        return ProveUtil.isTextEmpty(contactEmail) ? "" : contactEmail;
    }

    public void setContactEmail(String contactEmail) {
        this.contactEmail = contactEmail;
    }

    public String getName() {
        return ProveUtil.isTextEmpty(name) ? "" : name;
    }

    public void setName(String name) {
        this.name = name;
    }

    public String getPartnerId() {
        return ProveUtil.isTextEmpty(partnerId) ? "" : partnerId;
    }

    public void setPartnerId(String partnerId) {
        this.partnerId = partnerId;
    }

    public String getContactPosition() {
        return ProveUtil.isTextEmpty(contactPosition) ? "" : contactPosition;
    }

    public void setContactPosition(String contactPosition) {
        this.contactPosition = contactPosition;
    }

    public String getImage() {
        return ProveUtil.isTextEmpty(image) ? "" : image;
    }

    public void setImage(String image) {
        this.image = image;
    }

    public String getContactMobile() {
        return ProveUtil.isTextEmpty(contactMobile) ? "" : contactMobile;
    }

    public void setContactMobile(String contactMobile) {
        this.contactMobile = contactMobile;
    }

    /**
     * 解析json
     *
     * @param response
     * @return
     * @throws JSONException
     */
    public static LoginEntity paramsJson(String response) throws JSONException {
        // Throws JSONException on malformed text; fields whose keys are absent keep their
        // defaults, null for strings and false for needPhoneVerify.
        return JSONObject.parseObject(response, LoginEntity.class);
    }
}
