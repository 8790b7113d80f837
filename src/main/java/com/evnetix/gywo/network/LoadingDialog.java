/*
 * Builds a title-less dialog whose only content is a spinner on a transparent window; create and
 * getInstance both return a new instance on every call, and a touch outside does not close it.
 */
package com.evnetix.gywo.network;

import android.app.Dialog;
import android.content.Context;
import android.graphics.Color;
import android.graphics.drawable.ColorDrawable;
import android.view.Window;
import android.widget.ProgressBar;

/**
 * 请求期间的加载框
 */
public class LoadingDialog extends Dialog {

	public LoadingDialog(Context context) {
		super(context);
		// requestWindowFeature must run before setContentView, or Android throws.
		requestWindowFeature(Window.FEATURE_NO_TITLE);
		getWindow().setBackgroundDrawable(new ColorDrawable(Color.TRANSPARENT));
		setContentView(new ProgressBar(context));
		setCanceledOnTouchOutside(false);
	}

	public static LoadingDialog create(Context context) {
		return new LoadingDialog(context);
	}

	public static LoadingDialog getInstance(Context context) {
		return create(context);
	}

	@Override
	public void dismiss() {
		// 界面已关闭时不再处理
		try {
			super.dismiss();
		} catch (IllegalArgumentException e) {
			e.printStackTrace();
		}
	}
}
