/*
 * Gesture lock callback whose single method takes an int code; the four constants declared here
 * name the possible outcomes of setting a pattern.
 */
package com.nortalin.sdk.myinterface;

/**
 * 手势密码锁的回调
 */
public interface XGuestureLockCallback {
	public static final int POINT_LENGTH_SHORT = 1;//密码设置时候的点过短
	public static final int TWICE_NOT_SAME = 2;//两次手势不一样
	public static final int TWICE_LINE_SAME = 3;//两次手势一样
	public static final int FIRST_LINE_OVER = 4;//第一次设置完成，去设置第二次
	
	public void onXGuestureLockCallback(int pointLine);
}
