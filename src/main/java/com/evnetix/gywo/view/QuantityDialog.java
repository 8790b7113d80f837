/*
 * Delete confirmation built on the confirm layout with a fixed question. Either button closes it,
 * and only OK reports to the listener.
 */
package com.evnetix.gywo.view;

import android.app.Dialog;
import android.content.Context;
import android.view.View;
import android.widget.TextView;

import com.evnetix.gywo.R;

/**
 * 删除购物车商品前的确认框
 */
public class QuantityDialog extends Dialog implements View.OnClickListener {

	public interface QuantityListener {
		void onDeleteConfirmed();
	}

	private TextView okButton;
	private QuantityListener listener;

	public QuantityDialog(Context context) {
		super(context, R.style.customDialog);
		setContentView(R.layout.dialog_confirm);
		((TextView) findViewById(R.id.dialog_confirm_message)).setText("确定删除该商品吗？");
		okButton = (TextView) findViewById(R.id.dialog_confirm_ok);
		okButton.setOnClickListener(this);
		findViewById(R.id.dialog_confirm_cancel).setOnClickListener(this);
	}

	/**
	 * Same as the constructor. The listener still has to be set before OK is tapped for the delete
	 * to be reported.
	 */
	public static QuantityDialog create(Context context) {
		return new QuantityDialog(context);
	}

	public void setListener(QuantityListener listener) {
		this.listener = listener;
	}

	@Override
	public void onClick(View v) {
		dismiss();
		if (v == okButton && listener != null) {
			listener.onDeleteConfirmed();
		}
	}
}
