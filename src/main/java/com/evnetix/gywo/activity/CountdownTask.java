/*
 * Timer task for the login screen's code button: each tick moves to the UI thread, lowers the
 * activity's countdown by one and shows it on the button; at zero, reset cancels the timer,
 * restores the start value of 60 and makes the button clickable again.
 */
package com.evnetix.gywo.activity;

import android.support.v4.content.ContextCompat;

import com.evnetix.gywo.R;

import java.util.TimerTask;

/**
 * 验证码重发倒计时: 每秒减一, 到零后恢复发送按钮
 */
class CountdownTask extends TimerTask {

	private final LoginActivity activity;

	CountdownTask(LoginActivity activity) {
		this.activity = activity;
	}

	@Override
	public void run() {
		// TimerTask runs on the timer's own thread, so the counter and button are touched only on
		// the UI thread.
		activity.runOnUiThread(new Runnable() {
			@Override
			public void run() {
				activity.countdown--;
				if (activity.countdown > 0) {
					activity.sendCodeButton.setText("重新发送(" + activity.countdown + ")");
				} else {
					reset(activity);
				}
			}
		});
	}

	/**
	 * 停止倒计时, 发送按钮恢复可点
	 */
	static void reset(LoginActivity activity) {
		if (activity.countdownTimer != null) {
			activity.countdownTimer.cancel();
		}
		activity.countdown = 60;
		activity.sendCodeButton.setText(R.string.login_code);
		activity.sendCodeButton.setTextColor(ContextCompat.getColor(activity, R.color.main_blue));
		activity.sendCodeButton.setClickable(true);
	}
}
