/*
 * One page of items from a server reply; the list starts empty, not null.
 */
package com.evnetix.gywo.bean;

import java.util.ArrayList;
import java.util.List;

/**
 * 一页数据（服务端 data 数组）.
 */
public class PageModel<T> {
    private List<T> data = new ArrayList<T>();

    public List<T> getData() {
        return data;
    }

    public void setData(List<T> data) {
        this.data = data;
    }
}
