/*
 * Shows the order number and the amount due after an order has been placed. The "number" and
 * "price" arguments are read in onCreate, before onViewReady puts them on screen. The button
 * clears the fragment back stack, sends a local broadcast that the order succeeded, and shows the
 * main bottom bar again.
 */
package com.evnetix.gywo.merchant.fragment.order;

import android.content.Intent;
import android.os.Bundle;
import android.support.v4.content.LocalBroadcastManager;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.TextView;

import com.evnetix.gywo.R;
import com.evnetix.gywo.util.AppUtils;
import com.evnetix.gywo.merchant.activity.MainMerchantActivity;
import com.evnetix.gywo.merchant.fragment.BaseFragment;
import com.evnetix.gywo.view.HeadView;

public class OrderSubmitSuccess extends BaseFragment {

    private HeadView headView;
    private TextView numberText;
    private TextView priceText;
    private TextView submitButton;

    private String orderNumber;
    private String totalPrice;

    @Override
    protected void onSetup() {
        super.onSetup();
        headView.setHeadText(null, 0, "提交订单成功", null, 0, null);
    }

    @Override
    protected void onViewReady(View view) {
        super.onViewReady(view);
        headView = (HeadView) view.findViewById(R.id.submit_success_head);
        numberText = (TextView) view.findViewById(R.id.submit_success_number);
        priceText = (TextView) view.findViewById(R.id.submit_success_price);
        submitButton = (TextView) view.findViewById(R.id.submit_success_btn);

        numberText.setText("订单编号: " + orderNumber);
        priceText.setText("应付总额: " + totalPrice);
        submitButton.setOnClickListener(this);
    }

    @Override
    public void onClick(View v) {
        super.onClick(v);
        if (AppUtils.isFastDoubleClick()) {
            return;
        }
        switch (v.getId()) {
        case R.id.submit_success_btn:
            // The entry count is read once, and one pop is queued for each entry, which removes
            // every fragment stacked on the main screen.
            int count = getActivity().getSupportFragmentManager().getBackStackEntryCount();
            for (int i = 0; i < count; i++) {
                getActivity().getSupportFragmentManager().popBackStack();
            }
            // Sent through LocalBroadcastManager, so only receivers registered in this app for
            // this action string get it.
            LocalBroadcastManager.getInstance(activityContext).sendBroadcast(
                    new Intent("com.evnetix.gywo.merchant.home.cartorder.succed"));
            MainMerchantActivity.showBottomBar();
            break;
        default:
            break;
        }
    }

    @Override
    public void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        orderNumber = getArguments().getString("number");
        totalPrice = getArguments().getString("price");
    }

    @Override
    public View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {
        View view = inflateView(R.layout.fragment_submit_success);
        onViewReady(view);
        return view;
    }

    @Override
    public void onActivityCreated(Bundle savedInstanceState) {
        super.onActivityCreated(savedInstanceState);
        onSetup();
    }

}
