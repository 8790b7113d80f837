/*
 * Holds the server's reply to a payment request, parsed by paramsJson through fastjson. It carries
 * a trade number, integral values, and two nested groups of payment parameters, wxinfo and
 * orderInfo. Callers read the nested groups field by field, since both expose only public string
 * fields.
 */
package com.evnetix.gywo.entity.order;

import com.alibaba.fastjson.JSONException;
import com.alibaba.fastjson.JSONObject;
import com.evnetix.gywo.entity.base.BaseEntityHttpResult;

import java.io.Serializable;

public class OrderWeixinPay extends BaseEntityHttpResult {
    /**
     * Public and without accessors; null when the response has no wxinfo object.
     */
    public WxInfo wxinfo;

    public String getReceiveIntegral() {
        return receiveIntegral;
    }

    public void setReceiveIntegral(String receiveIntegral) {
        this.receiveIntegral = receiveIntegral;
    }

    public String getReceiveIntegralStr() {
        return receiveIntegralStr;
    }

    public void setReceiveIntegralStr(String receiveIntegralStr) {
        this.receiveIntegralStr = receiveIntegralStr;
    }

    /**
     * Both integral values are kept as received text; this class neither links nor converts them.
     */
    private String receiveIntegral;
    private String receiveIntegralStr;
    private OrderInfoBean orderInfo;

    public OrderInfoBean getOrderInfo() {
        return orderInfo;
    }

    public void setOrderInfo(OrderInfoBean orderInfo) {
        this.orderInfo = orderInfo;
    }

    private String tradeNo; // 订单id

    /**
     * Read and write the inherited state field directly, with no default substituted.
     */
    @Override
    public String getState() {
        return state;
    }

    @Override
    public void setState(String state) {
        this.state = state;
    }

    public String getTradeNo() {
        return tradeNo;
    }

    public void setTradeNo(String tradeNo) {
        this.tradeNo = tradeNo;
    }

    /**
     * 解析json
     *
     * @param response
     * @return
     * @throws JSONException
     */
    public static OrderWeixinPay paramsJson(String response) throws JSONException {
        return JSONObject.parseObject(response, OrderWeixinPay.class);
    }

    public class WxInfo implements Serializable {

        public String appId;

        public String timestamp;

        public String noncestr;

        public String prepayid;

        public String partnerid;

        public String sign;

    }

    /**
     * The field names with underscores, such as req_appid, are the keys fastjson fills them from;
     * all values stay strings, including req_timestamp.
     */
    public class OrderInfoBean {

        public String req_appid;
        public String req_package;
        public String req_partnerid;
        public String req_noncestr;
        public String req_sign;
        public String req_prepayid;
        public String req_timestamp;
        public String settle_no;
    }
}
