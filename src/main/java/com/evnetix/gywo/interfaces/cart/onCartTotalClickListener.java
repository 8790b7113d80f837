/*
 * Passes the cart count as a long and the total price as a String.
 */
package com.evnetix.gywo.interfaces.cart;

/**
 * 购物车子布局点击事件
 */
public interface onCartTotalClickListener {
    void carTotalClick(long cartCount, String totalPrice);
}
