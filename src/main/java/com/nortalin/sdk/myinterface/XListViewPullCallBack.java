/*
 * Two no-argument callbacks, one for pulling down and one for pulling up.
 */
package com.nortalin.sdk.myinterface;

public interface XListViewPullCallBack {
	public void onStartPullDownBack();
	public void onStratPullUpBack();
}
