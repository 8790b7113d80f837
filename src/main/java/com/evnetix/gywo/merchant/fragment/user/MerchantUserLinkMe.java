/*
 * Shows three contact numbers, for the delivery person, customer service and complaints, each with
 * a call icon. onViewReady binds the views and posts the user id and partner id from preferences
 * to the hotline endpoint through HotlineCallback. A tap on a call icon opens the phone dialer
 * with the matching number. Back from the header is handled by LinkMeBackListener.
 */
package com.evnetix.gywo.merchant.fragment.user;

import android.content.Intent;
import android.net.Uri;
import android.os.Bundle;
import android.text.TextUtils;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;
import android.widget.TextView;

import com.evnetix.gywo.R;
import com.evnetix.gywo.util.AppUtils;
import com.evnetix.gywo.util.PreferenceHelper;
import com.evnetix.gywo.merchant.fragment.BaseFragment;
import com.evnetix.gywo.network.HttpClient;
import com.evnetix.gywo.view.HeadView;

import java.util.HashMap;
import java.util.Map;

/**
 * 联系我们
 */
public class MerchantUserLinkMe extends BaseFragment {

	private HeadView headView;
	private ImageView sendmanCallView;//送货人电话呼叫
	private ImageView serviceCallView;//客服电话呼叫
	private ImageView reportCallView;//投诉电话呼叫
	TextView sendmanNameText;//送货人名字
	TextView sendmanPhoneText;//送货人电话

	TextView servicePhoneText;//客服电话

	TextView reportPhoneText;//投诉电话

	@Override
	public void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);

	}

	@Override
	public View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {
		View view = inflateView(R.layout.fragment_merchant_user_linkme);
		onViewReady(view);
		return view;
	}

	@Override
	public void onActivityCreated(Bundle savedInstanceState) {
		super.onActivityCreated(savedInstanceState);
		onSetup();
	}

	@Override
	protected void onSetup() {
		super.onSetup();
		// The left side shows the back label and routes its tap to LinkMeBackListener; the right
		// side is empty.
		headView.setHeadText(getString(R.string.actionbar_back), 1, "联系我们", null, 0, new LinkMeBackListener(this));
	}
	@Override
	protected void onViewReady(View contentView) {
		super.onViewReady(contentView);
		//头部信息
		headView = (HeadView) contentView.findViewById(R.id.user_qrshared_head);
		//送货人电话呼叫
		sendmanCallView = (ImageView) contentView.findViewById(R.id.user_linkme_sendmancall);
		//客服电话呼叫
		serviceCallView = (ImageView) contentView.findViewById(R.id.user_linkme_servicecall);
		//投诉电话呼叫
		reportCallView = (ImageView) contentView.findViewById(R.id.user_linkme_reportcall);
		//送货人名字
		sendmanNameText = (TextView) contentView.findViewById(R.id.user_linkme_sendmanname);
		//送货人电话
		sendmanPhoneText = (TextView) contentView.findViewById(R.id.user_linkme_sendmanphone);
		//客服电话
		servicePhoneText = (TextView) contentView.findViewById(R.id.user_linkme_servicephone);
		//投诉电话
		reportPhoneText = (TextView) contentView.findViewById(R.id.user_linkme_reportphone);
		sendmanCallView.setOnClickListener(this);
		serviceCallView.setOnClickListener(this);
		reportCallView.setOnClickListener(this);
		// The request starts as soon as the views are bound; the call taps read the text views at
		// tap time, so they use whatever text is there by then.
		loadHotline();
	}

	@Override
	public void onClick(View v) {
		super.onClick(v);
		if (!AppUtils.isFastClick()) {
			switch (v.getId()) {
				case R.id.user_linkme_sendmancall://配送员电话
					// ACTION_DIAL only fills in the dialer and does not place the call; an empty
					// number makes the tap do nothing, and the other two cases follow the same
					// rule.
					if(!TextUtils.isEmpty(sendmanPhoneText.getText().toString())){
						Intent intent = new Intent(Intent.ACTION_DIAL);
						intent.setData(Uri.parse("tel:"+sendmanPhoneText.getText().toString()));
						startActivity(intent);
					}
					break;
				case R.id.user_linkme_servicecall://客服电话
					if(!TextUtils.isEmpty(servicePhoneText.getText().toString())){
						Intent intent = new Intent(Intent.ACTION_DIAL);
						intent.setData(Uri.parse("tel:"+servicePhoneText.getText().toString()));
						startActivity(intent);
					}
					break;
				case R.id.user_linkme_reportcall://投诉电话
					if(!TextUtils.isEmpty(reportPhoneText.getText().toString())){
						Intent intent = new Intent(Intent.ACTION_DIAL);
						intent.setData(Uri.parse("tel:"+reportPhoneText.getText().toString()));
						startActivity(intent);
					}
					break;
			}
		}
	}

	/**
	 * 商户联系信息
	 */
	private void loadHotline(){
		Map<String, String> params = new HashMap<String, String>();//请求参数，请求用户id
		params.put("uId", PreferenceHelper.getInstance().getString("user_id"));
		// Both ids are read from preferences and sent as stored, with no check for empty values.
		params.put("partnerId", PreferenceHelper.getInstance().getString("partner_id"));
		HttpClient.post(activityContext, true, "http://203.0.113.10/api/manage/getHotline", params, new HotlineCallback(this));
	}
}
