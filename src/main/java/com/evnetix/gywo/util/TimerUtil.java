/*
 * Keeps one lazily created TimerUtil that holds a single MyTimerUtil slot shared by all callers.
 * createTimer reuses a running timer when the flag matches, swapping in the new callback, and
 * otherwise builds a new MyTimerUtil and drops the reference to the old one.
 */
package com.evnetix.gywo.util;

import com.nortalin.sdk.myinterface.MyTimerInterCallback;
import com.nortalin.sdk.util.MyTimerUtil;

/**
 * 定时器单例：同一 flag 且定时器已启动时只替换回调，否则新建定时器
 */
public class TimerUtil {


    /**
     * Static, unlike myTimerUtil; it records which caller's flag created the current timer.
     */
    private static int flag;
    private MyTimerUtil myTimerUtil;

    public static TimerUtil timerUtil;

    public static TimerUtil getInstence() {
        if (timerUtil == null) {
            timerUtil = new TimerUtil();
        }
        return timerUtil;
    }

    public MyTimerUtil createTimer(long delay, long period, MyTimerInterCallback callback, int mFlag) {
        if (myTimerUtil == null) {
            flag = mFlag;
            myTimerUtil = new MyTimerUtil(delay, period, callback);
        } else if (flag == mFlag) {

            // Same flag and isstarted() false: a new timer with the given delay and period
            // replaces the old one. Once it is started, only the callback changes, and the old
            // delay and period stay.
            if (!myTimerUtil.isstarted()) {
                myTimerUtil = new MyTimerUtil(delay, period, callback);
            } else {
                myTimerUtil.setCallback(callback);
            }
        } else {
            flag = mFlag;
            myTimerUtil = new MyTimerUtil(delay, period, callback);
        }

        return myTimerUtil;
    }

}
