package com.evnetix.gywo.merchant.adapter.home;

/**
 * 商品详情的宿主
 */
public interface MerchantHomeCallback {
}
