/*
 * Top-level category with an id, name, selection flag and ReclassifyEntity items; getters give ""
 * for empty text and an empty list for null data.
 */
package com.evnetix.gywo.entity.category;

import com.nortalin.sdk.util.ProveUtil;

import java.util.ArrayList;

public class StairCategory{

    private String id;
    private String name;

    /**
     * Selection is kept as an int rather than a boolean.
     */
    private int isSelected;// 是否选中

    private ArrayList<ReclassifyEntity> data;

    public String getId() {
        return ProveUtil.isTextEmpty(id)?"":id;
    }

    public void setId(String id) {
        this.id = id;
    }

    public ArrayList<ReclassifyEntity> getData() {
        // A fresh list is returned each time data is null, so adding to it does not update this
        // object; call setData to store items.
        if (data ==null){return new ArrayList<>();}
        return data;
    }

    public void setData(ArrayList<ReclassifyEntity> data) {
        this.data = data;
    }

    public String getName() {
        return ProveUtil.isTextEmpty(name)?"":name;
    }

    public void setName(String name) {
        this.name = name;
    }

    public int getIsSelected() {
        return isSelected;
    }

    public void setIsSelected(int isSelected) {
        this.isSelected = isSelected;
    }
}
