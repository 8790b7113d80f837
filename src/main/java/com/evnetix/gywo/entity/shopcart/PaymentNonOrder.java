/*
 * Pairs an id with an isGoOrder flag, both set together at construction. No getter substitutes a
 * default, so a null id is returned as null.
 */
package com.evnetix.gywo.entity.shopcart;

/**
 * 没有支付的订单--信息类
 */
public class PaymentNonOrder {
    private String id;// 如果模式是单数的时候,是订单的id,如果是购物车的时候是购物车列表
    private boolean isGoOrder;// 实体类型，是否是订单

    public PaymentNonOrder(String id, boolean isGoOrder) {
        this.id = id;
        this.isGoOrder = isGoOrder;
    }

    public String getId() {
        return id;
    }

    public void setId(String id) {
        this.id = id;
    }

    public boolean isGoOrder() {
        return isGoOrder;
    }

    public void setGoOrder(boolean goOrder) {
        isGoOrder = goOrder;
    }
}
