/*
 * Shows the number and total of a just-submitted order and returns the user to the main screen.
 * onCreate reads both strings from the arguments before onCreateView binds the views, so
 * onViewReady can write them straight into the labels.
 */
package com.evnetix.gywo.partnership.fragment.AgencyOrders;

import android.content.Intent;
import android.os.Bundle;
import android.support.v4.content.LocalBroadcastManager;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.TextView;

import com.evnetix.gywo.R;
import com.evnetix.gywo.util.AppUtils;
import com.evnetix.gywo.merchant.fragment.BaseFragment;
import com.evnetix.gywo.partnership.activity.MainPartnershipActivity;
import com.evnetix.gywo.view.HeadView;

public class AgeOrderSubmitSuccess extends BaseFragment {
	private HeadView headView;
	private TextView numberText, priceText, confirmButton;
	private String orderNumber, orderPrice;

	@Override
	protected void onSetup() {
		super.onSetup();
		// The header shows only the title and hides the back control.
		headView.setHeadText(null, HeadView.LEFT_GONE, "提交订单成功", null, HeadView.LEFT_GONE,
				null);
	}

	@Override
	protected void onViewReady(View contentView) {
		super.onViewReady(contentView);
		headView = (HeadView) contentView
				.findViewById(R.id.agesubmit_success_head);
		numberText = (TextView) contentView
				.findViewById(R.id.agesubmit_success_number);
		priceText = (TextView) contentView
				.findViewById(R.id.agesubmit_success_price);
		confirmButton = (TextView) contentView
				.findViewById(R.id.agesubmit_success_btn);
		numberText.setText("订单编号: " + this.orderNumber);
		priceText.setText("应付总额: " + this.orderPrice);
		confirmButton.setOnClickListener(this);
	}

	@Override
	public void onActivityCreated(Bundle savedInstanceState) {
		super.onActivityCreated(savedInstanceState);
		onSetup();
	}

	@Override
	public void onClick(View v) {
		super.onClick(v);
		if (!AppUtils.isFastClick()) {
			switch (v.getId()) {
			case R.id.agesubmit_success_btn:
				// The count is read once before the loop because popBackStack is asynchronous and
				// the count does not fall until the pops run. One pop is queued per entry, which
				// clears every fragment added to the back stack. After that the fragment
				// broadcasts "ageorders_success" and shows the main button bar again.
				int count = getActivity().getSupportFragmentManager()
						.getBackStackEntryCount();
				for (int i = 0; i < count; i++) {
					getActivity().getSupportFragmentManager().popBackStack();
				}
				LocalBroadcastManager.getInstance(activityContext)
						.sendBroadcast(new Intent("ageorders_success"));
				MainPartnershipActivity.showButtonBar();
				break;
			}
		}

	}

	@Override
	public void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		orderNumber = getArguments().getString("number");
		orderPrice = getArguments().getString("price");
	}

	@Override
	public View onCreateView(LayoutInflater inflater, ViewGroup container,
			Bundle savedInstanceState) {
		View view = inflateView(R.layout.fragment_agesubmit_success);
		onViewReady(view);
		return view;
	}

}
