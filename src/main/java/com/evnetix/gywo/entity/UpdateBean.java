/*
 * App update info. data and ecInfo nest further UpdateBean objects, so wrapped responses can be
 * read into this one type. forceUpdate is an int flag, and updateTime is a long while createTime
 * is a string.
 */
package com.evnetix.gywo.entity;

import java.io.Serializable;

public class UpdateBean implements Serializable {

    public int versionCode;
    public long fileSize;
    public int forceUpdate;
    public String updateMsg;
    public String versionName;
    public String appClientsType;
    public String createTime;
    public String url;
    public long updateTime;
    public String siteId;
    public String productDetailDomain;
    public UpdateBean data;
    public UpdateBean ecInfo;

    /**
     * Prints only the update fields, leaving out siteId, productDetailDomain and both nested
     * beans, and puts quotes around updateTime and versionCode although they are numbers.
     */
    @Override
    public String toString() {
        return "UpdateBean{" +
                "createTime='" + createTime + '\'' +
                ", fileSize=" + fileSize +
                ", updateMsg='" + updateMsg + '\'' +
                ", updateTime='" + updateTime + '\'' +
                ", forceUpdate=" + forceUpdate +
                ", versionName='" + versionName + '\'' +
                ", appClientsType='" + appClientsType + '\'' +
                ", url='" + url + '\'' +
                ", versionCode='" + versionCode + '\'' +
                '}';
    }
}
