/*
 * Serializable specification value paired with its id string. It fills the lists held by
 * SpecificationsDataBean.
 */
package com.evnetix.gywo.merchant.bean.home;

import java.io.Serializable;

@SuppressWarnings("serial")
public class Specifications implements  Serializable{
	private static final long serialVersionUID = 1L;
	private String value;
	private String mId;
	public String getValue() {
		return value;
	}

	public String getmId() {
		return mId;
	}

	public void setValue(String value) {
		this.value = value;
	}

	public void setmId(String mId) {
		this.mId = mId;
	}

}
