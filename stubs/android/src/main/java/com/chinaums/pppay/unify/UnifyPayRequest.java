package com.chinaums.pppay.unify;

/**
 * Stand-in for the China UMS unified pay request (the billing SDK is not served by any
 * registry): the channel code and the pay data the cashier screens fill in.
 */
public class UnifyPayRequest {
    public String payChannel;
    public String payData;
}
