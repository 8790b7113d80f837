/*
 * Partner contact entry with a service phone, plus list, paging and data wrappers of the same
 * type.
 */
package com.evnetix.gywo.a_new.bean;

import java.io.Serializable;
import java.util.List;

public class LinkMyBean implements Serializable {

    public LinkMyBean data;
    public List<LinkMyBean> list;
    public String partnerName;
    public String servicePhone;
    public LinkMyBean pageInfo;
}
