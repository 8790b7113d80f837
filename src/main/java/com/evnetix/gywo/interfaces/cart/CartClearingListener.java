package com.evnetix.gywo.interfaces.cart;

/**
 * 清空相关接口
 */
public interface CartClearingListener {

    // 清空总价格相关数据
    void clearingPriceAndNum(int submitType, String cartCount, String priceCount);

    // 取消复选框选中状态
    void clearingCheckBox(boolean allClear);
}
