/*
 * Handles the code request: success shows the sent message while the countdown keeps running;
 * failure shows the reason and resets the countdown so the button can be pressed again at once.
 */
package com.evnetix.gywo.activity;

import android.widget.Toast;

import com.evnetix.gywo.R;
import com.evnetix.gywo.network.SubStringCallback;

/**
 * 获取登录验证码: 成功提示已发送, 失败提示原因并恢复发送按钮
 */
class SendCodeCallback extends SubStringCallback {

	private final LoginActivity activity;

	SendCodeCallback(LoginActivity activity) {
		this.activity = activity;
	}

	@Override
	public void onSubSuccess(String json) {
		Toast.makeText(activity, R.string.login_code_sent, Toast.LENGTH_SHORT).show();
	}

	@Override
	public void onSubFailure(String reason) {
		Toast.makeText(activity, reason, Toast.LENGTH_SHORT).show();
		CountdownTask.reset(activity);
	}
}
