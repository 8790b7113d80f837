/*
 * Cart quantity record whose products list nests further CartNum entries, so the same shape serves
 * both as a container and as its items.
 */
package com.evnetix.gywo.entity;

import java.util.List;

/**
 * 购物车数量
 */
public class CartNum {

    /**商品数量*/
    public String qty;

    public String partnerProductId;

    public String num;

    public String productId;

    /**购物车数量*/
    public String cartNum;

    public String discountApproach;

    public String id;

    /**商家ID**/
    public String partnerId;

    /**渠道*/
    public int sourceChannel;

    /**备注*/
    public String note;

    public List<CartNum> products;
}
