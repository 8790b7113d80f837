/*
 * Styled wait dialog that neither back nor an outside tap can close, so only code can dismiss it.
 */
package com.evnetix.gywo.view;

import android.app.Dialog;
import android.content.Context;

import com.evnetix.gywo.R;

/**
 * 强制更新下载期间的等待框, 不可关闭
 */
public class ForceUpdateDialog extends Dialog {

	public ForceUpdateDialog(Context context) {
		super(context, R.style.customDialog);
		setContentView(R.layout.dialog_force_update);
		setCancelable(false);
		setCanceledOnTouchOutside(false);
	}
}
