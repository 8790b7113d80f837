/*
 * Serializable pair of strings holding an image id and its URL, read and written only through
 * plain getters and setters.
 */
package com.evnetix.gywo.bean;

import java.io.Serializable;

@SuppressWarnings("serial")
public class InvitationImgList implements Serializable{
	private static final long serialVersionUID = 1L;
	private String imagesID;
	private String imagesUrl;
	
	public String getImagesID() {
		return imagesID;
	}
	public String getImagesUrl() {
		return imagesUrl;
	}
	public void setImagesID(String imagesID) {
		this.imagesID = imagesID;
	}
	public void setImagesUrl(String imagesUrl) {
		this.imagesUrl = imagesUrl;
	}
	
}
