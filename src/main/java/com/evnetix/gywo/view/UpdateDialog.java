/*
 * Shows a version-update prompt with a title, a body and two buttons whose clicks the caller
 * supplies. The show overload sets all four texts each time and decides whether the back key and
 * outside taps may close the dialog.
 */
package com.evnetix.gywo.view;

import android.app.Dialog;
import android.content.Context;
import android.view.View;
import android.widget.TextView;

import com.evnetix.gywo.R;

/**
 * 版本更新提示: 取消 (强制更新时为退出)、更新按钮的点击交给调用方
 */
public class UpdateDialog extends Dialog {

	private TextView titleText;
	private TextView contentText;
	private TextView cancelButton;
	private TextView ensureButton;

	public UpdateDialog(Context context) {
		super(context, R.style.customDialog);
		setContentView(R.layout.dialog_update);
		titleText = (TextView) findViewById(R.id.dialog_update_title);
		contentText = (TextView) findViewById(R.id.dialog_update_content);
		cancelButton = (TextView) findViewById(R.id.dialog_update_cancle);
		ensureButton = (TextView) findViewById(R.id.dialog_update_ensure);
	}

	public void setCancelClickListener(View.OnClickListener listener) {
		cancelButton.setOnClickListener(listener);
	}

	public void setEnsureClickListener(View.OnClickListener listener) {
		ensureButton.setOnClickListener(listener);
	}

	/**
	 * @param cancelable 可否点击外部或返回键关闭 (强制更新时不可)
	 */
	public void show(String title, String content, String cancelText, String ensureText, boolean cancelable) {
		titleText.setText(title);
		contentText.setText(content);
		cancelButton.setText(cancelText);
		ensureButton.setText(ensureText);
		// Both flags follow cancelable, so with false (a forced update) the dialog can only be
		// left through the buttons' handlers.
		setCancelable(cancelable);
		setCanceledOnTouchOutside(cancelable);
		show();
	}
}
