/*
 * Login and account data with no logic, reused for personal info and password change as its own
 * comments mark. mchVO, data and endClientInfo each nest another LoginBean.
 */
package com.evnetix.gywo.a_new.bean;

import java.io.Serializable;

public class LoginBean implements Serializable {

    public String id;
    public String token;
    public String partnerId;
    public String flag;
    public String deviceId;
    public String loginAccount;
    public String isDt;

    public String mchAppToken;
    public String mchCode;


    /**
     * A boxed Boolean, so it can be null when unset, unlike orderPay and showPrice, which are
     * primitives that default to false.
     */
    public Boolean open;
    public String oldSystem;
    public LoginBean mchVO;
    public String mobile;
    public String name;
    public String code;
    public String newVersion;
    public boolean orderPay;
    public String account;
    public String password;
    public boolean showPrice;
    public String siteId;
    public String siteName;
    public LoginBean data;
    public String userName;



    // 个人信息使用
    public LoginBean endClientInfo;
    public String image;
    public String roleName;
    public String roleCode;
    public String roleId;
    public String groupName;
    public String mchSiteId;
    public String contactMobile;
    public String mchName;
    public String mchId;
    public String mchImage;
    public String mchSiteName;
    public String partnerName;
    public String mchAddressDetail;
    public String mchApplyRemark;

    // 修改密码使用
    public String pwd;
    public String mchContactMobile;
    public String mchContactName;
}
