/*
 * Shows a title, a message and two buttons whose clicks the caller wires through setCancelListener
 * and setEnsureListener. The back key and outside taps do not close it, so the caller's handlers
 * must close it, for example through hideTip. showTip may be called again while the dialog is
 * showing to change the texts without showing it a second time.
 */
package com.evnetix.gywo.view;

import android.app.Dialog;
import android.content.Context;
import android.view.View;
import android.widget.TextView;

import com.evnetix.gywo.R;

/**
 * 提示框 (登录失效时的重新登录提示): 取消、确定按钮的点击交给调用方
 */
public class TipDialog extends Dialog {

	private TextView titleText;
	private TextView messageText;
	private TextView cancelButton;
	private TextView ensureButton;

	public TipDialog(Context context) {
		super(context, R.style.customDialog);
		setContentView(R.layout.dialog_tip);
		setCancelable(false);
		titleText = (TextView) findViewById(R.id.dialog_tip_title);
		messageText = (TextView) findViewById(R.id.dialog_tip_message);
		cancelButton = (TextView) findViewById(R.id.dialog_tokenerror_cancle);
		ensureButton = (TextView) findViewById(R.id.dialog_tokenerror_ensure);
	}

	public void setCancelListener(View.OnClickListener listener) {
		cancelButton.setOnClickListener(listener);
	}

	public void setEnsureListener(View.OnClickListener listener) {
		ensureButton.setOnClickListener(listener);
	}

	/**
	 * 显示提示; 为 null 的文字保持默认
	 */
	public void showTip(String title, String message, String cancelText, String ensureText) {
		if (title != null) {
			titleText.setText(title);
		}
		// Unlike the other texts, the message is always set, so passing null clears it.
		messageText.setText(message);
		if (cancelText != null) {
			cancelButton.setText(cancelText);
		}
		if (ensureText != null) {
			ensureButton.setText(ensureText);
		}
		// The isShowing check lets repeated calls only update the texts.
		if (!isShowing()) {
			show();
		}
	}

	public void hideTip() {
		if (isShowing()) {
			dismiss();
		}
	}
}
