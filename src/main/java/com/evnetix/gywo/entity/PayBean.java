/*
 * Payment method entry. Three nested lists of the same type hold groups and methods, so one class
 * covers a method, a group and the whole response. payMethod is an int code, and the amount fields
 * have the same names and types as in ConfirmOrderBean.
 */
package com.evnetix.gywo.entity;

import java.io.Serializable;
import java.util.List;

public class PayBean implements Serializable {

    public String paymentType;
    public String image;
    public int payMethod;
    public String discountMessage;
    public String payMethodName;
    public boolean isSelect;
    public List<PayBean> orderPayMethodGroup;
    public List<PayBean> orderPayMethod;
    public List<PayBean> orderPayMethodList;
    public String commodityPrice;
    public String origCost;
    public double totalDiscountAmount;

}
