/*
 * Coupon record that can also act as a group, since couponList nests more coupons. useStatus is a
 * text code (see its comment), so compare it as a string, not as a number; discountType is an int.
 */
package com.evnetix.gywo.entity;

import java.io.Serializable;
import java.util.List;

public class CouponBean implements Serializable{

    public String couponCode;
    public String couponId;
    public String beginTime;
    public String endTime;
    public String useStatus;//0="未使用",1="已使用",2="已过期",3="未领用",4="已抢光"
    public String cutMoney;
    public String arriveMoney;
    public String couponName;
    public String name;
    public int discountType;
    public boolean isSelected;
    public List<CouponBean> couponList;
    public String userCouponId;
    public String useStatusName;
    public String activityMessage;
    public String beginTimeStr;
    public String endTimeStr;
}
