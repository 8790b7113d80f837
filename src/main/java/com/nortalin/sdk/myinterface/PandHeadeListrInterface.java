/*
 * Contract for a list with a pinned header: it reports one of three header states for each
 * position and fills in the header view with an alpha value.
 */
package com.nortalin.sdk.myinterface;

import android.view.View;

//ListView的sideBar的设置
public interface PandHeadeListrInterface {
	public static final int PINNED_HEADER_GONE=0;
	public static final int PINNED_HEADER_VISIBLE=1;
	public static final int PINNED_HEADER_PUSHED_UP=2;
	
	public int getPinnedHeaderState(int position);//这个返回值三种状态0,1,2
	public void configurePinnedHeader(View header,int position,int alpha);//需要显示的时候调用方法，这里设置更改后的数据
	
	
}
