/*
 * Maps an order status code to its display text and a colour resource id; codes outside 0 to 9
 * give 未知状态, and any code without its own colour uses orange.
 */
package com.evnetix.gywo.common;

import com.evnetix.gywo.R;

/**
 * 订单状态码的文字与颜色
 */
public class OrderStatusHelper {

	public static String getStatusText(int status) {
		switch (status) {
		case 0:
			return "代下单";
		case 1:
			return "待审核";
		case 2:
			return "待装箱";
		case 3:
			return "待发车";
		case 4:
			return "已审核";
		case 5:
			return "配送中";
		case 6:
			return "已送达";
		case 7:
			return "已收款";
		case 8:
			return "已作废";
		case 9:
			return "已完成";
		default:
			return "未知状态";
		}
	}

	/**
	 * 颜色资源 id
	 */
	public static int getStatusColor(int status) {
		// Returns an R.color id, which callers still resolve to a colour, e.g. with
		// ContextCompat.getColor.
		switch (status) {
		case 8:
			return R.color.order_cancle;
		case 9:
			return R.color.order_gray;
		case 1:
			return R.color.order_blue;
		default:
			return R.color.order_orange;
		}
	}
}
