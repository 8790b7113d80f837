/*
 * Value object carrying a favorite-state change for one commodity id, plus an int tag that the
 * class leaves for callers to interpret.
 */
package com.evnetix.gywo.entity.home;

/**
 * 收藏修改
 */

public class CollectUpdate {
    private boolean  isCollect;
    private String commodityId;
    private int tag;

    /**
     * Arguments come in the order tag, flag, id, which differs from the order the fields are
     * declared.
     */
    public CollectUpdate(int tag,boolean isCollect, String commodityId) {
        this.tag=tag;
        this.isCollect = isCollect;
        this.commodityId = commodityId;
    }

    public boolean isCollect() {
        return isCollect;
    }

    /**
     * The bean property is named collect, matching the isCollect() getter.
     */
    public void setCollect(boolean collect) {
        isCollect = collect;
    }

    public String getCommodityId() {
        return commodityId;
    }

    public void setCommodityId(String commodityId) {
        this.commodityId = commodityId;
    }

    public int getTag() {
        return tag;
    }

    public void setTag(int tag) {
        this.tag = tag;
    }
}
