/*
 * Hot search keyword entry that also wraps a list of entries and a nested instance of the same
 * type.
 */
package com.evnetix.gywo.a_new.bean;

import java.io.Serializable;
import java.util.List;

public class HotKeyWordBean implements Serializable {

    /**
     * 热门搜索关键字
     */
    //自动装载返回字段
    public String id;
    public String keywordName;
    //手动装载返回字段
    public List<HotKeyWordBean> list;
    public HotKeyWordBean data;

}
