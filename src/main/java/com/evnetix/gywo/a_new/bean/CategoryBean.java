/*
 * Category tree node: children and categoryVos both nest more instances of this class, and data
 * wraps one more.
 */
package com.evnetix.gywo.a_new.bean;

import java.io.Serializable;
import java.util.List;

public class CategoryBean implements Serializable {
    public CategoryBean data;
    public String id;
    public String label;
    public List<CategoryBean> children;

    public boolean isSelect; //默认不选中
    public List<CategoryBean> categoryVos; //三级分类
}
