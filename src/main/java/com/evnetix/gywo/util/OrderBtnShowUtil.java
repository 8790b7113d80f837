/*
 * Chooses which of an order screen's two buttons to show from order fields, then applies that
 * choice. showBtn gets a BtnShowStatus from getBtnShowStatus and sets each button's visibility. It
 * also sets the left button's cancel text through AppContext.mMainContext and returns the status
 * for the caller.
 */
package com.evnetix.gywo.util;

import android.view.View;
import android.widget.Button;

import com.evnetix.gywo.R;
import com.nortalin.sdk.app.AppContext;

public class OrderBtnShowUtil {
	public enum BtnShowStatus {
		/**
		 * 不显示任何button
		 */
		Default,// 不显示任何button
		/**
		 * 支付订单
		 */
		CanPay,// 支付订单
		/**
		 * 订单可以取消
		 */
		CanCancle,// 取消订单
		/**
		 * 可以进行支付和取消订单操作
		 */
		CanPayAndCancel,// 支付和取消订单
		/**
		 * 退款操作
		 */
		DrawBack// 退款操作
	}

	/**
	 * Only status 1 with mPay 0 maps to CanPayAndCancel, and every other input yields Default.
	 * mOrderTypes, mCancel and mRefund do not affect the result, so of the five constants only
	 * Default and CanPayAndCancel come out of this method.
	 */
	private static BtnShowStatus getBtnShowStatus(int mOrderStutas,
			int mOrderTypes, int mPay, int mCancel, int mRefund) {
		BtnShowStatus btnShowStatus = BtnShowStatus.Default;
		if (mOrderStutas == 1 && mPay == 0) {// 待付款，可以取消，可以付款
			btnShowStatus = BtnShowStatus.CanPayAndCancel;
		}
		return btnShowStatus;
	}

	public static BtnShowStatus showBtn(Button leftBtn, Button rightBtn,
			int mOrderStutas, int mOrderTypes, int mPay, int mCancel,
			int mRefund) {
		BtnShowStatus btnShowStatus = getBtnShowStatus(mOrderStutas,
				mOrderTypes, mPay, mCancel, mRefund);
		// The right button's text is never set here, so it keeps whatever label it already has.
		// The left button, whenever it is shown, is relabelled as cancel.
		switch (btnShowStatus) {
			case Default:
				leftBtn.setVisibility(View.GONE);
				rightBtn.setVisibility(View.GONE);
				break;

			case CanPay:
				leftBtn.setVisibility(View.GONE);
				rightBtn.setVisibility(View.VISIBLE);
				break;
			case CanCancle:
				leftBtn.setText(AppContext.mMainContext
						.getString(R.string.order_detail_btn_cancel));
				leftBtn.setVisibility(View.VISIBLE);
				rightBtn.setVisibility(View.GONE);
				break;
			case CanPayAndCancel:
				leftBtn.setText(AppContext.mMainContext
						.getString(R.string.order_detail_btn_cancel));
				leftBtn.setVisibility(View.VISIBLE);
				rightBtn.setVisibility(View.VISIBLE);
				break;
			case DrawBack:
				leftBtn.setVisibility(View.GONE);
				rightBtn.setVisibility(View.GONE);
				break;
		}
		return btnShowStatus;
	}

}
