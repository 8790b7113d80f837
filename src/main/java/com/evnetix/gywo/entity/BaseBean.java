/*
 * Shared base for response beans: the state field is compared with the result-code constants
 * below, messageContent carries text and type is a number.
 */
package com.evnetix.gywo.entity;

import com.google.gson.annotations.Expose;

import java.io.Serializable;

public class BaseBean implements Serializable{


	public static String RESULT_SUCCESS = "success";
	public static String RESULT_TOKEN_ERROR="tokenError";
	public static String RESULT_TOKEN_PAST_DUE="tokenInvalid";
	public static String RESULT_SERVER_SIGN="server_sign";
	public static String RESULT_LOW_STOCKES="lowStocks";
	public static String App_Version_Invalid_Error = "appVersionInvalidError";
	public String state;
	public String messageContent;
	/**
	 * Only this field has Gson's Expose annotation, so a Gson built to exclude fields without
	 * Expose reads and writes type alone.
	 */
	@Expose
	public int type;

}
