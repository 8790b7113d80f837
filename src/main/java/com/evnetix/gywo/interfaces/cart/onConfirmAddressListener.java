/*
 * One no-argument callback that carries no address data to the implementer.
 */
package com.evnetix.gywo.interfaces.cart;

/**
 * 确认订单地址
 */
public interface onConfirmAddressListener {
    void confirmAddress();
}
