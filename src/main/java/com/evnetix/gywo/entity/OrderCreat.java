/*
 * Keeps one shared instance, created on first call; getSignType always returns the fixed RSA
 * sign_type text with its quotes.
 */
package com.evnetix.gywo.entity;

public class OrderCreat {
    public static OrderCreat orderCreat;

    public static OrderCreat getInstense(){
        if (orderCreat == null) {
            orderCreat = new OrderCreat();
        }
        return orderCreat;
    }

    public String getSignType() {
        return "sign_type=\"RSA\"";
    }

}
