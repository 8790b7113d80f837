/*
 * Shows the logged-in merchant's profile and lets the user replace the avatar or open the password
 * screen. On open it fetches the merchant info, caches the avatar key, name and contact phone in
 * shared preferences, and fills the views. Tapping the avatar opens a picker. Its result reaches
 * onActivityResult, which stores the first photo's path in filePath, fetches a Qiniu upload token
 * if token is still empty, and then calls updateIngImage. That method uploads the file, shows the
 * returned key as the new avatar, and posts the key to the server, caching it again on success.
 */
package com.evnetix.gywo.a_new.activity.person;

import android.app.ProgressDialog;
import android.content.Intent;
import android.os.Bundle;
import android.text.TextUtils;
import android.view.View;
import android.widget.TextView;

import com.evnetix.gywo.R;
import com.evnetix.gywo.a_new.base.BaseActivity;
import com.evnetix.gywo.a_new.bean.LoginBean;
import com.evnetix.gywo.a_new.config.AppConfig;
import com.evnetix.gywo.activity.App;
import com.evnetix.gywo.enums.head.HeadClick;
import com.evnetix.gywo.http.MyRequestCallBack;
import com.evnetix.gywo.interfaces.headview.HeadViewClickCallback;
import com.evnetix.gywo.staticclass.UserShared;
import com.evnetix.gywo.util.JsonUtils;
import com.evnetix.gywo.util.MLog;
import com.evnetix.gywo.view.BackHeadView;
import com.evnetix.gywo.view.CircleImageView;
import com.nostra13.universalimageloader.core.ImageLoader;
import com.photoselector.model.PhotoModel;
import com.qiniu.android.http.ResponseInfo;
import com.qiniu.android.storage.UpCompletionHandler;
import com.qiniu.android.storage.UploadManager;
import com.nortalin.sdk.util.SharedUtil;

import java.io.File;
import java.util.List;

import org.json.JSONException;
import org.json.JSONObject;
import org.xutils.http.HttpMethod;
import org.xutils.view.annotation.Event;
import org.xutils.view.annotation.ViewInject;

public class MyInfoActivity extends BaseActivity{
    /**
     * Ties the picker launched from the avatar to the matching branch in onActivityResult.
     */
    private static final int REQUEST_IMAGE = 999;

    @ViewInject(R.id.head) BackHeadView head;
    @ViewInject(R.id.civ_header) CircleImageView civ_header;//头像
    @ViewInject(R.id.tv_name) TextView tv_name;
    @ViewInject(R.id.tv_mchName) TextView tv_mchName;
    @ViewInject(R.id.tv_mobile) TextView tv_mobile;
    @ViewInject(R.id.tv_address_details) TextView tv_address_details;

    @Override
    protected void initView(Bundle savedInstanceState) {
        setContentView(R.layout.activity_new_person);
    }

    @Override
    protected void addListener() {
        setMsTheme();
        head.setBack(1,"我的资料", new HeadViewClickCallback() {
            @Override
            public void onClickBack(HeadClick type) {
                finish();
            }
        });

        getNetData("/api/app/merchant/mchinfo/findLoginMchInfo", getParamsMap(), new MyRequestCallBack() {
            @Override
            public void succeed(String result) {
                LoginBean bean = JsonUtils.parseJson(result, LoginBean.class).data;
                // The cache is rewritten from the server copy every time this screen opens, so
                // values stored earlier are overwritten.
                SharedUtil.writeStringMethod(UserShared.FILE_NAME, UserShared.USER_AVATAR,bean.mchImage);
                SharedUtil.writeStringMethod(UserShared.FILE_NAME, UserShared.USER_NAME,bean.mchName);
                SharedUtil.writeStringMethod(UserShared.FILE_NAME, UserShared.USER_PHONE,bean.mchContactMobile);

                tv_name.setText(bean.mchName);//客户名称
                tv_mchName.setText(bean.mchContactName);//联系人
                tv_mobile.setText(bean.mchContactMobile);//手机号
                tv_address_details.setText(bean.mchAddressDetail);//地址
                // mchImage holds a storage key, which AppConfig.QiUrl turns into a loadable image
                // address, the same way the upload path handles imgKey.
                ImageLoader.getInstance().displayImage(AppConfig.QiUrl(bean.mchImage),civ_header);
            }
        });
    }

    @Event({R.id.civ_header,R.id.rl_updat_password})
    private void onClick(View v){
        switch (v.getId()) {
            case R.id.civ_header:
                selectPic(REQUEST_IMAGE,1);
                break;
            case R.id.rl_updat_password:
                startActivity(new Intent(mActivity,EditPasswordActivity.class));
                break;
        }
    }
    /**
     * filePath and token must both be set before updateIngImage runs; token stays for the life of
     * this activity, so later picks skip the token request.
     */
    String filePath;
    String token;

    @Override
    public void onActivityResult(int requestCode, int resultCode, Intent data) {
        super.onActivityResult(requestCode, resultCode, data);
        // A pick is recognised by the request code plus non-null data and extras; only the first
        // entry of the "photos" list is used.
        if (requestCode == REQUEST_IMAGE && data != null && data.getExtras()!= null){//选择图片成功
            List<PhotoModel> photos = (List<PhotoModel>) data.getExtras().getSerializable("photos");//获取图片
            if (photos != null && !photos.isEmpty()) {//选择不为空
                filePath = photos.get(0).getOriginalPath();

                // With no token yet, the upload is chained inside the token callback; once a token
                // is cached, later picks upload straight away.
                if (TextUtils.isEmpty(token)){//第一次获取图片仓库 token
                    getNetData("/api/app/merchant/mchinfo/qiniu_token_erp", getParamsMap(), new MyRequestCallBack() {
                        @Override
                        public void succeed(String result) {
                            try {
                                JSONObject jsonObject = new JSONObject(result);
                                JSONObject data = jsonObject.getJSONObject("data");
                                token = data.getString("token");
                                // An empty token or a JSON error aborts with a toast.
                                if (!TextUtils.isEmpty(token)){
                                    updateIngImage();
                                }else {
                                    toast("后台异常,图片库异常");
                                }
                            } catch (JSONException e) {
                                e.printStackTrace();
                                toast("后台异常,图片库异常");
                            }
                        }
                    });
                }else{
                    updateIngImage();
                }
            }
        }
    }

    ProgressDialog progressDialog;
    private void updateIngImage(){//开始上传图片
        // A non-cancelable dialog with a maximum of 1 and no progress updates; each branch of the
        // completion handler dismisses it, whether the upload succeeds, returns null or throws.
        progressDialog = new ProgressDialog(mActivity);//等待动画
        progressDialog.setTitle("图片上传中,请耐心等待...");
        progressDialog.setCancelable(false);
        progressDialog.setMax(1);
        progressDialog.setProgressStyle(ProgressDialog.STYLE_HORIZONTAL);
        progressDialog.show();

        //创建上传的对象
        UploadManager uploadManager = App.uploadManager();
        // A null key and null options are passed, so the stored name is read from the response's
        // key field below.
        uploadManager.put(new File(filePath), null, token, new UpCompletionHandler() {
            @Override
            public void complete(String key, ResponseInfo info, JSONObject response) {
                try {
                    // A null response counts as a failed upload.
                    if (response != null){
                        MLog.e(response.getString("key")+"上传了一张图片");
                        final String imgKey = response.getString("key");
                        // The dialog closes as soon as the upload finishes, and the avatar is
                        // shown before the server has recorded the new key.
                        progressDialog.dismiss();

                        ImageLoader.getInstance().displayImage(AppConfig.QiUrl(imgKey),civ_header);

                        LoginBean bean = new LoginBean();
                        bean.image = imgKey;
                        // The key goes as the image field of a JSON LoginBean. Only on success
                        // does setResult(RESULT_OK) tell the caller the avatar changed and the
                        // cached avatar get updated.
                        getNetData(HttpMethod.POST,"/api/app/merchant/mchinfo/updateLoginMchImage",getParamsMap(), new MyRequestCallBack() {
                            @Override
                            public void succeed(String result) {
                                setResult(RESULT_OK);
                                toast("修改头像成功");
                                SharedUtil.writeStringMethod(UserShared.FILE_NAME, UserShared.USER_AVATAR,imgKey);
                            }
                        },"ao",JsonUtils.Object2Json(bean));
                    }else {
                        progressDialog.dismiss();
                        toast("上传失败,请重新上传");
                    }
                } catch (JSONException e) {
                    e.printStackTrace();
                    toast("上传失败,请重新上传");
                    progressDialog.dismiss();
                }
            }
        },null);
    }
}
