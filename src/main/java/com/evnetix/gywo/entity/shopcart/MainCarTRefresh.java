/*
 * Bundles one cart change: an item id, a count, flags for add, delete and cart refresh, and a list
 * position. Each constructor sets a different subset of these and leaves the rest at false or 0.
 */
package com.evnetix.gywo.entity.shopcart;

import android.text.TextUtils;

/**
 * 购物车属性的修改，删除
 */
public class MainCarTRefresh {
    private String id;
    private double count;
    private boolean isAdd;
    private boolean isDelete;
    private boolean isCartRefresh;
    private int position;

    public MainCarTRefresh() {
    }

    /**
     * Leaves isAdd false and position 0.
     */
    public MainCarTRefresh(String id, double count, boolean isDelete, boolean isCartRefresh) {
        this.id = id;
        this.count = count;
        this.isDelete = isDelete;
        this.isCartRefresh = isCartRefresh;
    }

    /**
     * Leaves position 0.
     */
    public MainCarTRefresh(String id, double count, boolean isAdd, boolean isDelete, boolean isCartRefresh) {
        this.id = id;
        this.count = count;
        this.isAdd = isAdd;
        this.isDelete = isDelete;
        this.isCartRefresh = isCartRefresh;
    }

    /**
     * The overloads differ only in the type of the third parameter. new MainCarTRefresh("7", 2, 3,
     * false, true) picks this int version and sets position to 3. Passing true or false in that
     * slot picks the isAdd version instead. This version leaves isAdd false.
     */
    public MainCarTRefresh(String id, double count, int position, boolean isDelete, boolean isCartRefresh) {
        this.id = id;
        this.count = count;
        this.isDelete = isDelete;
        this.position = position;
        this.isCartRefresh = isCartRefresh;
    }

    public String getId() {
        // A null or empty id comes back as "". toString still prints the raw field, so it may show
        // null.
        return TextUtils.isEmpty(id) ? "" : id;
    }

    public void setId(String id) {
        this.id = id;
    }

    public double getCount() {
        return count;
    }

    public void setCount(double count) {
        this.count = count;
    }

    public boolean isDelete() {
        return isDelete;
    }

    public void setDelete(boolean delete) {
        isDelete = delete;
    }

    public int getPosition() {
        return position;
    }

    public void setPosition(int position) {
        this.position = position;
    }

    public boolean isAdd() {
        return isAdd;
    }

    public void setAdd(boolean add) {
        isAdd = add;
    }

    public boolean isCartRefresh() {
        return isCartRefresh;
    }

    public void setCartRefresh(boolean cartRefresh) {
        isCartRefresh = cartRefresh;
    }

    @Override
    public String toString() {
        return "MainCarTRefresh{" +
                "id='" + id + '\'' +
                ", count=" + count +
                ", isDelete=" + isDelete +
                ", isAdd=" + isAdd +
                ", position=" + position +
                ", isCartRefresh=" + isCartRefresh +
                '}';
    }
}
