/*
 * Reads the share URL from the reply's data object and shows it as a square QR code image on the
 * share page.
 */
package com.evnetix.gywo.merchant.fragment.user;

import com.alibaba.fastjson.JSON;
import com.alibaba.fastjson.JSONObject;
import com.evnetix.gywo.network.SubStringCallback;
import com.nortalin.sdk.ui.qrcode.QRCodeUtil;

/**
 * 由分享地址生成二维码
 */
class ShareUrlCallback extends SubStringCallback {

	private final MerchantUserQrsharedFragment fragment;

	ShareUrlCallback(MerchantUserQrsharedFragment fragment) {
		this.fragment = fragment;
	}

	@Override
	public void onSubSuccess(String json) {
		JSONObject data = JSON.parseObject(json).getJSONObject("data");
		if (data != null) {
			// The side is two thirds of the screen width in pixels; for example, a width of 1080
			// gives a 720 by 720 image.
			int size = fragment.getResources().getDisplayMetrics().widthPixels * 2 / 3;
			fragment.qrImageView.setImageBitmap(QRCodeUtil.createQRImage(data.getString("shareUrl"), size, size));
		}
	}

	@Override
	public void onSubFailure(String reason) {
		showSubFailureMessage(reason);
	}
}
