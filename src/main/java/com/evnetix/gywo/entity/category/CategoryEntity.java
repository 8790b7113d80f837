/*
 * Category node filled directly through public fields; children nests the same type to form a
 * tree, and isSelect holds selection state.
 */
package com.evnetix.gywo.entity.category;

import java.io.Serializable;
import java.util.ArrayList;
import java.util.List;

/**
 * 获取分类
 */

public class CategoryEntity implements Serializable {
    public int id;
    public String name;
    public String icon;
    public List<CategoryEntity> children;
    public ArrayList<CategoryEntity> data;
    public boolean isSelect;
}
