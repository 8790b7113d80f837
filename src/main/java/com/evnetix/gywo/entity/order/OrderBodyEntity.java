/*
 * Holds one product line of an order: name, image URL, price and two quantity strings. It is
 * Serializable so OrderEntity, which holds these in a list, can be serialized whole.
 */
package com.evnetix.gywo.entity.order;

import java.io.Serializable;

/**
 * 订单中的商品
 */
public class OrderBodyEntity implements Serializable {
    private String name;
    private String primeImageUrl;
    private String price;
    /**
     * qty: the quantity text shown, num: the count
     */
    private String qty;
    private String num;

    public String getName() {
        return name;
    }

    public void setName(String name) {
        this.name = name;
    }

    public String getPrimeImageUrl() {
        return primeImageUrl;
    }

    public void setPrimeImageUrl(String primeImageUrl) {
        this.primeImageUrl = primeImageUrl;
    }

    public String getPrice() {
        return price;
    }

    public void setPrice(String price) {
        this.price = price;
    }

    public String getQty() {
        return qty;
    }

    public void setQty(String qty) {
        this.qty = qty;
    }

    public String getNum() {
        return num;
    }

    public void setNum(String num) {
        this.num = num;
    }
}
