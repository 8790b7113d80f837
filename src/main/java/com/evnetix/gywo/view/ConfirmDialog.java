/*
 * Confirm dialog with a message, an optional icon and two buttons. Every click closes it first. OK
 * reports to one of two listeners, while cancel reports only to OnDialogConfirmListener. When both
 * listeners are set, the two-button listener wins and ConfirmDialogListener is not called.
 */
package com.evnetix.gywo.view;

import android.app.Dialog;
import android.content.Context;
import android.view.View;
import android.widget.ImageView;
import android.widget.TextView;

import com.evnetix.gywo.R;

/**
 * 确认框: 取消关闭, 确定时通知监听
 */
public class ConfirmDialog extends Dialog implements View.OnClickListener {

	public interface ConfirmDialogListener {
		void onConfirm();
	}

	/**
	 * 需要知道用户选了哪个按钮时使用
	 */
	public interface OnDialogConfirmListener {
		void onDialogConfirm();

		void onDialogCancel();
	}

	private ImageView iconView;
	private TextView messageView;
	private TextView cancelButton;
	private TextView okButton;
	private ConfirmDialogListener listener;
	private OnDialogConfirmListener confirmListener;

	public ConfirmDialog(Context context) {
		super(context, R.style.customDialog);
		setContentView(R.layout.dialog_confirm);
		iconView = (ImageView) findViewById(R.id.dialog_confirm_icon);
		messageView = (TextView) findViewById(R.id.dialog_confirm_message);
		cancelButton = (TextView) findViewById(R.id.dialog_confirm_cancel);
		okButton = (TextView) findViewById(R.id.dialog_confirm_ok);
		cancelButton.setOnClickListener(this);
		okButton.setOnClickListener(this);
	}

	public void setMessage(String message) {
		messageView.setText(message);
	}

	public void setIcon(int resId) {
		iconView.setImageResource(resId);
		// The icon is made visible only here, so a dialog without setIcon keeps the layout's
		// initial visibility.
		iconView.setVisibility(View.VISIBLE);
	}

	public void setButtonText(String cancelText, String okText) {
		cancelButton.setText(cancelText);
		okButton.setText(okText);
	}

	public void setListener(ConfirmDialogListener listener) {
		this.listener = listener;
	}

	public void setOnDialogConfirmListener(OnDialogConfirmListener confirmListener) {
		this.confirmListener = confirmListener;
	}

	@Override
	public void onClick(View v) {
		// Every button closes the dialog before any listener runs.
		dismiss();
		if (v == okButton) {
			if (confirmListener != null) {
				confirmListener.onDialogConfirm();
			} else if (listener != null) {
				listener.onConfirm();
			}
		} else if (confirmListener != null) {
			confirmListener.onDialogCancel();
		}
	}
}
