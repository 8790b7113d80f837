/*
 * Holds one first-level category with its id, name and second-level children; CategoryCallback
 * fills a list of these by JSON parsing.
 */
package com.evnetix.gywo.merchant.bean.home;

import java.util.List;

/**
 * 一级分类及其二级分类
 */
public class FiltrateBean {

	private String id;
	private String name;
	/**
	 * Left null when the parsed data has no children field, so callers must check before
	 * iterating.
	 */
	private List<FiltrateChildrenBean> children;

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

	public List<FiltrateChildrenBean> getChildren() {
		return children;
	}

	public void setChildren(List<FiltrateChildrenBean> children) {
		this.children = children;
	}
}
