/*
 * Holds one row of an agency order list as five text fields, each read and written through a plain
 * getter and setter pair with no checks or conversion, so every field stays null until its setter
 * runs.
 */
package com.evnetix.gywo.partnership.bean.AgencyOrders;

/**
 * 代办的订单 （列表）
 */
public class AgeOrderListBean {
    private String createTime;
    private String id;
    private String merchantName;
    private String orderStatus;

    public String getCreateTime() {
        return createTime;
    }

    public String getId() {
        return id;
    }

    public String getMerchantName() {
        return merchantName;
    }

    public String getOrderStatus() {
        return orderStatus;
    }

    public String getTotalCost() {
        return totalCost;
    }

    /**
     * Total cost is kept as text like the other fields, so any sum or comparison needs the caller
     * to parse it first.
     */
    private String totalCost;

    public void setCreateTime(String createTime) {
        this.createTime = createTime;
    }

    public void setId(String id) {
        this.id = id;
    }

    public void setMerchantName(String merchantName) {
        this.merchantName = merchantName;
    }

    public void setOrderStatus(String orderStatus) {
        this.orderStatus = orderStatus;
    }

    public void setTotalCost(String totalCost) {
        this.totalCost = totalCost;
    }
}
