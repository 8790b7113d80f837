/*
 * Shows one order's name and price and lets the partner record that its cash was collected.
 * onCreate reads orderId, name and price from the arguments, onCreateView inflates the layout and
 * wires the views, and onActivityCreated fills the texts, so the arguments must be set before the
 * fragment is added. Tapping the button posts the stored partner login id and the order id, and
 * the reply goes to CashReceiptCallback. onAddCartDialogDismissed then leaves the page and tells
 * the optional CashFinishListener.
 */
package com.evnetix.gywo.partnership.fragment.delivery;

import android.os.Bundle;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.TextView;

import com.evnetix.gywo.R;
import com.evnetix.gywo.util.AppUtils;
import com.evnetix.gywo.util.PreferenceHelper;
import com.evnetix.gywo.merchant.fragment.BaseFragment;
import com.evnetix.gywo.network.HttpClient;
import com.evnetix.gywo.view.AddCartDialog;
import com.evnetix.gywo.view.HeadView;

import java.util.HashMap;
import java.util.Map;

// 配送收款fragment
public class DeliveryCashFragment extends BaseFragment implements AddCartDialog.AddCartListener{
	
	private HeadView headView; 					//标题栏
	
	private TextView cashButton; 					// 收款按钮
	private TextView nameText; 					// 订单名称
	private TextView priceText; 					// 订单价格
	
	private String orderId;			// 订单Id
	private String orderName;		//订单名称
	private String orderPrice; 			// 订单价格
	
	boolean finished=false;
	/**
	 * Null when the no-argument constructor is used, which is also the one the framework calls
	 * when it recreates the fragment; the dismiss handler checks for null before calling it.
	 */
	DeliveryCashFragment.CashFinishListener cashFinishListener;
	public DeliveryCashFragment() {
	}

	public DeliveryCashFragment(CashFinishListener cashFinishListener ) {
		this.cashFinishListener=cashFinishListener;
	}
	
	/**
	 * The partner id is read from the "user_partner_login_id" preference on each call; the reply
	 * is handed to CashReceiptCallback together with this fragment.
	 */
	private void submitCashReceipt() {

		String uId = PreferenceHelper.getInstance().getString("user_partner_login_id");
		Map<String, String> params = new HashMap<String, String>();
		params.put("uId", uId);
		params.put("orderId", orderId);
		HttpClient.request(activityContext, true, "http://203.0.113.10/api/partnerOrder/updateCashReceiptStatus",
				params, new CashReceiptCallback(
                        this));

	}
	

	protected void initData() {
		headView.setHeadText(getString(R.string.actionbar_back), HeadView.LEFT_BACK,
				"订单收款", null,HeadView.LEFT_GONE,
				new DeliveryCashHeadListener(this));
		nameText.setText(orderName);
		priceText.setText("￥" + AppUtils.formatPrice(orderPrice));

	}


	protected void initView(View view) {
		headView = (HeadView) view.findViewById(R.id.delivery_cash_head);
		nameText = (TextView) view.findViewById(R.id.delivery_cash_name);
		priceText = (TextView) view.findViewById(R.id.delivery_cash_price);
		cashButton = (TextView) view.findViewById(R.id.cash_btn);
		cashButton.setOnClickListener(this);
		
	}



	// 返回上一页并通知收款完成
	@Override
	public void onAddCartDialogDismissed() {
		// Pops this page first and then notifies; getActivity() must still return the hosting
		// activity here.
		getActivity().getSupportFragmentManager().popBackStack();
        if (cashFinishListener != null)
            cashFinishListener.onCashReceived();
	}

	@Override
	public void onActivityCreated(Bundle savedInstanceState) {
		super.onActivityCreated(savedInstanceState);
		initData();
	}

	@Override
	public void onClick(View v) {
		super.onClick(v);
		// A tap that AppUtils.isFastDoubleClick flags as a fast repeat returns before the switch,
		// so it sends no request.
		if (AppUtils.isFastDoubleClick())
			return;
		switch (v.getId()) {
			case R.id.cash_btn:
				submitCashReceipt();
				break;
			default:
				break;
		}
	}

	@Override
	public void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		// getArguments() returns null if no arguments were set, which would throw here; a missing
		// key leaves its field null.
		Bundle arguments = getArguments();
		orderId = arguments.getString("orderId");
		orderName = arguments.getString("name");
		orderPrice = arguments.getString("price");

	}

	@Override
	public View onCreateView(LayoutInflater inflater, ViewGroup container,
			Bundle savedInstanceState) {
		View view = inflater.inflate(R.layout.fragment_delivery_cash,
				container, false);
		initView(view);
		return view;
	}

	public interface CashFinishListener{
		public void onCashReceived();

	}

}
