/*
 * Holds one refund order: ids, time, price and total as strings, plus order and return status
 * codes as ints. It is Serializable, so it can be written with Java serialization.
 */
package com.evnetix.gywo.entity.order;

import java.io.Serializable;

/**
 * 退款订单
 */
public class OrderRefundEntity implements Serializable {
    private String id;
    private String orderNo;
    private String createTime;
    private String price;
    private String totalCost;
    private int orderStatus;
    /**
     * As an int it reads 0 until set, while the String fields stay null.
     */
    private int returnStatus;

    public String getId() {
        return id;
    }

    public void setId(String id) {
        this.id = id;
    }

    public String getOrderNo() {
        return orderNo;
    }

    public void setOrderNo(String orderNo) {
        this.orderNo = orderNo;
    }

    public String getCreateTime() {
        return createTime;
    }

    public void setCreateTime(String createTime) {
        this.createTime = createTime;
    }

    public String getPrice() {
        return price;
    }

    public void setPrice(String price) {
        this.price = price;
    }

    public String getTotalCost() {
        return totalCost;
    }

    public void setTotalCost(String totalCost) {
        this.totalCost = totalCost;
    }

    public int getOrderStatus() {
        return orderStatus;
    }

    public void setOrderStatus(int orderStatus) {
        this.orderStatus = orderStatus;
    }

    public int getReturnStatus() {
        return returnStatus;
    }

    public void setReturnStatus(int returnStatus) {
        this.returnStatus = returnStatus;
    }
}
