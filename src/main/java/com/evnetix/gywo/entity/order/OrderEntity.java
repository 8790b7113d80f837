/*
 * Holds one order from the order list: identity, time, count, total, two int status codes and its
 * product lines. It is Serializable, and every product line must be too. Three fields are public
 * and read directly rather than through getters.
 */
package com.evnetix.gywo.entity.order;

import java.io.Serializable;
import java.util.ArrayList;

/**
 * 订单列表中的一个订单
 */
public class OrderEntity implements Serializable {
    private String id;
    private String orderNo;
    private String createTime;
    private String num;
    private String totalCost;
    /**
     * Both status codes are ints and read 0 until set, unlike the String fields, which stay null.
     */
    private int orderStatus;
    private int paymentStatus;
    private ArrayList<OrderBodyEntity> productsList;
    /**
     * "0" or empty = no flash sale
     */
    public String issekill;
    public String partnerName;
    public String specifications;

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

    public String getNum() {
        return num;
    }

    public void setNum(String num) {
        this.num = num;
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

    public int getPaymentStatus() {
        return paymentStatus;
    }

    public void setPaymentStatus(int paymentStatus) {
        this.paymentStatus = paymentStatus;
    }

    public ArrayList<OrderBodyEntity> getProductsList() {
        // A null list gives a new empty list on each call; that list is not stored, so adding to
        // it does not change the order.
        return productsList == null ? new ArrayList<OrderBodyEntity>() : productsList;
    }

    public void setProductsList(ArrayList<OrderBodyEntity> productsList) {
        this.productsList = productsList;
    }
}
