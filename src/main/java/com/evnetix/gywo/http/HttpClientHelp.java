/*
 * Builds the request parameters for each server call of the app and hands them to XOkHttpManage's
 * doHttpRequest, together with the caller's base URL, an endpoint name read from HttpUrl, the
 * isPost flag and the caller's callback. Every builder starts from a fresh object made by
 * getHttpBaseParameter, which reads the stored user id and token, the device id, the app version
 * and the current time in seconds. Each builder then adds the fields of its own call, and many
 * read the stored user, partner or site id again. Some calls nest their fields under the key
 * jsonObject, either as a JSON object or as a serialized JSON string. The methods are instance
 * methods, reached through the shared instance from getInstance.
 */
package com.evnetix.gywo.http;

import android.content.Context;
import android.telephony.TelephonyManager;
import android.text.TextUtils;

import com.alibaba.fastjson.JSON;
import com.alibaba.fastjson.JSONArray;
import com.alibaba.fastjson.JSONObject;
import com.evnetix.gywo.activity.App;
import com.evnetix.gywo.entity.CommodityBean;
import com.evnetix.gywo.staticclass.UserShared;
import com.evnetix.gywo.util.TextUtil;
import com.nortalin.sdk.okhttp.callback.XOkHttpCallback;
import com.nortalin.sdk.okhttp.manager.XOkHttpManage;
import com.nortalin.sdk.util.InfoUtil;
import com.nortalin.sdk.util.ProveUtil;
import com.nortalin.sdk.util.SharedUtil;

import java.util.List;

/**
 * HTTP 参数拼接
 */
public class HttpClientHelp {

    /**
     * Holds the shared instance. It is public and mutable, so any code may read or replace it, and
     * getInstance creates it only while it is null.
     */
    public static HttpClientHelp httpClientTask;

    public static HttpClientHelp getInstance() {
        // Created on the first call and reused afterwards. This static field is the class's only
        // field, so instances carry no state of their own.
        if (httpClientTask == null) {
            httpClientTask = new HttpClientHelp();
        }
        return httpClientTask;
    }

    /**
     * 拼接公共参数
     */
    private JSONObject getHttpBaseParameter() {
        // Both values are read with an empty-string default. Each key is added only when
        // ProveUtil.isTextEmpty reports the value as not empty, so when nothing is stored the
        // request carries neither uId nor endClientToken.
        String userId = SharedUtil.readStringMethod(UserShared.FILE_NAME, UserShared.USER_ID, "");
        String token = SharedUtil.readStringMethod(UserShared.FILE_NAME, UserShared.USER_TOKEN, "");
        JSONObject o = new JSONObject();
        if (!ProveUtil.isTextEmpty(userId)) {
            o.put("uId", userId);
        }
        if (!ProveUtil.isTextEmpty(token)) {
            o.put("endClientToken", token);
        }
        // Reading the device id can throw, for example a SecurityException without the phone-state
        // permission, or a NullPointerException if no telephony service is returned. The catch
        // logs the error and the request is still built, without deviceId.
        try {
            String deviceId = ((TelephonyManager) App.appContext.getSystemService(Context.TELEPHONY_SERVICE)).getDeviceId();
            if (!TextUtil.isEmpty(deviceId)) {
                o.put("deviceId", deviceId);
            }
        } catch (Exception e) {
            e.printStackTrace();
        }
        // Every request carries the version name and a timestamp in whole seconds:
        // 1,700,000,123,456 ms divided by 1000 gives 1,700,000,123 before the cast to int.
        // isSignature is always true here.
        o.put("appVersion", InfoUtil.getVersionName());
        o.put("rdateline ", (int) (System.currentTimeMillis() / 1000));
        o.put("isSignature",true);
        return o;
    }

    /**
     * 拼接升级 参数
     */
    private JSONObject getCheckUpdateParameter(String versionStr) {
        // Starts from a fresh base object and adds the update-check fields. type and userType go
        // out as the strings "1" and "2", not as numbers.
        JSONObject o = getHttpBaseParameter();
        o.put("type", "1");
        o.put("userType", "2");
        o.put("versions", versionStr);
        return o;
    }

    /**
     * 拼接获取验证码 参数
     */
    private JSONObject getCodeParameter(String phone) {
        // Adds only the phone number to the base fields, passing it through as given with no
        // format check.
        JSONObject o = getHttpBaseParameter();
        o.put("phone", phone);
        return o;
    }

    /**
     * POST 获取验证码
     */
    public void codeMethod(String baseUrl, String phone, boolean isPost, XOkHttpCallback httpCallback) {
        // The builder runs at call time, so the stored ids, the token and the timestamp reflect
        // the moment of this request, not the moment getInstance was called.
        JSONObject parameter = getCodeParameter(phone);
        XOkHttpManage.getMethod().doHttpRequest(baseUrl, HttpUrl.getInstance().LOGIN_CODE, isPost, parameter, httpCallback);
    }

    /**
     * 拼接登录 参数
     */
    private JSONObject getLoginParameter(String phone, String code, int type) {
        // type is stored as a number, unlike the string codes used by the update check.
        JSONObject o = getHttpBaseParameter();
        o.put("phone", phone);
        o.put("code", code);
        o.put("type", type);
        return o;
    }

    /**
     * POST 登录
     */
    public void LoginMethod(String baseUrl, String phone, String code, int type, boolean isPost, XOkHttpCallback httpCallback) {
        // isPost is passed through unchanged to doHttpRequest together with the LOGIN_METHOD
        // endpoint.
        JSONObject parameter = getLoginParameter(phone, code, type);
        XOkHttpManage.getMethod().doHttpRequest(baseUrl, HttpUrl.getInstance().LOGIN_METHOD, isPost, parameter, httpCallback);
    }

    /**
     * 拼接忘记密码 参数
     */
    private JSONObject getForgetParameter(String phone, String code, String pwd) {
        // Phone, code and the new password sit at the top level of the object, beside the base
        // fields.
        JSONObject o = getHttpBaseParameter();
        o.put("phone", phone);
        o.put("code", code);
        o.put("pwd", pwd);
        return o;
    }

    /**
     * POST 忘记密码
     */
    public void forgetMethod(String baseUrl, String phone, String code, String pwd, boolean isPost, XOkHttpCallback httpCallback) {
        // Same pattern as the other calls: build the object, then hand it with the FORGET_PWD
        // endpoint and the caller's callback to doHttpRequest.
        JSONObject parameter = getForgetParameter(phone, code, pwd);
        XOkHttpManage.getMethod().doHttpRequest(baseUrl, HttpUrl.getInstance().FORGET_PWD, isPost, parameter, httpCallback);
    }

    /**
     * 拼接我的消息 参数
     */
    private JSONObject getNewsParameter(int messageType, int pageNo) {
        // The stored user id is read again here and sent as endClientId. The base may already have
        // added it as uId, so the server can receive the same id under two keys.
        String userId = SharedUtil.readStringMethod(UserShared.FILE_NAME, UserShared.USER_ID, "");
        JSONObject o = getHttpBaseParameter();
        o.put("endClientId", userId);
        o.put("messageType", messageType);
        // messageType and pageNo are sent as numbers, whereas the order-list calls further down
        // send pageNo as a string.
        o.put("pageNo", pageNo);
        return o;
    }

    /**
     * POST 我的消息
     */
    public void newsMethod(String baseUrl, int messageType, int pageNo, boolean isPost, XOkHttpCallback httpCallback) {
        JSONObject parameter = getNewsParameter(messageType, pageNo);
        XOkHttpManage.getMethod().doHttpRequest(baseUrl, HttpUrl.getInstance().NEWS_LIST, isPost, parameter, httpCallback);
    }


    /**
     * 拼接消息详情参数
     */
    private JSONObject getNewsDetailParameter(String messageId, int messageType) {
        // Uses the same keys as the message list, except that messageId replaces pageNo, so the
        // request names one message of the given type for the stored user.
        String userId = SharedUtil.readStringMethod(UserShared.FILE_NAME, UserShared.USER_ID, "");
        JSONObject o = getHttpBaseParameter();
        o.put("messageId", messageId);
        o.put("messageType", messageType);
        o.put("endClientId", userId);
        return o;
    }

    /**
     * POST 消息详情 方法
     */
    public void newsDetailMethod(String baseUrl, String messageId, int messageType, boolean isPost, XOkHttpCallback httpCallback) {
        JSONObject parameter = getNewsDetailParameter(messageId, messageType);
        XOkHttpManage.getMethod().doHttpRequest(baseUrl, HttpUrl.getInstance().NEWS_DETAIL, isPost, parameter, httpCallback);
    }

    /**
     * 拼接 获取首页 参数
     */
    private JSONObject getBannerParameter() {
        // The partner id is always put. When nothing is stored, the key holds the empty-string
        // default.
        String partnerId = SharedUtil.readStringMethod(UserShared.FILE_NAME, UserShared.PARTNER_ID, "");
        JSONObject o = getHttpBaseParameter();
        o.put("partnerId", partnerId);
        return o;
    }

    /**
     * POST 获取首页 方法
     */
    public void bannerMethod(String baseUrl, boolean isPost, XOkHttpCallback httpCallback) {
        JSONObject parameter = getBannerParameter();
        XOkHttpManage.getMethod().doHttpRequest(baseUrl, HttpUrl.getInstance().HOME_BANNER, isPost, parameter, httpCallback);
    }

    /**
     * 拼接 获取 客服电话 参数
     */
    private JSONObject getTelParameter() {
        // The module value phoneOrders is the only field added for the customer-service number
        // request.
        JSONObject o = getHttpBaseParameter();
        o.put("module", "phoneOrders");
        return o;
    }

    /**
     * POST 获取 客服电话 方法
     */
    public void telMethod(String baseUrl, boolean isPost, XOkHttpCallback httpCallback) {
        JSONObject parameter = getTelParameter();
        XOkHttpManage.getMethod().doHttpRequest(baseUrl, HttpUrl.getInstance().HOME_CALL_TEL, isPost, parameter, httpCallback);
    }

    /**
     * 拼接商品列表 参数
     */
    private JSONObject getCommodityParameter(int typeModle, int pageNo, String level, String ids, String search,
                                             int orderType, int orderName, String shortSelling) {
        // uId is put here without a check, replacing any value the base set, so it appears even
        // when empty. fastjson's JSONObject is a map, so a second put on the same key overwrites
        // the first.
        String userId = SharedUtil.readStringMethod(UserShared.FILE_NAME, UserShared.USER_ID, "");
        String siteId = SharedUtil.readStringMethod(UserShared.FILE_NAME, UserShared.SITE_ID, "");
        JSONObject o = getHttpBaseParameter();
        o.put("uId", userId);
        o.put("siteId", siteId);
        o.put("type", typeModle);
        o.put("pageNo", pageNo);
        o.put("level", level);
        // The caller's shortSelling value is sent under the key recommendation. level and
        // recommendation are always put.
        o.put("recommendation", shortSelling);
        // ids and the search text are optional filters. Each key is added only when
        // TextUtils.isEmpty is false, so both null and "" leave it out of the request.
        if (!TextUtils.isEmpty(ids)) {
            o.put("ids", ids);
        }
        if (!TextUtils.isEmpty(search)) {
            o.put("name", search);
        }
        // orderType stays an int, while orderName is turned into text by concatenation, so an
        // orderName of 2 is sent as "2".
        o.put("orderType", orderType);
        o.put("orderName", orderName + "");
        return o;
    }

    /**
     * POST 获取商品列表 方法
     */
    public void commodityMethod(String baseUrl, int typeModle, int pageNo, String level, String ids, String search,
                                int orderType, int orderName, boolean isPost, XOkHttpCallback httpCallback, String shortSelling) {
        // shortSelling comes last in this signature, but it is passed to the builder in the
        // builder's own parameter order.
        JSONObject parameter = getCommodityParameter(typeModle, pageNo, level, ids, search, orderType, orderName, shortSelling);
        XOkHttpManage.getMethod().doHttpRequest(baseUrl, HttpUrl.getInstance().HOME_COMMODITY, isPost, parameter, httpCallback);
    }

    /**
     * 拼接商品收藏 参数
     */
    private JSONObject getCommodityCollectParameter(String productId) {
        // As in the commodity list, uId is put again without a check, next to the product id.
        String userId = SharedUtil.readStringMethod(UserShared.FILE_NAME, UserShared.USER_ID, "");
        JSONObject o = getHttpBaseParameter();
        o.put("uId", userId);
        o.put("productId", productId);
        return o;
    }

    /**
     * POST 获取商品收藏 方法
     */
    public void commodityCollectMethod(String baseUrl, int favoriteType, String productId, boolean isPost, XOkHttpCallback httpCallback) {
        JSONObject parameter = getCommodityCollectParameter(productId);
        // favoriteType chooses the endpoint: 0 selects COMMODITY_DELETE_FAVORITE, and any other
        // value, such as 1 or -1, selects COMMODITY_ADD_FAVORITE. The parameters are the same
        // either way.
        String httpMethod = favoriteType == 0 ? HttpUrl.getInstance().COMMODITY_DELETE_FAVORITE : HttpUrl.getInstance().COMMODITY_ADD_FAVORITE;
        XOkHttpManage.getMethod().doHttpRequest(baseUrl, httpMethod, isPost, parameter, httpCallback);
    }

    /**
     * 拼接获取优惠列表 参数
     */
    private JSONObject getCommodityFavorableParameter(int pageNo) {
        // Unlike the commodity list, this call identifies the user as endClientId and fixes type
        // at the string "3".
        String endClientId = SharedUtil.readStringMethod(UserShared.FILE_NAME, UserShared.USER_ID, "");
        String siteId = SharedUtil.readStringMethod(UserShared.FILE_NAME, UserShared.SITE_ID, "");
        JSONObject o = getHttpBaseParameter();
        o.put("endClientId", endClientId);
        o.put("siteId", siteId);
        o.put("type", "3");
        o.put("pageNo", pageNo);
        return o;
    }

    /**
     * POST 获取优惠列表 方法
     */
    public void commodityFavorableMethod(String baseUrl, int pageNo, boolean isPost, XOkHttpCallback httpCallback) {
        JSONObject parameter = getCommodityFavorableParameter(pageNo);
        XOkHttpManage.getMethod().doHttpRequest(baseUrl, HttpUrl.getInstance().COMMODITY_FAVORABLE, isPost, parameter, httpCallback);
    }

    /**
     * POST 获取自营列表 方法
     */
    public void commoditySelfMethod(String baseUrl, int pageNo, boolean isPost, XOkHttpCallback httpCallback) {
        // Builds its parameters inline rather than through a private builder. The stored user id
        // goes out under the key iId, beside partnerId and a numeric pageNo.
        String userId = SharedUtil.readStringMethod(UserShared.FILE_NAME, UserShared.USER_ID, "");
        String partnerId = SharedUtil.readStringMethod(UserShared.FILE_NAME, UserShared.PARTNER_ID, "");
        JSONObject o = getHttpBaseParameter();
        o.put("iId", userId);
        o.put("partnerId", partnerId);
        o.put("pageNo", pageNo);
        XOkHttpManage.getMethod().doHttpRequest(baseUrl, HttpUrl.getInstance().SELF_FAVORABLE, isPost, o, httpCallback);
    }

    /**
     * 拼接商品分类列表 参数
     */
    private JSONObject getCategoryParameter() {
        // Category data needs only the user and partner ids on top of the base fields.
        String userId = SharedUtil.readStringMethod(UserShared.FILE_NAME, UserShared.USER_ID, "");
        String partnerId = SharedUtil.readStringMethod(UserShared.FILE_NAME, UserShared.PARTNER_ID, "");
        JSONObject o = getHttpBaseParameter();
        o.put("uId", userId);
        o.put("partnerId", partnerId);
        return o;
    }

    /**
     * POST 获取商品分类列表 方法
     */
    public void categoryMethod(String baseUrl, boolean isPost, XOkHttpCallback httpCallback) {
        JSONObject parameter = getCategoryParameter();
        XOkHttpManage.getMethod().doHttpRequest(baseUrl, HttpUrl.getInstance().COTEGORY_DATA, isPost, parameter, httpCallback);
    }

    /**
     * 拼接确认购买 参数
     */
    private JSONObject getConfirmCheckBodyParameter(String products) {
        // The same stored user id is sent twice, as uId and as endClientId, and products is passed
        // through as the caller's string.
        String userId = SharedUtil.readStringMethod(UserShared.FILE_NAME, UserShared.USER_ID, "");
        String partnerId = SharedUtil.readStringMethod(UserShared.FILE_NAME, UserShared.PARTNER_ID, "");
        JSONObject o = getHttpBaseParameter();
        o.put("uId", userId);
        o.put("endClientId", userId);
        o.put("partnerId", partnerId);
        o.put("products", products);
        return o;
    }

    /**
     * POST 确认购买 方法
     */
    public void confirmCheckBodyMethod(String baseUrl, String products, boolean isPost, XOkHttpCallback httpCallback) {
        JSONObject parameter = getConfirmCheckBodyParameter(products);
        XOkHttpManage.getMethod().doHttpRequest(baseUrl, HttpUrl.getInstance().CHECK_CAR_DATA, isPost, parameter, httpCallback);
    }

    /**
     * 拼接确认下单 参数
     */
    private JSONObject getConfirmOrderParameter(String deliveryName, String deliveryPhone, String deliveryAddress,
                                                String note, List<CommodityBean> beans) {
        // Delivery details and the item list go into a child object that is put under jsonObject
        // as a JSON object, whereas the address and feedback calls put a serialized string there.
        // partnerId stays at the top level.
        String userId = SharedUtil.readStringMethod(UserShared.FILE_NAME, UserShared.USER_ID, "");
        String partnerId = SharedUtil.readStringMethod(UserShared.FILE_NAME, UserShared.PARTNER_ID, "");
        JSONObject o = getHttpBaseParameter();
        JSONObject child = new JSONObject();
        child.put("endClientId", userId);
        child.put("deliveryName", deliveryName);
        child.put("deliveryPhone", deliveryPhone);
        child.put("deliveryAddress", deliveryAddress);
        // note is optional and is left out when empty, while the other delivery fields are always
        // put.
        if (!ProveUtil.isTextEmpty(note)) {
            child.put("note", note);
        }
        // inventoryData is always present. A null or empty bean list yields an empty array;
        // otherwise each bean adds one entry holding productId, qty and specifications, so two
        // beans give two entries.
        JSONArray jsonArray = new JSONArray();
        if (beans != null && beans.size() > 0) {
            for (CommodityBean bean : beans) {
                JSONObject jsonObject = new JSONObject();
                jsonObject.put("productId", bean.getId());
                jsonObject.put("qty", bean.quantity);
                jsonObject.put("specifications", bean.getSpecif());
                jsonArray.add(jsonObject);
            }

        }
        child.put("inventoryData", jsonArray);
        o.put("jsonObject", child);
        o.put("partnerId", partnerId);
        return o;
    }

    /**
     * POST 确认下单 方法
     */
    public void confirmOrderMethod(String baseUrl, String deliveryName, String deliveryPhone, String deliveryAddress,
                                   String note, List<CommodityBean> beans, boolean isPost, XOkHttpCallback httpCallback) {
        JSONObject parameter = getConfirmOrderParameter(deliveryName, deliveryPhone, deliveryAddress, note, beans);
        XOkHttpManage.getMethod().doHttpRequest(baseUrl, HttpUrl.getInstance().CONFIRM_ORDER, isPost, parameter, httpCallback);
    }

    /**
     * 拼接支付 参数
     */
    private JSONObject getOrderAddPayParameter(int payType, String orderSn, String payInfoStr) {
        JSONObject o = getHttpBaseParameter();
        JSONObject child = new JSONObject();
        // payType is turned into text, so 2 is sent as "2". The child is placed under jsonObject
        // as an object, not as a string.
        child.put("paymentMethod", payType + "");
        child.put("orderNo", orderSn);
        // orderInfo is sent only when payInfoStr is not empty. type is always the constant
        // ANDROID.
        if (!ProveUtil.isTextEmpty(payInfoStr)) {
            child.put("orderInfo", payInfoStr);
        }
        child.put("type", "ANDROID");
        o.put("jsonObject", child);
        return o;
    }

    /**
     * POST 支付 方法
     */
    public void orderAddPayMethod(String baseUrl, int payType, String orderSn, String payInfoStr, boolean isPost, XOkHttpCallback httpCallback) {
        JSONObject parameter = getOrderAddPayParameter(payType, orderSn, payInfoStr);
        XOkHttpManage.getMethod().doHttpRequest(baseUrl, HttpUrl.getInstance().ORDER_ADD_PAY, isPost, parameter, httpCallback);
    }

    /**
     * 拼接获取联系我们 参数
     */
    private JSONObject getPersonalCallUsParameter() {
        // Three stored ids are read, and any id that is not stored goes out as the empty-string
        // default.
        String endClientId = SharedUtil.readStringMethod(UserShared.FILE_NAME, UserShared.USER_ID, "");
        String partnerId = SharedUtil.readStringMethod(UserShared.FILE_NAME, UserShared.PARTNER_ID, "");
        String siteId = SharedUtil.readStringMethod(UserShared.FILE_NAME, UserShared.SITE_ID, "");
        JSONObject o = getHttpBaseParameter();
        o.put("uId", endClientId);
        o.put("partnerId", partnerId);
        o.put("siteId", siteId);
        return o;
    }

    /**
     * POST 获取联系我们 方法
     */
    public void personalCallUsMethod(String baseUrl, XOkHttpCallback httpCallback) {
        JSONObject parameter = getPersonalCallUsParameter();
        // isPost is fixed at false here rather than taken from the caller;
        // personalFixPasswordMethod does the same.
        XOkHttpManage.getMethod().doHttpRequest(baseUrl, HttpUrl.getInstance().CALL_US, false, parameter, httpCallback);
    }

    /**
     * 拼接 修改密码 参数
     */
    private JSONObject getPersonalFixPasswordParameter(String oldPassword, String newPassword) {
        // The stored user id is sent under the key id, and both passwords sit at the top level
        // beside the base fields.
        String endClientId = SharedUtil.readStringMethod(UserShared.FILE_NAME, UserShared.USER_ID, "");
        JSONObject o = getHttpBaseParameter();
        o.put("id", endClientId);
        o.put("oldPassword", oldPassword);
        o.put("newPassword", newPassword);
        return o;
    }

    /**
     * POST 修改密码 方法
     */
    public void personalFixPasswordMethod(String baseUrl, String oldPassword, String newPassword, XOkHttpCallback httpCallback) {
        JSONObject parameter = getPersonalFixPasswordParameter(oldPassword, newPassword);
        // Also passes a fixed false for isPost, whatever the call site needs.
        XOkHttpManage.getMethod().doHttpRequest(baseUrl, HttpUrl.getInstance().FIX_PASSWORD, false, parameter, httpCallback);
    }

    /**
     * 拼接用户获取地址 参数
     */
    public JSONObject getUserAddressParameter() {
        // Public, unlike most builders, so other code can obtain the base fields plus uId without
        // sending a request.
        String endClientId = SharedUtil.readStringMethod(UserShared.FILE_NAME, UserShared.USER_ID, "");
        JSONObject o = getHttpBaseParameter();
        o.put("uId", endClientId);
        return o;
    }

    /**
     * POST 用户获取地址 方法
     */
    public void addressMethod(String baseUrl, boolean isPost, XOkHttpCallback httpCallback) {
        JSONObject parameter = getUserAddressParameter();
        XOkHttpManage.getMethod().doHttpRequest(baseUrl, HttpUrl.getInstance().USER_ADDRESS, isPost, parameter, httpCallback);
    }

    /**
     * 拼接用户添加地址 参数
     */
    private JSONObject geAddressAddParameter(String contacts, String cellphone, String province, String city,
                                             String area, String detailedAddress, boolean addressDefault) {
        // The address fields are collected in a child object whose keys differ from the parameter
        // names: contacts goes out as name, cellphone as phone, province as provience and area as
        // region.
        String endClientId = SharedUtil.readStringMethod(UserShared.FILE_NAME, UserShared.USER_ID, "");
        JSONObject o = getHttpBaseParameter();
        JSONObject child = new JSONObject();
        child.put("endClientId", endClientId);
        child.put("name", contacts);
        child.put("phone", cellphone);
        child.put("provience", province);
        child.put("city", city);
        child.put("region", area);
        child.put("addressDetail", detailedAddress);
        // defaultState is always present as text: "1" when addressDefault is true and "0"
        // otherwise.
        if (addressDefault) {
            child.put("defaultState", "1");
        } else {
            child.put("defaultState", "0");
        }
        // The child is serialized with JSON.toJSONString, so jsonObject holds a string of JSON
        // text rather than a nested object.
        o.put("jsonObject", JSON.toJSONString(child));
        return o;
    }

    /**
     * POST 用户添加地址 方法
     */
    public void addressAddMethod(String baseUrl, String contacts, String cellphone, String province, String city,
                                 String area, String detailedAddress, boolean addressDefault, boolean isPost, XOkHttpCallback httpCallback) {
        JSONObject parameter = geAddressAddParameter(contacts, cellphone, province, city, area, detailedAddress, addressDefault);
        XOkHttpManage.getMethod().doHttpRequest(baseUrl, HttpUrl.getInstance().USER_ADDRESS_ADD, isPost, parameter, httpCallback);
    }

    /**
     * 拼接用户编辑地址 参数
     */
    private JSONObject getAddressUpdataParameter(String addId, String contacts, String cellphone, String province, String city,
                                                 String area, String detailedAddress, boolean addressDefault) {
        // Unlike the add call, the address id is sent as id, and every descriptive field is
        // optional.
        String endClientId = SharedUtil.readStringMethod(UserShared.FILE_NAME, UserShared.USER_ID, "");
        JSONObject o = getHttpBaseParameter();
        JSONObject child = new JSONObject();
        child.put("id", addId);
        child.put("endClientId", endClientId);
        // Each field is added only when TextUtils.isEmpty is false, so null or "" leaves that key
        // out of the child. defaultState is the one exception and is always sent.
        if (!TextUtils.isEmpty(contacts)) {
            child.put("name", contacts);
        }
        if (!TextUtils.isEmpty(cellphone)) {
            child.put("phone", cellphone);
        }
        if (!TextUtils.isEmpty(province)) {
            child.put("provience", province);
        }
        if (!TextUtils.isEmpty(city)) {
            child.put("city", city);
        }
        if (!TextUtils.isEmpty(area)) {
            child.put("region", area);
        }
        if (!TextUtils.isEmpty(detailedAddress)) {
            child.put("addressDetail", detailedAddress);
        }
        if (addressDefault) {
            child.put("defaultState", "1");
        } else {
            child.put("defaultState", "0");
        }
        o.put("jsonObject", JSON.toJSONString(child));
        return o;
    }

    /**
     * POST 用户编辑地址 方法
     */
    public void addressUpdataMethod(String baseUrl, String addId, String contacts, String cellphone, String province, String city,
                                    String area, String detailedAddress, boolean addressDefault, boolean isPost, XOkHttpCallback httpCallback) {
        JSONObject parameter = getAddressUpdataParameter(addId, contacts, cellphone, province, city, area, detailedAddress, addressDefault);
        XOkHttpManage.getMethod().doHttpRequest(baseUrl, HttpUrl.getInstance().USER_ADDRESS_UPDATE, isPost, parameter, httpCallback);
    }

    /**
     * 拼接用户删除地址 参数
     */
    private JSONObject getDeleteAddressParameter(String addId) {
        // The address id is sent as addId at the top level, not nested as in the add and edit
        // calls.
        String endClientId = SharedUtil.readStringMethod(UserShared.FILE_NAME, UserShared.USER_ID, "");
        JSONObject o = getHttpBaseParameter();
        o.put("uId", endClientId);
        o.put("addId", addId);
        return o;
    }

    /**
     * POST 用户删除地址 方法
     */
    public void addressDeleteMethod(String baseUrl, String addId, boolean isPost, XOkHttpCallback httpCallback) {
        JSONObject parameter = getDeleteAddressParameter(addId);
        XOkHttpManage.getMethod().doHttpRequest(baseUrl, HttpUrl.getInstance().USER_ADDRESS_DELETE, isPost, parameter, httpCallback);
    }

    /**
     * 拼接分享链接 参数
     */
    private JSONObject getShareDataParameter() {
        // The stored user id is sent as shareEndClientId, the only field added to the base.
        String endClientId = SharedUtil.readStringMethod(UserShared.FILE_NAME, UserShared.USER_ID, "");
        JSONObject o = getHttpBaseParameter();
        o.put("shareEndClientId", endClientId);
        return o;
    }

    /**
     * POST 分享链接 方法
     */
    public void shareDataMethod(String baseUrl, boolean isPost, XOkHttpCallback httpCallback) {
        JSONObject parameter = getShareDataParameter();
        XOkHttpManage.getMethod().doHttpRequest(baseUrl, HttpUrl.getInstance().SHARE_URL, isPost, parameter, httpCallback);
    }

    /**
     * 拼接反馈 参数
     */
    private JSONObject getFeedbackParameter(String feedbackType, String orderId, String content) {
        // The caller's orderId is sent under the key deliveryId, and the child is serialized to a
        // string as in the address calls.
        String endClientId = SharedUtil.readStringMethod(UserShared.FILE_NAME, UserShared.USER_ID, "");
        JSONObject o = getHttpBaseParameter();
        JSONObject child = new JSONObject();
        child.put("content", content);
        child.put("endClientId", endClientId);
        child.put("deliveryId", orderId);
        child.put("type", feedbackType);
        o.put("jsonObject", JSON.toJSONString(child));
        return o;
    }

    /**
     * POST 反馈 方法
     */
    public void feedbackMethod(String baseUrl, String feedbackType, String orderId, String content, boolean isPost, XOkHttpCallback httpCallback) {
        JSONObject parameter = getFeedbackParameter(feedbackType, orderId, content);
        XOkHttpManage.getMethod().doHttpRequest(baseUrl, HttpUrl.getInstance().FEEDBACK_URL, isPost, parameter, httpCallback);
    }

    /**
     * 拼接获取订单列表参数
     */

    public void OrderUnListMethod(String baseUrl, int pageNo, String orderStatus, boolean isPost, XOkHttpCallback httpCallback) {
        // pageNo is converted with String.valueOf, so page 3 goes out as "3". orderStatus is
        // passed through as given.
        String endClientId = SharedUtil.readStringMethod(UserShared.FILE_NAME, UserShared.USER_ID, "");

        JSONObject o = getHttpBaseParameter();
        o.put("pageNo", String.valueOf(pageNo));
        o.put("endClientId", endClientId);
        o.put("orderStatus", orderStatus);
        XOkHttpManage.getMethod().doHttpRequest(baseUrl, HttpUrl.getInstance().ORDER_LIST_URL, isPost, o, httpCallback);
    }

    public void OrderUnListMethodOld(String baseUrl, int pageNo, String orderStatus, boolean isPost, XOkHttpCallback httpCallback) {
        // Unlike OrderUnListMethod, this variant identifies the user by the stored phone number
        // rather than the user id, and it calls the ORDER_LIST_URL_OLD endpoint.
        String phone = SharedUtil.readStringMethod(UserShared.FILE_NAME, UserShared.USER_PHONE, "");
        JSONObject o = getHttpBaseParameter();
        o.put("pageNo", String.valueOf(pageNo));
        o.put("phone", phone);
        o.put("orderStatus", orderStatus);
        XOkHttpManage.getMethod().doHttpRequest(baseUrl, HttpUrl.getInstance().ORDER_LIST_URL_OLD, isPost, o, httpCallback);
    }

    /**
     * 退货/退款列表
     *
     * @param baseUrl
     * @param pageNo
     * @param isPost
     * @param httpCallback
     */
    public void OrderRefundListMethod(String baseUrl, int pageNo, boolean isPost, XOkHttpCallback httpCallback) {
        // Same as the order list but without orderStatus; pageNo is again sent as a string.
        String endClientId = SharedUtil.readStringMethod(UserShared.FILE_NAME, UserShared.USER_ID, "");

        JSONObject o = getHttpBaseParameter();
        o.put("pageNo", String.valueOf(pageNo));
        o.put("endClientId", endClientId);
        XOkHttpManage.getMethod().doHttpRequest(baseUrl, HttpUrl.getInstance().ORDER_LIST_REFUND_URL, isPost, o, httpCallback);
    }


    /**
     * 拼接订单详情参数
     */
    public void OrderDetailMethod(String baseUrl, String deliveryId, boolean isPost, XOkHttpCallback httpCallback) {
        // The caller's deliveryId is sent under the key orderId, and the stored user id as uId.
        String endClientId = SharedUtil.readStringMethod(UserShared.FILE_NAME, UserShared.USER_ID, "");
        JSONObject o = getHttpBaseParameter();
        o.put("orderId", deliveryId);
        o.put("uId", endClientId);
        XOkHttpManage.getMethod().doHttpRequest(baseUrl, HttpUrl.getInstance().ORDER_DETAIL_URL, isPost, o, httpCallback);
    }

    public void OrderDetailMethodOld(String baseUrl, String deliveryId, boolean isPost, XOkHttpCallback httpCallback) {
        // Identifies the user by the stored phone number rather than the id, and calls
        // ORDER_DETAIL_URL_OLD.
        String phone = SharedUtil.readStringMethod(UserShared.FILE_NAME, UserShared.USER_PHONE, "");
        JSONObject o = getHttpBaseParameter();
        o.put("phone", phone);
        o.put("orderId", deliveryId);
        XOkHttpManage.getMethod().doHttpRequest(baseUrl, HttpUrl.getInstance().ORDER_DETAIL_URL_OLD, isPost, o, httpCallback);
    }


    //获取二维码扫描返回的订单详情
    public void OrderDetailMethodScan(String baseUrl, String deliveryId, boolean isPost, XOkHttpCallback httpCallback) {
        // The scanned id is sent as preOrderId instead of orderId, with the same uId as the
        // regular detail call.
        String endClientId = SharedUtil.readStringMethod(UserShared.FILE_NAME, UserShared.USER_ID, "");
        JSONObject o = getHttpBaseParameter();
        o.put("preOrderId", deliveryId);
        o.put("uId", endClientId);
        XOkHttpManage.getMethod().doHttpRequest(baseUrl, HttpUrl.getInstance().ORDER_DETAIL_SCAN_URL, isPost, o, httpCallback);
    }

    /**
     * 拼接 退货/退款详情参数
     * @param baseUrl
     * @param deliveryId
     * @param isPost
     * @param httpCallback
     */
    public void OrderHandBodyMethod(String baseUrl, String deliveryId, boolean isPost, XOkHttpCallback httpCallback) {
        // Same keys as the order detail, except that the user id goes under endClientId and the
        // endpoint is ORDER_HANDBODY_URL.
        String endClientId = SharedUtil.readStringMethod(UserShared.FILE_NAME, UserShared.USER_ID, "");
        JSONObject o = getHttpBaseParameter();
        o.put("orderId", deliveryId);
        o.put("endClientId", endClientId);
        XOkHttpManage.getMethod().doHttpRequest(baseUrl, HttpUrl.getInstance().ORDER_HANDBODY_URL, isPost, o, httpCallback);
    }

    /**
     * 拼接评价订单参数
     */
    public void OrderEvaluationMethod(String baseUrl, String orderId, String deliveryId, String content, String score, boolean isPost, XOkHttpCallback httpCallback) {
        // The review is nested as a serialized JSON string under jsonObject. score is sent as the
        // caller's string, and deliveryId is sent alongside orderId.
        String endClientId = SharedUtil.readStringMethod(UserShared.FILE_NAME, UserShared.USER_ID, "");
        JSONObject o = getHttpBaseParameter();
        JSONObject child = new JSONObject();
        child.put("orderId", orderId);
        child.put("endClientId", endClientId);
        child.put("content", content);
        child.put("score", score);
        child.put("deliveryId", deliveryId);
        o.put("jsonObject", JSON.toJSONString(child));
        XOkHttpManage.getMethod().doHttpRequest(baseUrl, HttpUrl.getInstance().ORDER_EVALUATION_URL, isPost, o, httpCallback);
    }

    /**
     * 获取七牛 token
     */
    public void getQiNiuTokenMethod(String baseUrl, boolean isPost, XOkHttpCallback httpCallback) {
        // version repeats the value the base already put under appVersion.
        JSONObject o = getHttpBaseParameter();
        o.put("version", InfoUtil.getVersionName());
        XOkHttpManage.getMethod().doHttpRequest(baseUrl, HttpUrl.getInstance().QINIU_TOKEN_URL, isPost, o, httpCallback);
    }

    /**
     * 修改图像
     */
    public void updatePhotoMethod(String baseUrl, String image, boolean isPost, XOkHttpCallback httpCallback) {
        // The stored user id becomes the id field of the photo update.
        String userId = SharedUtil.readStringMethod(UserShared.FILE_NAME, UserShared.USER_ID, "");
        // Unlike the other nested calls, the child is serialized with its own toString. fastjson's
        // JSONObject.toString yields its JSON text, so jsonObject has the same form as with
        // JSON.toJSONString.
        JSONObject o = getHttpBaseParameter();
        JSONObject jsonObject = new JSONObject();
        jsonObject.put("id", userId);
        jsonObject.put("image", image);
        o.put("jsonObject", jsonObject.toString());
        XOkHttpManage.getMethod().doHttpRequest(baseUrl, HttpUrl.getInstance().USER_UPDATA_PHOTO, isPost, o, httpCallback);
    }

    /**
     * 获取用户信息
     */
    public void personalUserDataMethod(String baseUrl, boolean isPost, XOkHttpCallback httpCallback) {
        // The stored user id is sent under both uId and endClientId.
        String userId = SharedUtil.readStringMethod(UserShared.FILE_NAME, UserShared.USER_ID, "");
        JSONObject o = getHttpBaseParameter();
        o.put("uId", userId);
        o.put("endClientId", userId);
        XOkHttpManage.getMethod().doHttpRequest(baseUrl, HttpUrl.getInstance().USER_DATA, isPost, o, httpCallback);
    }

    /**
     * 获取用户积分
     */
    public void personalIntegralMethod(String baseUrl, boolean isPost, XOkHttpCallback httpCallback) {
        // Only endClientId is added, and the base uId, when present, carries the same id.
        String userId = SharedUtil.readStringMethod(UserShared.FILE_NAME, UserShared.USER_ID, "");
        JSONObject o = getHttpBaseParameter();
        o.put("endClientId", userId);
        XOkHttpManage.getMethod().doHttpRequest(baseUrl, HttpUrl.getInstance().USER_INTEGRAL, isPost, o, httpCallback);
    }

    /**
     * 积分详情
     */
    public void personalIntegralDetailMethod(String baseUrl, int pageNo, boolean isPost, XOkHttpCallback httpCallback) {
        // pageNo is a string here, matching the order lists, while the integral summary call above
        // sends no page at all.
        String userId = SharedUtil.readStringMethod(UserShared.FILE_NAME, UserShared.USER_ID, "");
        JSONObject o = getHttpBaseParameter();
        o.put("endClientId", userId);
        o.put("pageNo", String.valueOf(pageNo));
        XOkHttpManage.getMethod().doHttpRequest(baseUrl, HttpUrl.getInstance().USER_INTEGRAL_DETAIL, isPost, o, httpCallback);
    }

}
