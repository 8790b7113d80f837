/*
 * Points data: details and list hold more instances, and data and pageInfo each nest a single one.
 * Points values and times are strings, and sign is a primitive boolean that defaults to false.
 */
package com.evnetix.gywo.a_new.bean;

import java.io.Serializable;
import java.util.List;

public class IntegralBean implements Serializable {
    //我的积分
    public String integral;
    public String mchIntegral;
    public boolean sign;
    public String mchOrderNo;
    public String createTime;
    public List<IntegralBean> details;
    public String integralType;
    public String integralStatusName;
    public IntegralBean data;
    public IntegralBean pageInfo;
    public List<IntegralBean> list;
}
