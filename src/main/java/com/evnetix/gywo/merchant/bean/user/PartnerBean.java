/*
 * Plain holder for a supplier company's name, province, city and street address. Unlike the other
 * beans here it does not implement Serializable, so it cannot be put into a Bundle as one.
 */
package com.evnetix.gywo.merchant.bean.user;

/**
 * 商户的供货公司
 */
public class PartnerBean {

	private String name;		//公司名称
	private String province;	//省
	private String city;		//市
	private String address;		//详细地址

	public String getName() {
		return name;
	}

	public void setName(String name) {
		this.name = name;
	}

	public String getProvince() {
		return province;
	}

	public void setProvince(String province) {
		this.province = province;
	}

	public String getCity() {
		return city;
	}

	public void setCity(String city) {
		this.city = city;
	}

	public String getAddress() {
		return address;
	}

	public void setAddress(String address) {
		this.address = address;
	}
}
