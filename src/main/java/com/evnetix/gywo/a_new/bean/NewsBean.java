/*
 * Pushed message entry with a title and content, also wrapping a list of entries, a nested data
 * instance and paging of the same type.
 */
package com.evnetix.gywo.a_new.bean;

import java.io.Serializable;
import java.util.List;

public class NewsBean implements Serializable {
    public String id;
    public String createTime;
    public String pushTitle;
    public String pushContent;

    public NewsBean data;
    public List<NewsBean> list;
    /**
     * 分页信息
     */
    public NewsBean pageInfo;
}
