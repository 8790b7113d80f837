/*
 * Holds the payment data for an order, parsed from JSON by fastjson. Private fields are filled
 * through setters and public fields are assigned directly. Exactly three getters, those for
 * orderNo, sign and orderInfo, turn an empty value into "". Every other value is returned or
 * exposed as stored.
 */
package com.evnetix.gywo.entity.shopcart;

import com.alibaba.fastjson.JSONException;
import com.alibaba.fastjson.JSONObject;
import com.evnetix.gywo.entity.PayBean;
import com.evnetix.gywo.entity.base.BaseEntityHttpResult;
import com.nortalin.sdk.util.ProveUtil;

import java.io.Serializable;
import java.util.List;

/**
 * 返回具体的txt信息
 */

public class PaymentEntity extends BaseEntityHttpResult implements Serializable {

    /**
     * "orderInfo":"",//支付宝需要用到的信息
     * "orderId":"", // 订单Id
     * "orderNo":"", // 订单号
     * "sign":"", // 支付宝需要用到的值
     */

    private String orderId;
    private String orderNo;// 商户支付商发过去的
    private String sign;// 支付宝的返回结果
    private String orderInfo;// 支付宝的返回结果
    private String receiveIntegral;// 获取订单消费获取的积分
    private String receiveIntegralStr;// 获取渠道积分规则描述

    /**
     * Public fields have no accessors, so fastjson assigns matching keys to them directly. Callers
     * read and write them with no default for empty values.
     */
    public String preOrderResult;//微信支付的时候会用
    public String possibleDiscount;//可使用的返利
    public String orderPrice;//订单金额
    public String sweetTip;

    /**
     * 可选的支付方式
     */
    public List<PayBean> orderPayMethod;

    /**
     * 是否是第三方的支付，true代表第三方的支付
     */
    public boolean isepay;


    /**
     * An int with no constants defined here; an absent key leaves it at 0.
     */
    public int paymentMethod;// 用来判断是那个支付的
    public List<String> orderIds;// 多个订单id
    /**
     * Stays false when its key is absent, as does isepay.
     */
    public boolean isIntegralDeduction;//是否使用积分抵扣

    public String paymentMethodName;

    public String getDestoryTime() {
        return destoryTime;
    }

    public void setDestoryTime(String destoryTime) {
        this.destoryTime = destoryTime;
    }

    /**
     * Declared after its accessors, which does not matter. Binding goes through setDestoryTime, so
     * the JSON key must use this exact spelling.
     */
    private String destoryTime;

    public String getOrderId() {
        return orderId;
    }

    public void setOrderId(String orderId) {
        this.orderId = orderId;
    }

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

    public String getOrderNo() {
        // Empty values become "" here, whereas getOrderId returns its field as stored, possibly
        // null.
        return ProveUtil.isTextEmpty(orderNo) ? "" : orderNo;
    }

    public void setOrderNo(String orderNo) {
        this.orderNo = orderNo;
    }

    public String getSign() {
        return ProveUtil.isTextEmpty(sign) ? "" : sign;
    }

    public void setSign(String sign) {
        this.sign = sign;
    }

    public String getOrderInfo() {
        return ProveUtil.isTextEmpty(orderInfo) ? "" : orderInfo;
    }

    public void setOrderInfo(String orderInfo) {
        this.orderInfo = orderInfo;
    }

    /**
     * Throws JSONException on malformed text; unknown keys are ignored.
     */
    public static PaymentEntity paramsJson(String json) throws JSONException {
        return JSONObject.parseObject(json, PaymentEntity.class);
    }
}
