/*
 * Carries the text of one request failure, fixed at construction.
 */
package com.evnetix.gywo.network;

/**
 * 请求失败的原因
 */
public class HttpError {

	private final String message;

	public HttpError(String message) {
		this.message = message;
	}

	public String getMessage() {
		return message;
	}
}
