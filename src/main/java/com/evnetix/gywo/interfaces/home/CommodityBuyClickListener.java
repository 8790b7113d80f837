/*
 * Reports a purchase with an int flag and a double quantity.
 */
package com.evnetix.gywo.interfaces.home;

/**
 * 商品购买回调接口
 */
public interface CommodityBuyClickListener {
    void buyCommodity(int flag, double buyCount);
}
