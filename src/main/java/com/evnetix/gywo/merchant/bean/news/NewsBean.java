/*
 * Carries one message; NewsListAdapter shows title and createTime and reads readState for the
 * unread marker. Being Serializable, it can be put into a Bundle or Intent extra.
 */
package com.evnetix.gywo.merchant.bean.news;

import java.io.Serializable;

/**
 * 消息
 */
public class NewsBean implements Serializable {

	private static final long serialVersionUID = 1L;

	private String id;
	private String title;
	private String content;
	/**
	 * Held as a String and compared with "0" by equals, so a numeric 0 must be stored as that
	 * string.
	 */
	private String readState;	//0 未读
	private String createTime;

	public String getId() {
		return id;
	}

	public void setId(String id) {
		this.id = id;
	}

	public String getTitle() {
		return title;
	}

	public void setTitle(String title) {
		this.title = title;
	}

	public String getContent() {
		return content;
	}

	public void setContent(String content) {
		this.content = content;
	}

	public String getReadState() {
		return readState;
	}

	public void setReadState(String readState) {
		this.readState = readState;
	}

	public String getCreateTime() {
		return createTime;
	}

	public void setCreateTime(String createTime) {
		this.createTime = createTime;
	}
}
