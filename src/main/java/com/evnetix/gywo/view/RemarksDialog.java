/*
 * Collects a free-text remark. The layout and button handlers are set up in the constructor, so no
 * onCreate step is needed. OK passes the trimmed input to the listener, while Cancel only closes
 * the dialog.
 */
package com.evnetix.gywo.view;

import android.app.Dialog;
import android.content.Context;
import android.view.View;
import android.widget.EditText;

import com.evnetix.gywo.R;

/**
 * 填写订单留言
 */
public class RemarksDialog extends Dialog implements View.OnClickListener {

	public interface RemarksListener {
		void onRemarksChanged(String remarks);
	}

	private EditText input;
	private RemarksListener listener;

	public RemarksDialog(Context context) {
		super(context, R.style.customDialog);
		setContentView(R.layout.dialog_remarks);
		input = (EditText) findViewById(R.id.dialog_remarks_input);
		findViewById(R.id.dialog_remarks_cancel).setOnClickListener(this);
		findViewById(R.id.dialog_remarks_ok).setOnClickListener(this);
	}

	public void setRemarksListener(RemarksListener listener) {
		this.listener = listener;
	}

	@Override
	public void onClick(View v) {
		// Either button closes the dialog. Nothing clears the field, so reshowing the same
		// instance keeps the earlier text.
		dismiss();
		if (v.getId() == R.id.dialog_remarks_ok && listener != null) {
			listener.onRemarksChanged(input.getText().toString().trim());
		}
	}
}
