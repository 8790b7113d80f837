/*
 * Drives a login screen with two modes kept in flag: "1" for account and password, "2" for phone
 * and SMS code. initUi restyles the tabs and swaps the two text fields with inputStr, so each mode
 * keeps its own typed values while the other is shown. The next button posts a LoginBean as JSON;
 * the reply's flags and either its endClientInfo or its mchVO fields are copied into app and
 * shared preferences, then MainActivity, HomeActivity or a new login screen opens and this one
 * finishes. Requesting a code starts a 60-second countdown in mHander that blocks new requests
 * until it ends.
 */
package com.evnetix.gywo.a_new;

import android.content.Intent;
import android.content.pm.PackageManager;
import android.graphics.Color;
import android.graphics.drawable.Drawable;
import android.os.Build;
import android.os.Bundle;
import android.os.Handler;
import android.os.Message;
import android.support.v4.app.ActivityCompat;
import android.text.InputType;
import android.text.TextUtils;
import android.view.View;
import android.widget.EditText;
import android.widget.TextView;

import com.evnetix.gywo.R;
import com.evnetix.gywo.a_new.base.BaseActivity;
import com.evnetix.gywo.a_new.bean.LoginBean;
import com.evnetix.gywo.activity.main.MainActivity;
import com.evnetix.gywo.http.MyRequestCallBack;
import com.evnetix.gywo.staticclass.UserShared;
import com.evnetix.gywo.util.JsonUtils;
import com.nortalin.sdk.util.SharedUtil;

import java.util.Map;

import org.xutils.http.HttpMethod;
import org.xutils.view.annotation.Event;
import org.xutils.view.annotation.ViewInject;

public class LoginNewActivity extends BaseActivity {


    @ViewInject(R.id.tv_one)
    TextView tv_one;

    @ViewInject(R.id.tv_two)
    TextView tv_two;

    @ViewInject(R.id.et_name)
    EditText et_name;

    @ViewInject(R.id.et_password)
    EditText et_password;

    @ViewInject(R.id.tv_send_code)
    TextView tv_send_code;
    /**
     * Seconds left on the code countdown; 0 means no countdown is running and a new code may be
     * requested.
     */
    int time = 0;

    /**
     * Slots 0 and 1 keep the name and password of mode "1", slots 2 and 3 the phone and code of
     * mode "2"; initUi saves the fields of the mode being left into its slots and loads the other
     * pair.
     */
    String[] inputStr = new String[4];

    /**
     * Current login mode, also sent to the server as LoginBean.flag.
     */
    private String flag = "1";

    /**
     * Each message 1000 lowers time by one and reposts itself a second later, so after time is set
     * to 60 the button shows 59s, 58s and so on down to 0s, and one second later returns to its
     * request-code look.
     */
    Handler mHander = new Handler() {
        @Override
        public void handleMessage(Message msg) {
            super.handleMessage(msg);
            if (msg.what == 1000) {
                if (time > 0) {
                    tv_send_code.setBackgroundResource(R.drawable.rectangle_border_cccccc_max);
                    tv_send_code.setTextColor(Color.LTGRAY);
                    tv_send_code.setText(--time + "s ");
                    mHander.sendEmptyMessageDelayed(1000, 1000);
                } else {
                    tv_send_code.setBackgroundResource(R.drawable.rectangle_border_theme_max);
                    tv_send_code.setTextColor(getResources().getColor(R.color.themeColorNew));
                    tv_send_code.setText("获取验证码");
                    mHander.removeMessages(1000);
                }
            }
        }
    };
    @Override
    protected void initView(Bundle savedInstanceState) {setContentView(R.layout.activity_new_login);
    }

    @Override
    protected void onDestroy() {
        // Drops the pending countdown message so the handler no longer updates views after the
        // activity is destroyed.
        mHander.removeCallbacksAndMessages(null);
        super.onDestroy();
    }

    @Override
    protected void addListener() {
        setMsTheme();
        // Both modes start from the stored phone number, but initUi below, running in mode "1",
        // first copies the current field text into slots 2 and 3, replacing the value set on the
        // next line.
        inputStr[0] = SharedUtil.readStringMethod(UserShared.FILE_NAME, UserShared.USER_PHONE, "");
        inputStr[2] = SharedUtil.readStringMethod(UserShared.FILE_NAME, UserShared.USER_PHONE, "");
        initUi();
        // On API 23 and up, storage read and write permissions are requested with request code 8
        // when write access is not yet granted.
        if (Build.VERSION.SDK_INT >= 23){
            String[] PERMISSIONS_STORAGE = {"android.permission.READ_EXTERNAL_STORAGE", "android.permission.WRITE_EXTERNAL_STORAGE"};
            //检测是否有写的权限
            int permission = ActivityCompat.checkSelfPermission(this, "android.permission.WRITE_EXTERNAL_STORAGE");
            if (permission != PackageManager.PERMISSION_GRANTED) {
                // 没有写的权限，去申请写的权限，会弹出对话框
                ActivityCompat.requestPermissions(this, PERMISSIONS_STORAGE, 8);
            }
        }
    }

    @Event({R.id.tv_one, R.id.iv_next, R.id.tv_send_code, R.id.tv_register, R.id.tv_two, R.id.tv_yhxy, R.id.tv_yszc})
    private void onClick(View view){
        switch (view.getId()){
            case R.id.tv_one:
                // Tapping the active tab does nothing; calling initUi again would copy the shown
                // fields over the hidden mode's saved pair.
                if (flag.equals("1")) break;
                flag = "1";
                initUi();
                break;
            case R.id.tv_two:
                if (flag.equals("2")) break;
                flag = "2";
                initUi();
                break;
            case R.id.tv_register:
                // Opened for a result with code 1111, which onActivityResult uses to prefill the
                // phone after registration.
                startActivityForResult(new Intent(mActivity, MsWebActivity.class).putExtra("webUrl", "https://static.shop.example/pages/register.html"), 1111);
                break;
            case R.id.tv_yhxy:
                startActivity(new Intent(mActivity, MsWebActivity.class).putExtra("webUrl", "https://static.shop.example/pages/user.html"));
                break;
            case R.id.tv_yszc:
                startActivity(new Intent(mActivity, MsWebActivity.class).putExtra("webUrl", "https://static.shop.example/pages/privacy2020.html"));
                break;
            case R.id.iv_next:
                // Both fields are trimmed before the empty check and before being sent, so input
                // of only spaces is rejected.
                if (TextUtils.isEmpty(et_name.getText().toString().trim())) {
                    toast("请输入用户名或者手机");
                    return;
                }

                if (TextUtils.isEmpty(et_password.getText().toString().trim())) {
                    toast("请输入密码或者验证码");
                    return;
                }

                // password carries whatever the second field holds, the password in mode "1" or
                // the code in mode "2", and flag records which mode was used.
                LoginBean loginBean = new LoginBean();
                loginBean.account = et_name.getText().toString().trim();
                loginBean.password = et_password.getText().toString().trim();
                loginBean.flag = flag;
                loginBean.deviceId = app.deviceId;

                getNetData(HttpMethod.POST, "/api/common/account/login", getParamsMap(), new MyRequestCallBack() {
                    @Override
                    public void succeed(String bean) {
                        // The reply is parsed as a wrapper whose data holds the login result;
                        // showPrice and orderPay are saved before the branch below, so they
                        // persist even when SMS login is required.
                        LoginBean loginBean = JsonUtils.parseJson(bean, LoginBean.class).data;
                        app.showPrice = loginBean.showPrice;
                        app.orderPay = loginBean.orderPay;
                        SharedUtil.writeBooleanMethod(UserShared.FILE_NAME,UserShared.showPrice,loginBean.showPrice);
                        SharedUtil.writeBooleanMethod(UserShared.FILE_NAME,UserShared.orderPay,loginBean.orderPay);
                        // When open is set, the account moves into the code-mode phone slot with
                        // an empty code, the screen switches to mode "2", and the activity stays
                        // open.
                        if (loginBean.open) {
                            toast("您需要使用短信登录");
                            inputStr[2] = et_name.getText().toString().trim();
                            inputStr[3] = "";
                            flag = "2";
                            initUi();
                        } else {

                            SharedUtil.writeStringMethod(UserShared.FILE_NAME, UserShared.OLD_SYSTEM, loginBean.oldSystem);
                            app.oldSystem = loginBean.oldSystem;

                            // oldSystem "true" takes the user data from endClientInfo; any other
                            // value takes it from mchVO, and that branch stores no partner id or
                            // isDt.
                            if (app.oldSystem.equals("true")) {
                                app.token = loginBean.endClientInfo.token;
                                app.uId = loginBean.endClientInfo.id;
                                app.siteId = loginBean.endClientInfo.siteId;

                                SharedUtil.writeStringMethod(UserShared.FILE_NAME, UserShared.USER_ID, loginBean.endClientInfo.id);
                                SharedUtil.writeStringMethod(UserShared.FILE_NAME, UserShared.PARTNER_ID, loginBean.endClientInfo.partnerId);
                                SharedUtil.writeStringMethod(UserShared.FILE_NAME, UserShared.USER_TOKEN, loginBean.endClientInfo.token);
                                SharedUtil.writeStringMethod(UserShared.FILE_NAME, UserShared.USER_NAME, loginBean.endClientInfo.name);
                                SharedUtil.writeStringMethod(UserShared.FILE_NAME, UserShared.USER_PHONE, loginBean.endClientInfo.contactMobile);
                                SharedUtil.writeStringMethod(UserShared.FILE_NAME, UserShared.USER_AVATAR, loginBean.endClientInfo.image);
                                SharedUtil.writeStringMethod(UserShared.FILE_NAME, UserShared.USER_ACCOUNT, et_name.getText().toString().trim());
                                SharedUtil.writeStringMethod(UserShared.FILE_NAME, UserShared.USER_TELEPHONE, et_name.getText().toString().trim());
                                SharedUtil.writeStringMethod(UserShared.FILE_NAME, UserShared.USER_ISDT, loginBean.endClientInfo.isDt);
                                SharedUtil.writeStringMethod(UserShared.FILE_NAME, UserShared.SITE_ID, loginBean.endClientInfo.siteId);
                            } else {
                                app.token  = loginBean.mchVO.mchAppToken;
                                app.uId = loginBean.mchVO.mchId;
                                app.siteId = loginBean.mchVO.mchSiteId;

                                SharedUtil.writeStringMethod(UserShared.FILE_NAME, UserShared.USER_ID, loginBean.mchVO.mchId);
                                SharedUtil.writeStringMethod(UserShared.FILE_NAME, UserShared.USER_TOKEN, loginBean.mchVO.mchAppToken);
                                SharedUtil.writeStringMethod(UserShared.FILE_NAME, UserShared.USER_NAME, loginBean.mchVO.mchName);
                                SharedUtil.writeStringMethod(UserShared.FILE_NAME, UserShared.USER_PHONE, loginBean.mchVO.mchContactMobile);
                                SharedUtil.writeStringMethod(UserShared.FILE_NAME, UserShared.USER_AVATAR, loginBean.mchVO.mchImage);
                                SharedUtil.writeStringMethod(UserShared.FILE_NAME, UserShared.USER_ACCOUNT, et_name.getText().toString().trim());
                                SharedUtil.writeStringMethod(UserShared.FILE_NAME, UserShared.USER_TELEPHONE, et_name.getText().toString().trim());
                                SharedUtil.writeStringMethod(UserShared.FILE_NAME, UserShared.SITE_ID, loginBean.mchVO.mchSiteId);
                            }
                            // oldSystem "true" with a token opens MainActivity; another non-empty
                            // oldSystem with a token opens HomeActivity; an empty token or empty
                            // oldSystem opens a fresh LoginNewActivity, and this activity then
                            // finishes in each of these cases.
                            if (app.oldSystem.equals("true")){
                                if (TextUtils.isEmpty(app.token)) {
                                    startActivity(new Intent(mActivity, LoginNewActivity.class));
                                } else {
                                    startActivity(new Intent(mActivity, MainActivity.class));
                                }
                            }else {
                                if (TextUtils.isEmpty(app.oldSystem)) {
                                    startActivity(new Intent(mActivity, LoginNewActivity.class));
                                } else if(TextUtils.isEmpty(app.token)){
                                    startActivity(new Intent(mActivity, LoginNewActivity.class));
                                }else{
                                    startActivity(new Intent(mActivity, HomeActivity.class));
                                }
                            }
                            finish();
                        }
                    }
                }, "ao", JsonUtils.Object2Json(loginBean));
                break;
            case R.id.tv_send_code:
                if (TextUtils.isEmpty(et_name.getText().toString().trim())) {
                    toast("请输入手机号接收验证码");
                    return;
                }
                if (time == 0) {
                    getMobileCode();
                }else{
                    toast("您操作得太频繁了,请稍等");
                }
                break;


        }
    }


    @Override
    protected void onActivityResult(int requestCode, int resultCode, Intent data) {
        super.onActivityResult(requestCode, resultCode, data);
        // Returning from the registration page with a result switches to mode "2" through onClick,
        // then puts the returned phone in the field after initUi has loaded slot 2, with the
        // cursor at the end.
        if (requestCode == 1111 && resultCode == RESULT_OK && data != null) {
            onClick(tv_two);
            et_name.setText(data.getStringExtra("phone"));
            et_name.setSelection(data.getStringExtra("phone").length());
        }
    }
    private void getMobileCode() {
        Map<String, String> map = getParamsMap();
        map.put("deviceId", app.deviceId);
        map.put("mobile", et_name.getText().toString().trim());
        // The code request carries the device id and the trimmed phone on top of the base
        // parameters.
        getNetData("/api/common/account/mobile_code", map, new MyRequestCallBack() {
            @Override
            public void succeed(String bean) {
                // Removing pending messages before restarting keeps a single countdown chain;
                // otherwise two chains would each lower time once a second.
                mHander.removeMessages(1000);
                time = 60;
                mHander.sendEmptyMessage(1000);

            }
        });
    }
    private void initUi() {
        if (flag.equals("1")) {
            tv_one.setTextColor(Color.BLACK);
            tv_two.setTextColor(0xff999999);

            // Bounds must be set explicitly because setCompoundDrawables, unlike its
            // WithIntrinsicBounds variant, draws using the drawable's current bounds.
            Drawable underline = getResources().getDrawable(R.mipmap.icon_new_line);
            underline.setBounds(0, 0, underline.getMinimumWidth(), underline.getMinimumHeight());
            tv_one.setCompoundDrawables(null, null, null, underline);
            tv_two.setCompoundDrawables(null, null, null, null);

            tv_send_code.setVisibility(View.GONE);
            inputStr[2] = et_name.getText().toString().trim();
            inputStr[3] = et_password.getText().toString().trim();
            et_name.setText(inputStr[0]);
            et_password.setText(inputStr[1]);
            et_password.setInputType(InputType.TYPE_CLASS_TEXT | InputType.TYPE_TEXT_VARIATION_PASSWORD);
            et_password.setHint("请输入密码");
        } else {
            tv_one.setTextColor(0xff999999);
            tv_two.setTextColor(Color.BLACK);

            Drawable underline = getResources().getDrawable(R.mipmap.icon_new_line);
            underline.setBounds(0, 0, underline.getMinimumWidth(), underline.getMinimumHeight());
            tv_two.setCompoundDrawables(null, null, null, underline);
            tv_one.setCompoundDrawables(null, null, null, null);

            inputStr[0] = et_name.getText().toString().trim();
            inputStr[1] = et_password.getText().toString().trim();
            et_name.setText(inputStr[2]);
            et_password.setText(inputStr[3]);
            // Plain text input, so the code stays visible, while mode "1" masks the password.
            et_password.setInputType(InputType.TYPE_CLASS_TEXT);
            et_password.setHint("请输入验证码");

            tv_send_code.setVisibility(View.VISIBLE);
            // During a running countdown the button keeps its grey look and seconds text, so only
            // an idle button is reset here.
            if (time == 0) {
                tv_send_code.setBackgroundResource(R.drawable.rectangle_border_theme_max);
                tv_send_code.setTextColor(getResources().getColor(R.color.themeColorNew));
                tv_send_code.setText("获取验证码");
            }
        }
    }

}
