package com.evnetix.gywo.activity;

import android.content.BroadcastReceiver;
import android.content.Context;
import android.content.Intent;

/**
 * 收到关闭广播 (点击大图) 时关闭图片放大页
 */
class CloseImgReceiver extends BroadcastReceiver {

	private final AmplifyImageActivity activity;

	CloseImgReceiver(AmplifyImageActivity activity) {
		this.activity = activity;
	}

	@Override
	public void onReceive(Context context, Intent intent) {
		activity.finish();
	}
}
