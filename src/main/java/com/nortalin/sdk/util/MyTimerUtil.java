/*
 * Wraps a restartable Android CountDownTimer. onStart cancels any running timer and starts a new
 * one with the stored duration and interval, and each tick reports whole seconds left. Natural
 * expiry and a manual onFinish call both go through onFinish, which drops the timer, clears
 * started and notifies the callback.
 */
package com.nortalin.sdk.util;

import android.os.CountDownTimer;

import com.nortalin.sdk.myinterface.MyTimerInterCallback;

/**
 * 倒计时：onStart 开始，每个间隔回调剩余秒数（timerLeft），到时或 onFinish 时回调 timerFinish
 */
public class MyTimerUtil {

    private final long millisInFuture;
    private final long countDownInterval;
    private MyTimerInterCallback callback;
    private CountDownTimer timer;
    /**
     * True from onStart until onFinish runs.
     */
    private boolean started;

    public MyTimerUtil(long millisInFuture, long countDownInterval, MyTimerInterCallback callback) {
        this.millisInFuture = millisInFuture;
        this.countDownInterval = countDownInterval;
        this.callback = callback;
    }

    /**
     * 更换回调，传 null 则不再回调
     */
    public void setCallback(MyTimerInterCallback callback) {
        this.callback = callback;
    }

    public boolean isstarted() {
        return started;
    }

    /**
     * 从头开始计时（正在计时的先停掉）
     */
    public void onStart() {
        if (timer != null) {
            timer.cancel();
        }
        started = true;
        timer = new CountDownTimer(millisInFuture, countDownInterval) {
            @Override
            public void onTick(long millisUntilFinished) {
                if (callback != null) {
                    // Integer division truncates, so 4999 ms left reports 4.
                    callback.timerLeft(millisUntilFinished / 1000);
                }
            }

            @Override
            public void onFinish() {
                // Expiry goes through the outer onFinish so the state reset and the callback
                // happen in one place.
                MyTimerUtil.this.onFinish();
            }
        };
        timer.start();
    }

    /**
     * 结束计时并回调 timerFinish
     */
    public void onFinish() {
        if (timer != null) {
            timer.cancel();
            timer = null;
        }
        started = false;
        // A manual call fires timerFinish too, even when no timer was running.
        if (callback != null) {
            callback.timerFinish();
        }
    }
}
