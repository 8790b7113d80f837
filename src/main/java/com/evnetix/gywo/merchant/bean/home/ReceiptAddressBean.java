/*
 * Carries one receipt address: receiver, phone, detail text and a default flag. Being
 * Serializable, it can be put into a Bundle or Intent extra; AddressListAdapter and AddressAdapter
 * both bind it.
 */
package com.evnetix.gywo.merchant.bean.home;

import java.io.Serializable;

/**
 * 收货地址
 */
public class ReceiptAddressBean implements Serializable {

	/**
	 * A fixed value keeps serialized instances readable across compatible field changes.
	 */
	private static final long serialVersionUID = 1L;

	private String id;
	private String name;				//收货人
	private String phone;				//收货人电话
	private String addressdetails;		//地址
	/**
	 * AddressListAdapter compares this with 1; any other value shows no default label.
	 */
	private int defaultstate;			//1 默认地址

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

	public String getPhone() {
		return phone;
	}

	public void setPhone(String phone) {
		this.phone = phone;
	}

	public String getAddressdetails() {
		return addressdetails;
	}

	public void setAddressdetails(String addressdetails) {
		this.addressdetails = addressdetails;
	}

	public int getDefaultstate() {
		return defaultstate;
	}

	public void setDefaultstate(int defaultstate) {
		this.defaultstate = defaultstate;
	}
}
