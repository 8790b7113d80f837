/*
 * Notice record whose noticeList nests more notices of the same type.
 */
package com.evnetix.gywo.entity;

import java.io.Serializable;
import java.util.List;

public class NoticeBean implements Serializable {

	public String id;
	public String title;
	public String contact;
	public List<NoticeBean> noticeList;
}
