/*
 * Registration fields with no logic: contact details, province, city and district each as an id
 * and name pair, phone, codes and a verification sign, then partner and site fields. Every field
 * is a public String.
 */
package com.evnetix.gywo.a_new.bean;

import java.io.Serializable;

public class RegisterBean implements Serializable {
    public String address;
    public String contactName;
    public String mchProvinceId;
    public String mchProvince;
    public String mchCityId;
    public String mchCity;
    public String mchDistrictId;
    public String mchDistrict;
    public String phone;
    public String name;
    public String code;
    public String noteCode;
    public String verifySign;
    /****************************************************
     核心企业字段
     ****************************************************/
    public String partnerName;
    public String siteId;
    public String siteName;
    public String partnerId;
}
