/*
 * Named group of specification values. HomeListDetailBean holds a list of these groups for one
 * product.
 */
package com.evnetix.gywo.merchant.bean.home;

import java.util.ArrayList;

public class SpecificationsDataBean {

	private ArrayList<Specifications> data;
	private String name;
	public ArrayList<Specifications> getData() {
		return data;
	}
	public String getName() {
		return name;
	}
	public void setData(ArrayList<Specifications> data) {
		this.data = data;
	}
	public void setName(String name) {
		this.name = name;
	}
}
