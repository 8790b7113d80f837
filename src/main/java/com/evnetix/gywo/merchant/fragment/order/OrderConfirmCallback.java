/*
 * Reply handler for confirming receipt: success hides the confirm button and shows the receipt
 * dialog. Failure makes the button clickable and blue again and shows the reason.
 */
package com.evnetix.gywo.merchant.fragment.order;

import android.support.v4.content.ContextCompat;
import android.view.View;
import android.widget.Toast;

import com.evnetix.gywo.R;
import com.evnetix.gywo.network.SubStringCallback;

/**
 * 确认收货: 成功后提示并去掉确认按钮, 失败时恢复按钮
 */
class OrderConfirmCallback extends SubStringCallback {

	private final MerchantOrdersDetailFragment fragment;

	OrderConfirmCallback(MerchantOrdersDetailFragment fragment) {
		this.fragment = fragment;
	}

	@Override
	public void onSubSuccess(String json) {
		fragment.confirmButton.setVisibility(View.GONE);
		fragment.showReceiptDialog();
	}

	@Override
	public void onSubFailure(String reason) {
		// Restores the button so the user can retry the confirmation.
		fragment.confirmButton.setClickable(true);
		fragment.confirmButton.setBackgroundColor(ContextCompat.getColor(fragment.activityContext, R.color.main_blue));
		Toast.makeText(fragment.activityContext, reason, Toast.LENGTH_SHORT).show();
	}
}
