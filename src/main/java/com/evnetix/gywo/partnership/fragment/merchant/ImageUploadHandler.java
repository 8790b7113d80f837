/*
 * Completes a shop photo upload to Qiniu. When the response is OK and has a body, the key from
 * that body becomes the add fragment's imageUrl; otherwise a toast asks for a new photo and
 * imageUrl keeps its old value.
 */
package com.evnetix.gywo.partnership.fragment.merchant;

import android.widget.Toast;

import com.qiniu.android.http.ResponseInfo;
import com.qiniu.android.storage.UpCompletionHandler;

import org.json.JSONObject;

/**
 * 商铺照片上传到七牛完成: the key becomes the merchant's image.
 */
class ImageUploadHandler implements UpCompletionHandler {
    private final PartnershipMerchantAddFragment fragment;

    ImageUploadHandler(PartnershipMerchantAddFragment fragment) {
        this.fragment = fragment;
    }

    @Override
    public void complete(String key, ResponseInfo info, JSONObject result) {
        if (!info.isOK() || result == null) {
            Toast.makeText(fragment.activityContext, "图片上传失败，请重新拍照或从相册获取！", Toast.LENGTH_SHORT).show();
            return;
        }
        fragment.imageUrl = result.optString("key");
    }
}
