/*
 * Partner and site entry whose data field, unlike the other beans here, is a list of the same
 * type.
 */
package com.evnetix.gywo.a_new.bean;

import java.io.Serializable;
import java.util.List;

public class PartnerBean implements Serializable {
    public String siteId;
    public String partnerId;
    public String partnerName;
    public String siteName;

    public List<PartnerBean> data;
}
