/*
 * Shows an icon and a message in a styled dialog that closes itself a fixed delay after show. Its
 * own dismiss listener then calls the AddCartListener, so the caller hears about any close, timed
 * or not.
 */
package com.evnetix.gywo.view;

import android.app.Dialog;
import android.content.Context;
import android.content.DialogInterface;
import android.widget.ImageView;
import android.widget.TextView;

import com.evnetix.gywo.R;

/**
 * 操作结果提示 (如加入购物车成功), 显示一秒后自动关闭, 关闭后通知监听
 */
public class AddCartDialog extends Dialog implements DialogInterface.OnDismissListener {

	public interface AddCartListener {
		void onAddCartDialogDismissed();
	}

	private static final long SHOW_MILLIS = 1000;

	private ImageView iconView;
	private TextView messageView;
	private AddCartListener listener;

	public AddCartDialog(Context context) {
		super(context, R.style.customDialog);
		setContentView(R.layout.dialog_add_cart);
		iconView = (ImageView) findViewById(R.id.dialog_addcart_icon);
		messageView = (TextView) findViewById(R.id.dialog_addcart_message);
		// Registering itself as the dismiss listener sends every close through onDismiss.
		setOnDismissListener(this);
	}

	public void setMessage(String message) {
		messageView.setText(message);
	}

	public void setIcon(int resId) {
		iconView.setImageResource(resId);
	}

	public void setListener(AddCartListener listener) {
		this.listener = listener;
	}

	@Override
	public void show() {
		super.show();
		// The delayed close is posted on the message view's queue. The isShowing check skips
		// dismiss if the dialog was already closed.
		messageView.postDelayed(new Runnable() {
			@Override
			public void run() {
				if (isShowing()) {
					dismiss();
				}
			}
		}, SHOW_MILLIS);
	}

	@Override
	public void onDismiss(DialogInterface dialog) {
		if (listener != null) {
			listener.onAddCartDialogDismissed();
		}
	}
}
