/*
 * Reports only the index of the clicked category item.
 */
package com.evnetix.gywo.interfaces.category;

/**
 * 商品分类的点击事件回调
 */
public interface onCategoryItemListener {
    void onItemClick(int position);
}
