/*
 * Holds one second-level category; the selected flag drives the check mark and color in
 * FiltrateSecondAdapter.
 */
package com.evnetix.gywo.merchant.bean.home;

/**
 * 二级分类
 */
public class FiltrateChildrenBean {

	private String id;
	private String name;
	/**
	 * An int defaults to 0, so a child starts unselected until set.
	 */
	private int selected;	//1 已选中

	public String getId() {
		return id;
	}

	public void setId(String id) {
		this.id = id;
	}

	public String getName() {
		return name;
	}

	public void setName(String name) {
		this.name = name;
	}

	public int getSelected() {
		return selected;
	}

	public void setSelected(int selected) {
		this.selected = selected;
	}
}
