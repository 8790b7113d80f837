/*
 * Runs when the start screen's animation ends, opening the login screen and finishing the start
 * screen so Back does not return to it.
 */
package com.evnetix.gywo.activity;

import android.animation.Animator;
import android.animation.AnimatorListenerAdapter;
import android.content.Intent;

/**
 * 启动动画结束后进入登录
 */
class AnimatorEndListener extends AnimatorListenerAdapter {

	private final StartActivity activity;

	AnimatorEndListener(StartActivity activity) {
		this.activity = activity;
	}

	@Override
	public void onAnimationEnd(Animator animation) {
		activity.startActivity(new Intent(activity, LoginActivity.class));
		activity.finish();
	}
}
