/*
 * Holds one row of a delivery order list in eleven text fields covering area, merchant, delivery
 * name, order number, time, cost, modifyList and several status values. Each getter returns
 * exactly what the matching setter stored; nothing is parsed, checked or defaulted, so an unset
 * field reads as null.
 */
package com.evnetix.gywo.partnership.bean.delivery;

/**
 * 配送的订单 （列表）
 */
public class DeliveryBean {
    private String areaName;

    public String getAreaName() {
        return areaName;
    }

    public String getCashReceiptStatus() {
        return cashReceiptStatus;
    }

    public String getCreateTime() {
        return createTime;
    }

    public String getDeliveryName() {
        return deliveryName;
    }

    public String getId() {
        return id;
    }

    public String getMerchantName() {
        return merchantName;
    }

    /**
     * modifyList holds a single String, not a collection type, so any structure inside that text
     * has to be split by the caller.
     */
    public String getModifyList() {
        return modifyList;
    }

    public String getOrderNo() {
        return orderNo;
    }

    public String getOrderStatus() {
        return orderStatus;
    }

    public String getPaymentStatus() {
        return paymentStatus;
    }

    public String getTotalCost() {
        return totalCost;
    }

    /**
     * The cash receipt, order and payment status fields are independent strings; nothing here
     * keeps them consistent with one another, and any comparison such as orderStatus.equals(...)
     * must match the exact stored text.
     */
    private String cashReceiptStatus;
    private String createTime;
    private String deliveryName;
    private String id;
    private String merchantName;
    private String modifyList;
    private String orderNo;
    private String orderStatus;
    private String paymentStatus;
    /**
     * Total cost stays text here, so any arithmetic on it needs the caller to parse it first.
     */
    private String totalCost;

    public void setAreaName(String areaName) {
        this.areaName = areaName;
    }

    public void setCashReceiptStatus(String cashReceiptStatus) {
        this.cashReceiptStatus = cashReceiptStatus;
    }

    public void setCreateTime(String createTime) {
        this.createTime = createTime;
    }

    public void setDeliveryName(String deliveryName) {
        this.deliveryName = deliveryName;
    }

    public void setId(String id) {
        this.id = id;
    }

    public void setMerchantName(String merchantName) {
        this.merchantName = merchantName;
    }

    public void setModifyList(String modifyList) {
        this.modifyList = modifyList;
    }

    public void setOrderNo(String orderNo) {
        this.orderNo = orderNo;
    }

    public void setOrderStatus(String orderStatus) {
        this.orderStatus = orderStatus;
    }

    public void setPaymentStatus(String paymentStatus) {
        this.paymentStatus = paymentStatus;
    }

    public void setTotalCost(String totalCost) {
        this.totalCost = totalCost;
    }
}
