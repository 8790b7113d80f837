/*
 * Message record whose data field holds more MsgBean entries, so one type serves as both item and
 * list.
 */
package com.evnetix.gywo.entity;

import java.io.Serializable;
import java.util.List;

public class MsgBean implements Serializable{

	public String title;
	public String id;
	public String detail;
	public String createTime;
	public String partnerName;
	public List<MsgBean> data;
	
}
