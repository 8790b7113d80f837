/*
 * Registers a new merchant through a staged form. Once the phone field holds 11 characters, a
 * Base64 image captcha and its verifySign are fetched. The image code and verifySign then request
 * an SMS code, which starts a 60-second countdown driven by mHander. A location and then a
 * partner/site are picked in child activities, and their results are written into bean. The next
 * button validates the fields in order and posts bean as JSON. A failed SMS or registration
 * request fetches a fresh captcha and clears the typed codes.
 */
package com.evnetix.gywo.a_new.activity.register;

import android.content.Intent;
import android.graphics.Bitmap;
import android.graphics.BitmapFactory;
import android.graphics.Color;
import android.os.Bundle;
import android.os.Handler;
import android.os.Message;
import android.text.Editable;
import android.text.TextUtils;
import android.text.TextWatcher;
import android.util.Base64;
import android.view.View;
import android.widget.EditText;
import android.widget.ImageView;
import android.widget.TextView;

import com.evnetix.gywo.R;
import com.evnetix.gywo.a_new.base.BaseActivity;
import com.evnetix.gywo.a_new.bean.PartnerBean;
import com.evnetix.gywo.a_new.bean.RegisterBean;
import com.evnetix.gywo.enums.head.HeadClick;
import com.evnetix.gywo.http.MyRequestCallBack;
import com.evnetix.gywo.interfaces.headview.HeadViewClickCallback;
import com.evnetix.gywo.util.JsonUtils;
import com.evnetix.gywo.util.MLog;
import com.evnetix.gywo.view.BackHeadView;
import com.mrwujay.cascade.activity.SelectLocationActivity;

import java.util.Map;

import org.json.JSONException;
import org.json.JSONObject;
import org.xutils.http.HttpMethod;
import org.xutils.view.annotation.Event;
import org.xutils.view.annotation.ViewInject;

/**
 * 新注册
 */
public class RegisterActivity extends BaseActivity {
    @ViewInject(R.id.head)
    BackHeadView head;
    @ViewInject(R.id.et_name)
    EditText et_name;
    @ViewInject(R.id.et_contactName)
    EditText et_contactName;
    @ViewInject(R.id.et_phone)
    EditText et_phone;
    @ViewInject(R.id.et_image_code)
    EditText et_image_code;
    @ViewInject(R.id.et_code)
    EditText et_code;

    @ViewInject(R.id.tv_select_address)
    TextView tv_select_address;
    @ViewInject(R.id.tv_select_partner)
    TextView tv_select_partner;
    @ViewInject(R.id.tv_send_code)
    TextView tv_send_code;

    @ViewInject(R.id.iv_image_code)
    ImageView iv_image_code;

    /**
     * Set only by the request-1111 result in onActivityResult and read when the registration is
     * submitted.
     */
    PartnerBean partnerBean;
    /**
     * Comes from the latest image-captcha reply. It is sent with both the SMS request and the
     * registration, so it must belong to the image currently shown.
     */
    String verifySign;
    /**
     * Seconds left before another SMS code may be requested; 0 means requests are allowed. A
     * successful SMS request sets it to 60, mHander counts it down, and a failed registration
     * resets it to 0.
     */
    int time = 0;

    /**
     * Collects the location from the request-2222 result first. The form fields, captcha values
     * and partner data are added at submit time.
     */
    RegisterBean bean = new RegisterBean();

    @Override
    protected void initView(Bundle savedInstanceState) {
        setContentView(R.layout.activity_new_register);
    }

    @Override
    public void onBackPressed() {
        // The caller gets RESULT_OK with no data even when nothing was registered. A successful
        // registration instead returns the phone number.
        setResult(RESULT_OK);
        super.onBackPressed();
    }

    @Override
    protected void addListener() {
        head.setBack(1, "新商户注册", new HeadViewClickCallback() {
            @Override
            public void onClickBack(HeadClick headClick) {
                setResult(RESULT_OK);
                finish();
            }
        });

        setMsTheme();
        et_phone.addTextChangedListener(new TextWatcher() {
            @Override
            public void beforeTextChanged(CharSequence s, int start, int count, int after) {

            }

            @Override
            public void onTextChanged(CharSequence s, int start, int before, int count) {

            }

            @Override
            public void afterTextChanged(Editable s) {
                // Fires whenever the untrimmed length is exactly 11. Typing the 11th digit fetches
                // a captcha, and so does replacing one digit of an 11-digit number.
                if (s.length() == 11) {
                    getImageCode();
                }
            }
        });
    }

    private void getImageCode() {

        // This repeats the length check on the trimmed value. Input such as 11 characters that
        // include spaces is stopped here with a toast.
        if (TextUtils.isEmpty(et_phone.getText().toString().trim())) {
            toast("请输入手机号接收图形验证码");
            return;
        } else if (et_phone.getText().toString().trim().length() != 11) {
            toast("请输入11位手机号码");
            return;
        }

        Map<String, String> imageCodeMaps = getParamsMap();
        imageCodeMaps.put("phone", et_phone.getText().toString().trim());
        getNetData(HttpMethod.GET, "/api/common/account/imgCode", imageCodeMaps, new MyRequestCallBack() {
            @Override
            public void succeed(String s) {
                try {
                    //base64
                    String body = new JSONObject(s).optJSONObject("data").optString("body");
                    // verifySign is stored before body is checked, so a reply without an image
                    // still replaces the previous sign.
                    verifySign = new JSONObject(s).optJSONObject("data").optString("verifySign");

                    if (TextUtils.isEmpty(body) || body.equals("null")) {
                        toast("生成图形验证码失败,请重新修改手机号码");
                        return;
                    }

                    MLog.e("base64 image data:" + body);

                    // The Base64 text is decoded to bytes, and the bytes are decoded to a Bitmap
                    // for the captcha view.
                    byte[] bytes = Base64.decode(body, Base64.DEFAULT);
                    Bitmap bm = BitmapFactory.decodeByteArray(bytes, 0, bytes.length);
                    iv_image_code.setImageBitmap(bm);

                } catch (JSONException e2) {
                    e2.printStackTrace();
                }

            }
        }, null, null, false);
    }

    @Event(value = {R.id.iv_image_code, R.id.iv_next, R.id.tv_send_code, R.id.tv_select_address, R.id.tv_select_partner})
    private void onClick(View v) {
        switch (v.getId()) {
            //刷新图形验证码
            case R.id.iv_image_code:
                getImageCode();
                break;

            //获取验证码
            case R.id.tv_send_code:
                if (TextUtils.isEmpty(et_phone.getText().toString().trim())) {
                    toast("请输入手机号接收验证码");
                    return;
                } else if (time == 0) {
                    getMobileCode();
                } else {
                    toast("您操作得太频繁了,请稍等");
                }
                break;
            case R.id.iv_next:
                getVerifyAndPost();
                break;
            //选择地址
            case R.id.tv_select_address:
                // Request code 2222 is the location picker and 1111 is the partner picker;
                // onActivityResult dispatches on these codes.
                startActivityForResult(new Intent(mActivity, SelectLocationActivity.class), 2222);
                break;
            //选择站点
            case R.id.tv_select_partner:
                // The partner list needs a province id. Without a chosen location, the user is
                // sent to the location picker instead.
                if (TextUtils.isEmpty(bean.mchProvinceId)) {
                    toast("请先选择省市区");
                    startActivityForResult(new Intent(mActivity, SelectLocationActivity.class), 2222);
                } else {
                    startActivityForResult(new Intent(mActivity, RegisterSelectPartnerActivity.class)
                            .putExtra("provinceId", bean.mchProvinceId)
                            .putExtra("province", bean.mchProvince), 1111);
                }

                break;
        }
    }

    /**
     * Fields are checked in form order. The first empty one gets a toast and, where it is an
     * input, focus. The site is checked through tv_select_partner's text, which is cleared
     * whenever the location changes.
     */
    private void getVerifyAndPost() {
        if (TextUtils.isEmpty(et_name.getText().toString().trim())) {
            toast("请输入商户名称");
            et_name.setFocusable(true);
            et_name.requestFocus();
            return;
        } else if (TextUtils.isEmpty(et_contactName.getText().toString().trim())) {
            toast("请输入联系人");
            et_contactName.setFocusable(true);
            et_contactName.requestFocus();
            return;
        } else if (TextUtils.isEmpty(tv_select_partner.getText().toString().trim())) {
            toast("请选择站点店铺");
            return;
        } else if (TextUtils.isEmpty(et_phone.getText().toString().trim())) {
            toast("请输入联系手机接收图形验证码");
            et_phone.setFocusable(true);
            et_phone.requestFocus();
            return;
        } else if (TextUtils.isEmpty(et_image_code.getText().toString().trim())) {
            toast("请输入图形验证码,然后发送短信验证码");
            et_image_code.setFocusable(true);
            et_image_code.requestFocus();
            return;
        } else if (TextUtils.isEmpty(et_code.getText().toString().trim())) {
            toast("请输入短信验证码");
            et_code.setFocusable(true);
            et_code.requestFocus();
            return;
        }

        bean.name = et_name.getText().toString().trim();
        bean.contactName = et_contactName.getText().toString().trim();
        bean.phone = et_phone.getText().toString().trim();
        bean.verifySign = verifySign;
        // code carries the image captcha and noteCode the SMS code.
        bean.code = et_image_code.getText().toString().trim();
        bean.noteCode = et_code.getText().toString().trim();

        // Only non-empty partner fields are copied. An empty one leaves bean's existing value as
        // it is.
        if (!TextUtils.isEmpty(partnerBean.partnerName)) {
            bean.partnerName = partnerBean.partnerName;
        }
        if (!TextUtils.isEmpty(partnerBean.partnerId)) {
            bean.partnerId = partnerBean.partnerId;
        }
        if (!TextUtils.isEmpty(partnerBean.siteId)) {
            bean.siteId = partnerBean.siteId;
        }
        if (!TextUtils.isEmpty(partnerBean.siteName)) {
            bean.siteName = partnerBean.siteName;
        }

        getNetData(HttpMethod.POST, "/api/common/account/insert", getParamsMap(), new MyRequestCallBack() {
            @Override
            public void error(String e) {
                // After a failure the user needs a new captcha, and time is reset to 0. The next
                // countdown tick then sees 0, restores the send button and allows a new SMS
                // request at once. Both code fields are cleared.
                super.error(e);
                getImageCode();
                time = 0;
                et_code.setText("");
                et_image_code.setText("");
                et_image_code.setFocusable(true);
                et_image_code.requestFocus();
            }

            @Override
            public void succeed(String result) {

                // The phone number is returned to the caller. RegisterSucceedActivity is opened
                // and this screen finishes.
                Intent data = new Intent();
                data.putExtra("phone", et_phone.getText().toString().trim());
                setResult(RESULT_OK, data);
                startActivity(new Intent(mActivity, RegisterSucceedActivity.class));
                finish();
            }
        }, "ao", JsonUtils.Object2Json(bean));
    }

    @Override
    protected void onActivityResult(int requestCode, int resultCode, Intent data) {
        super.onActivityResult(requestCode, resultCode, data);
        if (requestCode == 1111 && resultCode == RESULT_OK) {
            partnerBean = (PartnerBean) data.getSerializableExtra("partnerBean");

            // The label reads "partner - site" when both names are present; otherwise it shows
            // only the site name.
            if (!TextUtils.isEmpty(partnerBean.partnerName) && !TextUtils.isEmpty(partnerBean.siteName)) {
                tv_select_partner.setText(partnerBean.partnerName + " - " + partnerBean.siteName);
            } else {
                tv_select_partner.setText(partnerBean.siteName);
            }
        } else if (requestCode == 2222 && resultCode == RESULT_OK) {
            String locationData = data.getStringExtra("location");
            // The location arrives as six comma-separated fields: province, city and district
            // names, then their ids. For example "A,B,C,1,2,3" gives mchProvince "A", mchCityId
            // "2" and mchDistrictId "3".
            String[] split = locationData.split(",");

            bean.mchProvince = split[0];
            bean.mchCity = split[1];
            bean.mchDistrict = split[2];

            bean.mchProvinceId = split[3];
            bean.mchCityId = split[4];
            bean.mchDistrictId = split[5];

            tv_select_address.setText(split[0] + "," + split[1] + "," + split[2]);
            //位置变了 站点就要重新选择
            tv_select_partner.setText("");
        }
    }

    @Override
    protected void onDestroy() {
        // Removing pending messages stops the countdown from touching views after the activity is
        // destroyed.
        mHander.removeCallbacksAndMessages(null);
        super.onDestroy();
    }

    /**
     * Each message with what 1000 decrements time and shows the value while time is above 0, then
     * reschedules itself one second later. Starting from 60, it shows "59s " at once and counts
     * down to "0s ". On the next tick time is 0, so the button is restored and the chain stops.
     */
    Handler mHander = new Handler() {
        @Override
        public void handleMessage(Message msg) {
            super.handleMessage(msg);
            if (msg.what == 1000) {
                if (time > 0) {
                    tv_send_code.setBackgroundResource(R.drawable.rectangle_border_cccccc_max);
                    tv_send_code.setTextColor(Color.LTGRAY);
                    tv_send_code.setText((--time) + "s ");
                    mHander.sendEmptyMessageDelayed(1000, 1000);
                } else {
                    tv_send_code.setBackgroundResource(R.drawable.rectangle_border_theme_max);
                    tv_send_code.setTextColor(0xFFFE6700);
                    tv_send_code.setText("获取验证码");
                    mHander.removeMessages(1000);
                }
            }
        }
    };

    private void getMobileCode() {

        if (TextUtils.isEmpty(et_phone.getText().toString().trim())) {
            toast("请输入联系手机接收验证码");
            return;
        } else if (TextUtils.isEmpty(et_image_code.getText().toString().trim())) {
            toast("请输入图形验证码");
            return;
        }

        Map<String, String> mobileMaps = getParamsMap();
        // The SMS request carries the device id, the current verifySign, the typed image code and
        // the phone number.
        mobileMaps.put("deviceId", app.deviceId);
        mobileMaps.put("verifySign", verifySign);
        mobileMaps.put("code", et_image_code.getText().toString().trim());
        mobileMaps.put("mobile", et_phone.getText().toString().trim());
        getNetData("/api/common/account/mobileRegisterCode", mobileMaps, new MyRequestCallBack() {
            @Override
            public void succeed(String s) {
                //计时
                time = 60;
                mHander.removeMessages(1000);
                mHander.sendEmptyMessage(1000);
            }

            @Override
            public void error(String e) {
                super.error(e);

                // After a failed SMS request the typed image code is cleared and a new captcha and
                // verifySign are fetched.
                et_image_code.setText("");
                et_image_code.setFocusable(true);
                et_image_code.requestFocus();
                getImageCode();
            }
        });

    }
}
