/*
 * Holds the merchant's profile: avatar image, contact phone, merchant name, position and email.
 * Implementing Serializable lets it be written with Java serialization, and the fixed
 * serialVersionUID keeps stored copies readable while fields stay compatible.
 */
package com.evnetix.gywo.merchant.bean.user;

import java.io.Serializable;

/**
 * 商户用户信息 (本地缓存于 merchantmessage)
 */
public class UserInformation implements Serializable {

	private static final long serialVersionUID = 1L;

	private String image;			//头像
	private String contactMobile;	//联系电话
	private String name;			//商户名称
	private String contactPosition;	//职位
	private String contactEmail;	//邮箱

	public String getImage() {
		return image;
	}

	public void setImage(String image) {
		this.image = image;
	}

	public String getContactMobile() {
		return contactMobile;
	}

	public void setContactMobile(String contactMobile) {
		this.contactMobile = contactMobile;
	}

	public String getName() {
		return name;
	}

	public void setName(String name) {
		this.name = name;
	}

	public String getContactPosition() {
		return contactPosition;
	}

	public void setContactPosition(String contactPosition) {
		this.contactPosition = contactPosition;
	}

	public String getContactEmail() {
		return contactEmail;
	}

	public void setContactEmail(String contactEmail) {
		this.contactEmail = contactEmail;
	}
}
