/*
 * One no-argument callback for leaving the empty cart.
 */
package com.evnetix.gywo.interfaces.main;

/**
 * 购物车空时跳转回调
 */
public interface onCartSkipListener {
    void skipHome();
}
