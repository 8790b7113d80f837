/*
 * Callback contract for a countdown timer that reports finish, cancellation and the seconds left.
 */
package com.nortalin.sdk.myinterface;

/**
 * 自定义计时器接口
 */
public interface MyTimerInterCallback {
	 public void timerFinish();//计时结束的调用
	 public void timerCancel();//计时停止的调用
	 public void timerLeft(long secondsLeft);//计时中的调用
}
