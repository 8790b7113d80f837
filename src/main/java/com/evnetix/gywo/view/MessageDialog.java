/*
 * Reuses the confirm layout to show a fixed message with only the OK button, which closes the
 * dialog.
 */
package com.evnetix.gywo.view;

import android.app.Dialog;
import android.content.Context;
import android.view.View;
import android.widget.TextView;

import com.evnetix.gywo.R;

/**
 * 只有一个确定按钮的提示框
 */
public class MessageDialog extends Dialog implements View.OnClickListener {

	public MessageDialog(Context context, String message) {
		super(context, R.style.customDialog);
		setContentView(R.layout.dialog_confirm);
		((TextView) findViewById(R.id.dialog_confirm_message)).setText(message);
		// GONE removes the cancel button's space as well, so OK stands alone.
		findViewById(R.id.dialog_confirm_cancel).setVisibility(View.GONE);
		findViewById(R.id.dialog_confirm_ok).setOnClickListener(this);
	}

	public void showMessage() {
		show();
	}

	@Override
	public void onClick(View v) {
		dismiss();
	}
}
