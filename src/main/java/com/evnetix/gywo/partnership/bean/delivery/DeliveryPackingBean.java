/*
 * Holds one order awaiting packing in a delivery list: nine text fields for area, cash receipts,
 * time, delivery name, id, merchant, order number, total cost and a selection flag. Getters return
 * the stored strings unchanged, and every field is null until set.
 */
package com.evnetix.gywo.partnership.bean.delivery;

/**
 * 配送的订单 （待装箱）
 */
public class DeliveryPackingBean {
    public String getAreaName() {
        return areaName;
    }

    public String getCashReceipts() {
        return cashReceipts;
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

    public String getOrderNo() {
        return orderNo;
    }

    public String getTotalCost() {
        return totalCost;
    }

    private String areaName;
    private String cashReceipts;
    private String createTime;
    private String deliveryName;
    private String id;
    /**
     * isSelected is a String, not a boolean, so a selection check must compare its text, and a
     * null value, which is the state before setIsSelected runs, matches no flag text.
     */
    private String isSelected;
    private String merchantName;
    private String orderNo;
    private String totalCost;

    public String getIsSelected() {
        return isSelected;
    }

    public void setAreaName(String areaName) {
        this.areaName = areaName;
    }

    public void setCashReceipts(String cashReceipts) {
        this.cashReceipts = cashReceipts;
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

    /**
     * Setting the flag replaces the previous text outright; this class has no toggle logic.
     */
    public void setIsSelected(String isSelected) {
        this.isSelected = isSelected;
    }

    public void setMerchantName(String merchantName) {
        this.merchantName = merchantName;
    }

    public void setOrderNo(String orderNo) {
        this.orderNo = orderNo;
    }

    public void setTotalCost(String totalCost) {
        this.totalCost = totalCost;
    }
}
