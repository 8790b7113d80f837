/*
 * One no-argument callback, so the implementer gets only the event and no data.
 */
package com.evnetix.gywo.interfaces.cart;

/**
 * 首页底部车点击事件回调接口
 */
public interface CartBackListener {
    void backCart();
}
