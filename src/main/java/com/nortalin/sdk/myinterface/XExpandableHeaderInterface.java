/*
 * Contract for an expandable list's pinned group header. Implementers report a header state for
 * each group and child position, apply that state to the header view with an alpha value, and
 * store a click status for each group.
 */
package com.nortalin.sdk.myinterface;

import android.view.View;

public interface XExpandableHeaderInterface {
	public final static int PINNED_HEADER_GONE = 0;
	public final static int PINNED_HEADER_VISIBLE = 1;
	public final static int PINNED_HEADER_PUSHED_UP = 2;
	
	public int getTreeHeaderState(int groupPosition, int childPosition);	//标记目前的状态中
	public void setTreeHeaderState(View header, int groupPosition, int childPosition, int alpha);	//设置上面修改的状态

	//对头布局的点击事件进行响应，点击一次就展开,再次点击就关闭
	public int getHeadViewClickStatus(int groupPosition);
	public void setHeadViewClickStatus(int groupPosition,int clickStatus);
	
}
