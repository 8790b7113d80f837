/*
 * Two int ids, 0 and 1, that tell the login and reset-password timers apart.
 */
package com.evnetix.gywo.staticclass;

public class StaticTimerFlag {

    // 登录循环计数器
    public static final int TIMER_FLAG_LOGIN = 0;

    // 重置密码循环计数器
    public static final int TIMER_FLAG_RESETPASS = 1;

}
