/*
 * Payment data: method holds a list of entries of this class. Platform-specific parameters sit in
 * separate fields, with the WeChat payload typed as OrderWeixinPay.WxInfo and the Alipay one kept
 * as a string.
 */
package com.evnetix.gywo.a_new.bean;

import com.evnetix.gywo.entity.order.OrderWeixinPay;

import java.io.Serializable;
import java.util.List;

public class OrderPayBean implements Serializable {
    public String ordPaymentMethodName;
    public String paymentType;
    public String orderMessage;
    public String discountMessage;
    public String amount;
    public OrderPayBean commodityPrice;
    public String ordPaymentMethod;
    // 微信参数
    public String appPayRequest;
    public String sign;
    public List<String> orderNos;
    public List<OrderPayBean> method;
    // 微信支付参数
    public OrderWeixinPay.WxInfo wxpayOrderinfo;
    // 支付宝参数
    public String alipayOrderinfo;
    public String paymentMethod;
    public String ordPaymentType;
    // 银联支付参数相关
    public OrderPayBean chinaumsZfbPayParam;
    public String giveActNotOffpayConfirm;
    public OrderPayBean data;
    public String paymentImage;
    public String paymentMethodName;

    /**
     * A per-instance flag that starts as false until it is set.
     */
    public boolean isSelect;


}
