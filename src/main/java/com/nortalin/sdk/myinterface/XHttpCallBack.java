/*
 * Listener for the HTTP request lifecycle. Every callback receives the request URL, success also
 * carries the response string, and failure also carries a code and an exception.
 */
package com.nortalin.sdk.myinterface;

public interface XHttpCallBack {
	public void preExecuteHttp(String requestUrlString);//每次请求执行前执行该方法
	public void succedExecuteHttp(String requestUrlString,String succedResultString);//请求成功
	public void failExecuteHttp(String requestUrlString, int failResultCode, Exception e);//请求失败，无论在哪里访问失败，都算失败返回
	public void cancleExecuteHttp(String requestUrlString);//请求被取消，无论什么原因
}
