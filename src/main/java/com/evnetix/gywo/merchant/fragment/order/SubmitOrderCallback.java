/*
 * Handles the reply to an order submission. A low-stock state keeps the user on the page, stores
 * the problem items and shows the stock warning icon. Any other successful reply clears the stored
 * user's cart, notifies the callback and broadcasts the cart-clean action. It then pushes the
 * success page with the order number and total.
 */
package com.evnetix.gywo.merchant.fragment.order;

import android.content.Intent;
import android.os.Bundle;
import android.support.v4.app.FragmentTransaction;
import android.support.v4.content.LocalBroadcastManager;
import android.view.View;
import android.widget.Toast;

import com.alibaba.fastjson.JSON;
import com.alibaba.fastjson.JSONObject;
import com.evnetix.gywo.R;
import com.evnetix.gywo.merchant.bean.order.OrderQuestionBean;
import com.evnetix.gywo.network.ResponsEnum;
import com.evnetix.gywo.network.SubStringCallback;
import com.evnetix.gywo.util.PreferenceHelper;

import java.util.List;

/**
 * 提交订单: 成功时清空购物车并显示提交成功页; 库存不足时记下问题商品, 提示修改商品清单
 */
class SubmitOrderCallback extends SubStringCallback {

	private final OrderInInformation fragment;

	SubmitOrderCallback(OrderInInformation fragment) {
		this.fragment = fragment;
	}

	@Override
	public void onSubSuccess(String json) {
		JSONObject reply = JSON.parseObject(json);
		// Low stock arrives as a successful reply, so the state field is checked before anything
		// is cleared.
		if (ResponsEnum.NetorkEnum.lowStocks.toString().equals(reply.getString("state"))) {
			List<OrderQuestionBean> questions = JSON.parseArray(reply.getString("data"), OrderQuestionBean.class);
			// Earlier problem items are dropped first, so only the latest reply's list remains.
			fragment.questionList.clear();
			if (questions != null) {
				fragment.questionList.addAll(questions);
			}
			fragment.inventoryFlag = true;
			fragment.inventoryErrorIcon.setVisibility(View.VISIBLE);
			Toast.makeText(fragment.activityContext, "部分商品库存不足，请修改商品清单", Toast.LENGTH_SHORT).show();
			return;
		}
		fragment.cartDao.clearCart(PreferenceHelper.getInstance().getString("user_id"));
		fragment.callback.onOrderSubmitted();
		LocalBroadcastManager.getInstance(fragment.activityContext).sendBroadcast(
				new Intent("com.evnetix.gywo.merchant.home.cartNumber.clean"));
		OrderSubmitSuccess success = new OrderSubmitSuccess();
		Bundle args = new Bundle();
		args.putString("number", reply.getString("orderNo"));
		args.putString("price", fragment.totalCost);
		success.setArguments(args);
		FragmentTransaction ft = fragment.getActivity().getSupportFragmentManager().beginTransaction();
		fragment.setTransactionAnimation(ft);
		// The success page is added over the order layout and placed on the back stack.
		ft.add(R.id.order_infomation_layout, success).addToBackStack(null).commit();
	}

	@Override
	public void onSubFailure(String reason) {
		Toast.makeText(fragment.activityContext, reason, Toast.LENGTH_SHORT).show();
	}
}
