/*
 * Holds the server base addresses and every API endpoint string. The endpoints are shared through
 * a single lazily created instance that getInstance returns. Each endpoint field is built when the
 * instance is constructed by appending a path to PATH, which is declared before them so the
 * concatenation sees its value. Later changes to PATH would not reach those strings. The setters
 * replace single endpoint strings on that shared instance, so every caller reading through
 * getInstance afterwards sees the new value. Not every endpoint field has a getter or setter. The
 * static base paths and their helpers work without an instance.
 */
package com.evnetix.gywo.http;

public class HttpUrl {
    //图片首地址
    public static  String IMAGE_PAHT = "https://b2img.example/";
    /**
     * Static and mutable through setUrlPath, so any change applies to every reader.
     */
    public static  String URL_PATH = "https://boss.example/";
    /**
     * Shared instance. It is public and not final, so code outside getInstance can also replace
     * it.
     */
    public static HttpUrl httpUrl;
    //接口地址
    public  String
            IMAGE_PAHT_HEAD = "https://b2img.example/",
            PATH = "https://apiendclient.example/v390",
            AGREEMENT_URL = "https://static.example/pages/agreement.html",
            LOGIN_CODE = PATH + "/api/common/sendCode",
            LOGIN_METHOD = PATH + "/api/user/login",
            FORGET_PWD = PATH + "/api/user/retrievePassword",
            NEWS_LIST = PATH + "/api/message/show",
            NEWS_DETAIL = PATH + "/api/message/showDetail",
            HOME_COMMODITY = PATH + "/api/products/commonProductList",
            HOME_BANNER = PATH + "/api/activity/showBammerImage",
            HOME_CALL_TEL = PATH + "/api/serviceEvaluation/dictionary",
            COMMODITY_ADD_FAVORITE = PATH + "/api/user/addFavorite",
            COMMODITY_DELETE_FAVORITE = PATH + "/api/user/deleteFavorite",
            COMMODITY_DETAIL = PATH + "/api/products/showDetail",
            COMMODITY_FAVORABLE = PATH + "/api/products/commonProductList",
            SELF_FAVORABLE = PATH + "/api/products/commonSelfProductList",
            COTEGORY_DATA = PATH + "/api/products/productCategoryShow",
            CONFIRM_ORDER = PATH + "/api/endClientOrder/add",
            ORDER_ADD_PAY = PATH + "/api/endClientOrder/addPay",
            CALL_US = PATH + "/api/manage/getHotline",
            FIX_PASSWORD = PATH + "/api/password/update",
            USER_ADDRESS = PATH + "/api/address/show",
            USER_ADDRESS_ADD = PATH + "/api/address/add",
            USER_ADDRESS_UPDATE = PATH + "/api/address/update",
            USER_ADDRESS_DELETE = PATH + "/api/address/delete",
            SHARE_URL = PATH + "/api/manage/getShareUrl",
            FEEDBACK_URL = PATH + "/api/serviceEvaluation/addSuggestionn",
            ORDER_LIST_URL = PATH + "/api/endClientOrder/show",
            ORDER_LIST_URL_OLD = PATH + "/api/saas/order/show",
            ORDER_LIST_REFUND_URL = PATH + "/api/EReturn/list",
            ORDER_DETAIL_URL = PATH + "/api/endClientOrder/showDetail",
            ORDER_DETAIL_URL_OLD = PATH + "/api/saas/order/showDetail",
            ORDER_DETAIL_SCAN_URL = PATH + "/api/endClientOrder/preOrderDetali",
            ORDER_CANCEL_URL = PATH + "/api/endClientOrder/userCancelled",
            ORDER_HANDBODY_URL = PATH + "/api/endClientOrder/updateOrderStatus",
            ORDER_EVALUATION_URL = PATH + "/api/serviceEvaluation/addServiceEvaluation",
            QINIU_TOKEN_URL = PATH + "/api/common/get",
            USER_UPDATA_PHOTO = PATH + "/api/user/updateEndClientInfo",
            USER_DATA = PATH + "/api/user/get",
            USER_INTEGRAL = PATH + "/api/endClientOrder/queryIntegral",
            USER_INTEGRAL_DETAIL = PATH + "/api/endClientOrder/queryIntegralRecords",
            CHECK_CAR_DATA = PATH + "/api/products/showNewProductsInfo";

    /**
     * Returns the object in httpUrl and creates it first when the field is null. Its endpoint
     * strings are built at that moment from the field initializers.
     */
    public static HttpUrl getInstance() {
        if (httpUrl == null) {
            httpUrl = new HttpUrl();
        }
        return httpUrl;
    }

    /**
     * Plain concatenation onto the static IMAGE_PAHT, not the instance's IMAGE_PAHT_HEAD. For
     * example, "a/b.jpg" gives the base followed by a/b.jpg. A path starting with a slash gives a
     * double slash, because the base ends in one. A null path gives the text "null".
     */
    public static String PingJieQiNiu(String pingjiehou) {
        return IMAGE_PAHT + pingjiehou;
    }


    public String getCALL_US() {
        return CALL_US;
    }

    /**
     * Changes only this field on the shared instance. Strings built from the old value elsewhere
     * stay as they were.
     */
    public void setCALL_US(String CALL_US) {
        this.CALL_US = CALL_US;
    }

    /**
     * Returns whatever was last set, or the PATH-based default if nothing was set.
     */
    public String getCHECK_CAR_DATA() {
        return CHECK_CAR_DATA;
    }

    public void setCHECK_CAR_DATA(String CHECK_CAR_DATA) {
        this.CHECK_CAR_DATA = CHECK_CAR_DATA;
    }

    public String getCOMMODITY_ADD_FAVORITE() {
        return COMMODITY_ADD_FAVORITE;
    }

    public void setCOMMODITY_ADD_FAVORITE(String COMMODITY_ADD_FAVORITE) {
        this.COMMODITY_ADD_FAVORITE = COMMODITY_ADD_FAVORITE;
    }

    public String getCOMMODITY_DELETE_FAVORITE() {
        return COMMODITY_DELETE_FAVORITE;
    }

    public void setCOMMODITY_DELETE_FAVORITE(String COMMODITY_DELETE_FAVORITE) {
        this.COMMODITY_DELETE_FAVORITE = COMMODITY_DELETE_FAVORITE;
    }

    public String getCOMMODITY_DETAIL() {
        return COMMODITY_DETAIL;
    }

    public void setCOMMODITY_DETAIL(String COMMODITY_DETAIL) {
        this.COMMODITY_DETAIL = COMMODITY_DETAIL;
    }

    /**
     * Starts out with the same path as HOME_COMMODITY. The two are separate fields, so setting one
     * does not change the other.
     */
    public String getCOMMODITY_FAVORABLE() {
        return COMMODITY_FAVORABLE;
    }

    /**
     * Setting this leaves HOME_COMMODITY pointing at the original shared path.
     */
    public void setCOMMODITY_FAVORABLE(String COMMODITY_FAVORABLE) {
        this.COMMODITY_FAVORABLE = COMMODITY_FAVORABLE;
    }

    public String getCONFIRM_ORDER() {
        return CONFIRM_ORDER;
    }

    public void setCONFIRM_ORDER(String CONFIRM_ORDER) {
        this.CONFIRM_ORDER = CONFIRM_ORDER;
    }

    public String getCOTEGORY_DATA() {
        return COTEGORY_DATA;
    }

    public void setCOTEGORY_DATA(String COTEGORY_DATA) {
        this.COTEGORY_DATA = COTEGORY_DATA;
    }

    public String getFEEDBACK_URL() {
        return FEEDBACK_URL;
    }

    public void setFEEDBACK_URL(String FEEDBACK_URL) {
        this.FEEDBACK_URL = FEEDBACK_URL;
    }

    public String getFIX_PASSWORD() {
        return FIX_PASSWORD;
    }

    public void setFIX_PASSWORD(String FIX_PASSWORD) {
        this.FIX_PASSWORD = FIX_PASSWORD;
    }

    public String getFORGET_PWD() {
        return FORGET_PWD;
    }

    public void setFORGET_PWD(String FORGET_PWD) {
        this.FORGET_PWD = FORGET_PWD;
    }

    public String getHOME_BANNER() {
        return HOME_BANNER;
    }

    public void setHOME_BANNER(String HOME_BANNER) {
        this.HOME_BANNER = HOME_BANNER;
    }

    public String getHOME_CALL_TEL() {
        return HOME_CALL_TEL;
    }

    public void setHOME_CALL_TEL(String HOME_CALL_TEL) {
        this.HOME_CALL_TEL = HOME_CALL_TEL;
    }

    public String getHOME_COMMODITY() {
        return HOME_COMMODITY;
    }

    /**
     * Independent of COMMODITY_FAVORABLE even though both start out equal.
     */
    public void setHOME_COMMODITY(String HOME_COMMODITY) {
        this.HOME_COMMODITY = HOME_COMMODITY;
    }

    public String getLOGIN_CODE() {
        return LOGIN_CODE;
    }

    public void setLOGIN_CODE(String LOGIN_CODE) {
        this.LOGIN_CODE = LOGIN_CODE;
    }

    public String getLOGIN_METHOD() {
        return LOGIN_METHOD;
    }

    public void setLOGIN_METHOD(String LOGIN_METHOD) {
        this.LOGIN_METHOD = LOGIN_METHOD;
    }

    public String getNEWS_DETAIL() {
        return NEWS_DETAIL;
    }

    public void setNEWS_DETAIL(String NEWS_DETAIL) {
        this.NEWS_DETAIL = NEWS_DETAIL;
    }

    public String getNEWS_LIST() {
        return NEWS_LIST;
    }

    public void setNEWS_LIST(String NEWS_LIST) {
        this.NEWS_LIST = NEWS_LIST;
    }

    public String getORDER_ADD_PAY() {
        return ORDER_ADD_PAY;
    }

    public void setORDER_ADD_PAY(String ORDER_ADD_PAY) {
        this.ORDER_ADD_PAY = ORDER_ADD_PAY;
    }

    public String getORDER_CANCEL_URL() {
        return ORDER_CANCEL_URL;
    }

    public void setORDER_CANCEL_URL(String ORDER_CANCEL_URL) {
        this.ORDER_CANCEL_URL = ORDER_CANCEL_URL;
    }

    public String getORDER_DETAIL_URL() {
        return ORDER_DETAIL_URL;
    }

    /**
     * The _OLD and scan detail endpoints have no setters, so they keep their built values.
     */
    public void setORDER_DETAIL_URL(String ORDER_DETAIL_URL) {
        this.ORDER_DETAIL_URL = ORDER_DETAIL_URL;
    }

    public String getORDER_EVALUATION_URL() {
        return ORDER_EVALUATION_URL;
    }

    public void setORDER_EVALUATION_URL(String ORDER_EVALUATION_URL) {
        this.ORDER_EVALUATION_URL = ORDER_EVALUATION_URL;
    }

    public String getORDER_HANDBODY_URL() {
        return ORDER_HANDBODY_URL;
    }

    public void setORDER_HANDBODY_URL(String ORDER_HANDBODY_URL) {
        this.ORDER_HANDBODY_URL = ORDER_HANDBODY_URL;
    }

    public String getORDER_LIST_REFUND_URL() {
        return ORDER_LIST_REFUND_URL;
    }

    public void setORDER_LIST_REFUND_URL(String ORDER_LIST_REFUND_URL) {
        this.ORDER_LIST_REFUND_URL = ORDER_LIST_REFUND_URL;
    }

    /**
     * The _OLD list endpoint is a separate field with no accessors, so it is not affected here.
     */
    public String getORDER_LIST_URL() {
        return ORDER_LIST_URL;
    }

    /**
     * Redirects the current order list only. The _OLD and refund list endpoints keep their own
     * values.
     */
    public void setORDER_LIST_URL(String ORDER_LIST_URL) {
        this.ORDER_LIST_URL = ORDER_LIST_URL;
    }

    public String getQINIU_TOKEN_URL() {
        return QINIU_TOKEN_URL;
    }

    public void setQINIU_TOKEN_URL(String QINIU_TOKEN_URL) {
        this.QINIU_TOKEN_URL = QINIU_TOKEN_URL;
    }

    public String getSELF_FAVORABLE() {
        return SELF_FAVORABLE;
    }

    /**
     * Only the self-product list changes. The common product list fields are unaffected.
     */
    public void setSELF_FAVORABLE(String SELF_FAVORABLE) {
        this.SELF_FAVORABLE = SELF_FAVORABLE;
    }

    public String getSHARE_URL() {
        return SHARE_URL;
    }

    public void setSHARE_URL(String SHARE_URL) {
        this.SHARE_URL = SHARE_URL;
    }

    /**
     * Static accessor over URL_PATH, usable before any instance exists.
     */
    public static String getUrlPath() {
        return URL_PATH;
    }

    /**
     * Replaces the base for every later reader. No check is done on the value, so null is stored
     * as given.
     */
    public static void setUrlPath(String urlPath) {
        URL_PATH = urlPath;
    }

    public String getUSER_ADDRESS() {
        return USER_ADDRESS;
    }

    /**
     * The show, add, update and delete address endpoints are four independent strings, and each
     * must be changed on its own.
     */
    public void setUSER_ADDRESS(String USER_ADDRESS) {
        this.USER_ADDRESS = USER_ADDRESS;
    }

    public String getUSER_ADDRESS_ADD() {
        return USER_ADDRESS_ADD;
    }

    public void setUSER_ADDRESS_ADD(String USER_ADDRESS_ADD) {
        this.USER_ADDRESS_ADD = USER_ADDRESS_ADD;
    }

    public String getUSER_ADDRESS_DELETE() {
        return USER_ADDRESS_DELETE;
    }

    public void setUSER_ADDRESS_DELETE(String USER_ADDRESS_DELETE) {
        this.USER_ADDRESS_DELETE = USER_ADDRESS_DELETE;
    }

    public String getUSER_ADDRESS_UPDATE() {
        return USER_ADDRESS_UPDATE;
    }

    public void setUSER_ADDRESS_UPDATE(String USER_ADDRESS_UPDATE) {
        this.USER_ADDRESS_UPDATE = USER_ADDRESS_UPDATE;
    }

    public String getUSER_DATA() {
        return USER_DATA;
    }

    /**
     * A null is stored as given, and a caller that appends to it would get the text "null".
     */
    public void setUSER_DATA(String USER_DATA) {
        this.USER_DATA = USER_DATA;
    }

    public String getUSER_INTEGRAL() {
        return USER_INTEGRAL;
    }

    public void setUSER_INTEGRAL(String USER_INTEGRAL) {
        this.USER_INTEGRAL = USER_INTEGRAL;
    }

    public String getUSER_INTEGRAL_DETAIL() {
        return USER_INTEGRAL_DETAIL;
    }

    public void setUSER_INTEGRAL_DETAIL(String USER_INTEGRAL_DETAIL) {
        this.USER_INTEGRAL_DETAIL = USER_INTEGRAL_DETAIL;
    }

    public String getUSER_UPDATA_PHOTO() {
        return USER_UPDATA_PHOTO;
    }

    /**
     * Last setter on the shared instance. Like the others, it affects only readers that call the
     * getter after the change.
     */
    public void setUSER_UPDATA_PHOTO(String USER_UPDATA_PHOTO) {
        this.USER_UPDATA_PHOTO = USER_UPDATA_PHOTO;
    }
}
