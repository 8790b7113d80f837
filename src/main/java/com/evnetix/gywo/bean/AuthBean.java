/*
 * Plain holder for a name and a task sign. The getter swaps a null or empty sign for a fixed
 * fallback.
 */
package com.evnetix.gywo.bean;

import android.text.TextUtils;

@SuppressWarnings("serial")
public class AuthBean{
	private String name;
	private String task_sign;
	public String getName() {
		return name;
	}
	public String getTask_sign() {
		// TextUtils.isEmpty covers both null and "", so callers always get a non-empty string.
		return TextUtils.isEmpty(task_sign)?"sb":task_sign;
	}
	
	public void setName(String name) {
		this.name = name;
	}
	public void setTask_sign(String task_sign) {
		this.task_sign = task_sign;
	}
	
}
