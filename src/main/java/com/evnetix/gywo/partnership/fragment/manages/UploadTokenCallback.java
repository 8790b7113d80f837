/*
 * Receives a Qiniu upload token for an avatar chosen on the add or detail employee fragment. It
 * closes that fragment's loading dialog and passes the token to the fragment's uploadImage. On
 * failure the dialog is closed as well and a network message is shown.
 */
package com.evnetix.gywo.partnership.fragment.manages;

import android.widget.Toast;

import com.alibaba.fastjson.JSON;
import com.evnetix.gywo.network.SubStringCallback;

/**
 * 七牛上传凭证: with it the chosen avatar (new or edited employee) is uploaded.
 */
class UploadTokenCallback extends SubStringCallback {
    /**
     * Only the field set by the chosen constructor is non-null; the null checks below use it to
     * pick the fragment.
     */
    private PartnershipEmployeesAddFragment addFragment;
    private PartnershipEmployeesDetailFragment detailFragment;

    UploadTokenCallback(PartnershipEmployeesAddFragment fragment) {
        this.addFragment = fragment;
    }

    UploadTokenCallback(PartnershipEmployeesDetailFragment fragment) {
        this.detailFragment = fragment;
    }

    @Override
    public void onSubSuccess(String json) {
        // The token is read from the top-level uploadToken field, not from data as in the other
        // replies.
        String token = JSON.parseObject(json).getString("uploadToken");
        if (addFragment != null) {
            addFragment.loadingDialog.dismiss();
            addFragment.uploadImage(token);
        } else {
            detailFragment.loadingDialog.dismiss();
            detailFragment.uploadImage(token);
        }
    }

    @Override
    public void onSubFailure(String reason) {
        // The dialog is closed on failure too, so it does not stay over the page.
        if (addFragment != null) {
            addFragment.loadingDialog.dismiss();
        } else {
            detailFragment.loadingDialog.dismiss();
        }
        Toast.makeText(addFragment != null ? addFragment.activityContext : detailFragment.activityContext,
                "获取上传图标的token失败，上传图片失败，请检查网络再进行尝试！", Toast.LENGTH_SHORT).show();
    }
}
