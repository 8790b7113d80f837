/*
 * Shows a share QR image: onViewReady binds the header and image view, then posts the stored user
 * id to the share-URL endpoint with ShareUrlCallback, and onSetup adds the back header through
 * QrsharedBackListener.
 */
package com.evnetix.gywo.merchant.fragment.user;

import android.os.Bundle;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;

import com.evnetix.gywo.R;
import com.evnetix.gywo.util.PreferenceHelper;
import com.evnetix.gywo.merchant.fragment.BaseFragment;
import com.evnetix.gywo.network.HttpClient;
import com.evnetix.gywo.view.HeadView;

import java.util.HashMap;
import java.util.Map;

/**
 * 二维码分享
 */
public class MerchantUserQrsharedFragment extends BaseFragment {

	private HeadView headView;
	ImageView qrImageView;


	@Override
	public void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);

	}

	@Override
	public View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {
		View view = inflateView(R.layout.fragment_merchant_user_qrshared);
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
		headView.setHeadText(getString(R.string.actionbar_back), 1, "宣传分享", null, 0, new QrsharedBackListener(this));
	}
	@Override
	protected void onViewReady(View contentView) {
		super.onViewReady(contentView);
		headView = (HeadView) contentView.findViewById(R.id.user_qrshared_head);
		qrImageView = (ImageView) contentView.findViewById(R.id.user_qrshared_qrimage);
		// Called from onViewReady inside onCreateView, so the request is already under way before
		// onActivityCreated runs onSetup.
		loadShareUrl();
	}

	/**
	 * 获取二维码分享信息
	 */
	private void loadShareUrl(){
		Map<String, String> params = new HashMap<>();//请求参数，请求用户id
		params.put("uId", PreferenceHelper.getInstance().getString("user_id"));
		HttpClient.post(activityContext, true, "http://203.0.113.10/api/manage/getShareUrl", params, new ShareUrlCallback(this));
	}
}
