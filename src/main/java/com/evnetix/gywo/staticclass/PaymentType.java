/*
 * Key "pay_type", with values 0 for all payment types and 1 for ZFB only.
 */
package com.evnetix.gywo.staticclass;

public class PaymentType {

    public static final String PAY_TYPE = "pay_type";

    public static final int PAYMENT_ALL = 0;

    public static final int PAYMENT_ONLY_ZFB = 1;

}
