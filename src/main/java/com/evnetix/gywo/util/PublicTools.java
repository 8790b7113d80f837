/*
 * Maps integer order states to display text and to color resources. getOrderState reads the
 * oderstuts string array from the app's main context, and setColorText puts that text on a
 * TextView. getOrderStateColor picks a color resource id on its own.
 */
package com.evnetix.gywo.util;

import android.widget.TextView;

import com.evnetix.gywo.R;
import com.nortalin.sdk.app.AppContext;

public class PublicTools {

	public static String getOrderState(int orderState) {
		String[] states = AppContext.mMainContext.getResources().getStringArray(
				R.array.oderstuts);
		String s = states[0];
		// Entry 0 is the fallback, so zero, negative or out-of-range states all return states[0].
		if (orderState > 0 && orderState < states.length) {
			s = states[orderState];
		}
		return s;
	}

	public static void setColorText(TextView textView, int orderState) {
		textView.setText(getOrderState(orderState));
	}

	public static int getOrderStateColor(int mOrderStutas) {
		// Returns a resource id, not a resolved color. States 1, 2, 3 and 5 are orange, 6, 7 and 9
		// are blue, 10 and 11 have their own colors, and any other value, such as 4 or 8, stays
		// gray.
		int mColor = R.color.order_gray;
		switch (mOrderStutas) {
		case 1:
			mColor = R.color.order_orange;
			break;
		case 2:
			mColor = R.color.order_orange;
			break;
		case 3:
			mColor = R.color.order_orange;
			break;
		case 5:
			mColor = R.color.order_orange;
			break;
		case 6:
			mColor = R.color.order_blue;
			break;
		case 7:
			mColor = R.color.order_blue;
			break;
		case 9:
			mColor = R.color.order_blue;
			break;
		case 10:
			mColor = R.color.order_allback;
			break;
		case 11:
			mColor = R.color.order_cancle;
			break;
		}
		return mColor;
	}
}
