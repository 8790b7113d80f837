/*
 * Receives the Qiniu upload token for the shop photo. It closes the add fragment's loading dialog
 * and passes the top-level uploadToken to uploadImage; on failure it also closes the dialog and
 * shows a message.
 */
package com.evnetix.gywo.partnership.fragment.merchant;

import android.widget.Toast;

import com.alibaba.fastjson.JSON;
import com.evnetix.gywo.network.SubStringCallback;

/**
 * 七牛上传凭证: with it the chosen shop photo is uploaded.
 */
class UploadTokenCallback extends SubStringCallback {
    private final PartnershipMerchantAddFragment fragment;

    UploadTokenCallback(PartnershipMerchantAddFragment fragment) {
        this.fragment = fragment;
    }

    @Override
    public void onSubSuccess(String json) {
        fragment.loadingDialog.dismiss();
        fragment.uploadImage(JSON.parseObject(json).getString("uploadToken"));
    }

    @Override
    public void onSubFailure(String reason) {
        fragment.loadingDialog.dismiss();
        Toast.makeText(fragment.activityContext, "获取上传图标的token失败，上传图片失败，请检查网络再进行尝试！", Toast.LENGTH_SHORT).show();
    }
}
