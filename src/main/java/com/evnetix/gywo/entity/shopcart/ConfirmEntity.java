/*
 * Holds the response to an order confirmation, parsed from JSON by fastjson through setters and
 * public fields. Several getters replace an empty value with a default: "0" for the amounts and ""
 * for the numbers, ids and reduction text. getOrderId, getMessage and the three payment-split
 * getters return their fields as stored. data carries InventoryError entries, each a product id
 * with a quantity.
 */
package com.evnetix.gywo.entity.shopcart;

import android.text.TextUtils;

import com.alibaba.fastjson.JSONException;
import com.alibaba.fastjson.JSONObject;
import com.evnetix.gywo.entity.base.BaseEntityHttpResult;
import com.nortalin.sdk.util.ProveUtil;

import java.io.Serializable;
import java.util.ArrayList;

/**
 * 确认订单
 */
public class ConfirmEntity extends BaseEntityHttpResult implements Serializable {

    /**
     * 订单主键
     */
    private String orderId;
    /**
     * 订单单号
     */
    private String orderNo;
    /**
     * 拿货宝
     */
    private String zfbUserId;
    /**
     * 拿货宝
     */
    private String yjfUserId;
    /**
     * 可使用返利的金额
     */
    private String possibleDiscount;

    /**
     * getMessage returns this raw, so a missing value is null; check for both null and empty
     * before treating it as having content.
     */
    private String message;// 如果不等于空就代表有信息

    /**
     * 订单总金额(不含运费)
     */
    private String origCost;
    /**
     * 返利金额
     */
    private String balance;
    /**
     * 达满减策略
     */
    private String reachAndReductionInfo;

    /**
     * Stays null when the JSON has no data key; getData hides that by returning a new empty list.
     */
    private ArrayList<InventoryError> data;//接口返回的

    /**
     * 代表全额返利
     */
    public String fullCutPayMoney;

    /**
     * 是否有小积分抵用
     */
    private boolean isIntegralDeduct;

    /**
     * 代表部分返利
     */
    public String fullCutMoney;

    /**
     * 全额返利时，第三方支付的方式
     */
    private String thirdPartyAmount;

    /**
     * 全额返利-所需要支付现金
     */
    private String cashAmount;
    /**
     * 全额返利-所需要支付的POS
     */
    private String posAmount;

    /**
     * A boolean field defaults to false, so a response without this flag reads as false.
     */
    public boolean isIntegralDeduct() {
        return isIntegralDeduct;
    }

    public void setIntegralDeduct(boolean integralDeduct) {
        isIntegralDeduct = integralDeduct;
    }

    public String getThirdPartyAmount() {
        return thirdPartyAmount;
    }

    public void setThirdPartyAmount(String thirdPartyAmount) {
        this.thirdPartyAmount = thirdPartyAmount;
    }

    public String getCashAmount() {
        return cashAmount;
    }

    public void setCashAmount(String cashAmount) {
        this.cashAmount = cashAmount;
    }

    public String getPosAmount() {
        return posAmount;
    }

    public void setPosAmount(String posAmount) {
        this.posAmount = posAmount;
    }

    public String getBalance() {
        // TextUtils.isEmpty covers both null and "", so an absent balance displays and parses as
        // "0".
        return TextUtils.isEmpty(balance) ? "0" : balance;
    }

    public void setBalance(String balance) {
        this.balance = balance;
    }

    public String getOrderId() {
        return orderId;
    }

    public void setOrderId(String orderId) {
        this.orderId = orderId;
    }

    public String getOrderNo() {
        // Emptiness is decided here by ProveUtil.isTextEmpty, whereas getBalance uses
        // TextUtils.isEmpty; both map an empty value to a default.
        return ProveUtil.isTextEmpty(orderNo) ? "" : orderNo;
    }

    public void setOrderNo(String orderNo) {
        this.orderNo = orderNo;
    }

    public String getZfbUserId() {
        return ProveUtil.isTextEmpty(zfbUserId) ? "" : zfbUserId;
    }

    public void setZfbUserId(String zfbUserId) {
        this.zfbUserId = zfbUserId;
    }

    public String getYjfUserId() {
        return ProveUtil.isTextEmpty(yjfUserId) ? "" : yjfUserId;
    }

    public void setYjfUserId(String yjfUserId) {
        this.yjfUserId = yjfUserId;
    }

    public String getPossibleDiscount() {
        // Amount getters default to "0" so a later numeric parse gets a number. For example, a
        // missing possibleDiscount becomes "0", which parses to 0.0.
        return ProveUtil.isTextEmpty(possibleDiscount) ? "0" : possibleDiscount;
    }

    public void setPossibleDiscount(String possibleDiscount) {
        this.possibleDiscount = possibleDiscount;
    }

    public String getMessage() {
        return message;
    }

    public void setMessage(String message) {
        this.message = message;
    }

    public String getOrigCost() {
        return ProveUtil.isTextEmpty(origCost) ? "0" : origCost;
    }

    public void setOrigCost(String origCost) {
        this.origCost = origCost;
    }

    public String getReachAndReductionInfo() {
        return ProveUtil.isTextEmpty(reachAndReductionInfo) ? "" : reachAndReductionInfo;
    }

    public void setReachAndReductionInfo(String reachAndReductionInfo) {
        this.reachAndReductionInfo = reachAndReductionInfo;
    }

    public ArrayList<InventoryError> getData() {
        // The empty list is created on each call and not stored, so items added to it are lost;
        // use setData to attach a list.
        return data == null ? new ArrayList<InventoryError>() : data;
    }

    public void setData(ArrayList<InventoryError> data) {
        this.data = data;
    }


    /**
     * Throws JSONException on malformed text. Unknown keys are ignored, and absent fields keep
     * null or false.
     */
    public static ConfirmEntity paramsJson(String json) throws JSONException {
        return JSONObject.parseObject(json, ConfirmEntity.class);
    }
}
