/*
 * Finishes an avatar upload to Qiniu for either the add or the detail employee fragment, depending
 * on which constructor was used. A failed response or a missing result body shows a retry message;
 * otherwise the returned key is stored on that fragment.
 */
package com.evnetix.gywo.partnership.fragment.manages;

import android.widget.Toast;

import com.qiniu.android.http.ResponseInfo;
import com.qiniu.android.storage.UpCompletionHandler;

import org.json.JSONObject;

/**
 * 员工头像上传到七牛完成: the key becomes the employee's image (new or edited employee).
 */
class UploadCallback implements UpCompletionHandler {
    /**
     * Each constructor sets one of these two fields and leaves the other null; that null decides
     * the branch taken below.
     */
    private PartnershipEmployeesAddFragment addFragment;
    private PartnershipEmployeesDetailFragment detailFragment;

    UploadCallback(PartnershipEmployeesAddFragment fragment) {
        this.addFragment = fragment;
    }

    UploadCallback(PartnershipEmployeesDetailFragment fragment) {
        this.detailFragment = fragment;
    }

    @Override
    public void complete(String key, ResponseInfo info, JSONObject result) {
        if (!info.isOK() || result == null) {
            Toast.makeText(addFragment != null ? addFragment.activityContext : detailFragment.activityContext,
                    "图片上传失败，请重新拍照或从相册获取！", Toast.LENGTH_SHORT).show();
            return;
        }
        if (addFragment != null) {
            // The key is read from the result body rather than taken from the key argument.
            addFragment.imagePath = result.optString("key");
        } else {
            detailFragment.image = result.optString("key");
        }
    }
}
