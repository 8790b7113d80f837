/*
 * Logs a user in with a phone number and an SMS code. The phone field is prefilled from the
 * launching intent's "phone" extra. The code button posts the phone to /api/common/sendCode and,
 * once that request succeeds, starts a 60-second countdown that keeps the button disabled. The
 * login button posts phone and code to /api/user/loginVerifyCodeConfirm. On success the reply
 * fills the app's token, user id and site id, is saved to shared preferences, MainActivity is
 * started and this screen finishes with RESULT_OK. addListener builds the timer, so it must run in
 * onCreate before any click reaches getLoginCode or login.
 */
package com.evnetix.gywo.activity.login;

import android.app.Activity;
import android.content.Intent;
import android.os.Bundle;
import android.text.TextUtils;
import android.view.View;
import android.widget.EditText;
import android.widget.TextView;
import android.widget.Toast;

import com.alibaba.fastjson.JSONException;
import com.evnetix.gywo.R;
import com.evnetix.gywo.activity.main.MainActivity;
import com.evnetix.gywo.base.BaseActivity;
import com.evnetix.gywo.entity.login.LoginCodeEntity;
import com.evnetix.gywo.entity.login.LoginEntity;
import com.evnetix.gywo.http.HttpCode;
import com.evnetix.gywo.http.MyRequestCallBack;
import com.evnetix.gywo.staticclass.UserShared;
import com.evnetix.gywo.util.DialogUtils;
import com.evnetix.gywo.util.TextUtil;
import com.evnetix.gywo.util.TimerUtil;
import com.evnetix.gywo.view.HeadView;
import com.nortalin.sdk.myinterface.MyTimerInterCallback;
import com.nortalin.sdk.util.MyTimerUtil;
import com.nortalin.sdk.util.SharedUtil;

import java.util.Map;

import org.xutils.view.annotation.Event;
import org.xutils.view.annotation.ViewInject;
import org.xutils.x;

public class VerifyPhoneActivity extends BaseActivity {

    /**
     * The four view fields are filled by xUtils in onCreate and stay null until x.view().inject
     * has run.
     */
    @ViewInject(R.id.login_head)
    HeadView headView;
    @ViewInject(R.id.login_phone)
    EditText et_phone;
    @ViewInject(R.id.login_code)
    EditText et_code;
    @ViewInject(R.id.login_code_btn)
    TextView codeBtn;
    /**
     * Built once in addListener, then started by getLoginCode, finished by login and detached in
     * onDestroy.
     */
    private MyTimerUtil timerUtil;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_verify_phone);
        // Injection needs the content view set first so the ids resolve, and must precede
        // addListener, which uses headView, et_phone and codeBtn.
        x.view().inject(mActivity);
        addListener();
    }

    /**
     * xUtils routes clicks on all three ids to this one method after injection, and it dispatches
     * on the view id.
     */
    @Event({R.id.login_code_btn, R.id.tv_help, R.id.tv_login})
    private void onClick(View view) {
        switch (view.getId()) {
            case R.id.login_code_btn:
                getLoginCode();
                break;
            // Help dialog: only the left button does something here, dialing through callDial; the
            // min and right callbacks are empty.
            case R.id.tv_help://客服电话
                DialogUtils.twoDialog(mActivity, "联系客服", "客服电话4001234567\n\n工作时间08:30-17:30", "拨打", "关闭", new DialogUtils.ButtomCallBack() {
                    @Override
                    public void left() {
                        callDial("4001234567");
                    }

                    @Override
                    public void min() {

                    }

                    @Override
                    public void right() {

                    }
                });
                break;
            case R.id.tv_login:
                login();
                break;
        }
    }

    /**
     * Both fields are trimmed and checked before any request. The phone is checked first, so with
     * both fields empty only the phone toast appears.
     */
    private void login() {
        String phone = et_phone.getText().toString().trim();
        String code = et_code.getText().toString().trim();
        if (TextUtils.isEmpty(phone)) {
            toast("手机号不能为空");
            return;
        }
        if (TextUtils.isEmpty(code)) {
            toast("验证码不能为空");
            return;
        }
        Map<String, String> map = getHashMap();
        map.put("phone", phone);
        map.put("code", code);
        getNetData("/api/user/loginVerifyCodeConfirm", map, new MyRequestCallBack() {
            @Override
            public void succeed(String result) {
                timerUtil.onFinish();
                LoginEntity loginentity = LoginEntity.paramsJson(result);
                // The app fields serve the running process, while the same values are also written
                // to UserShared.FILE_NAME below.
                app.token = loginentity.getToken();
                app.uId = loginentity.getId();
                app.siteId = loginentity.siteId;
                SharedUtil.writeStringMethod(UserShared.FILE_NAME, UserShared.USER_ID, loginentity.getId());
                SharedUtil.writeStringMethod(UserShared.FILE_NAME, UserShared.PARTNER_ID, loginentity.getPartnerId());
                SharedUtil.writeStringMethod(UserShared.FILE_NAME, UserShared.USER_TOKEN, loginentity.getToken());
                SharedUtil.writeStringMethod(UserShared.FILE_NAME, UserShared.USER_NAME, loginentity.getName());
                SharedUtil.writeStringMethod(UserShared.FILE_NAME, UserShared.USER_PHONE, loginentity.getContactMobile());
                SharedUtil.writeStringMethod(UserShared.FILE_NAME, UserShared.USER_AVATAR, loginentity.getImage());
                // The typed phone, not a value from the reply, is saved as both the account and
                // the telephone.
                SharedUtil.writeStringMethod(UserShared.FILE_NAME, UserShared.USER_ACCOUNT, phone);
                SharedUtil.writeStringMethod(UserShared.FILE_NAME, UserShared.USER_TELEPHONE, phone);
                SharedUtil.writeStringMethod(UserShared.FILE_NAME, UserShared.USER_ISDT, loginentity.isDt);
                SharedUtil.writeStringMethod(UserShared.FILE_NAME, UserShared.SITE_ID, loginentity.siteId);
                startActivity(new Intent(mActivity, MainActivity.class));
                // The result is set before finish so that a caller that started this screen for a
                // result receives RESULT_OK.
                setResult(Activity.RESULT_OK);
                finish();
            }
        });
    }

    @Override
    protected void addListener() {
        headView.setBack(0, "验证短信", null);
        et_phone.setText(getIntent().getStringExtra("phone"));
        /**计时器*/
        timerUtil = TimerUtil.getInstence().createTimer(60000, 1000, new MyTimerInterCallback() {
            @Override
            public void timerLeft(long secondsLeft) {
                codeBtn.setEnabled(false);
                // The label is the prefix string, the seconds and the suffix string; with 42
                // seconds left it reads prefix + "42" + suffix.
                codeBtn.setText(getString(R.string.login_code_last_time) + secondsLeft
                        + getString(R.string.login_code_last_time2));
            }

            @Override
            public void timerFinish() {
                // Restores the button to clickable, with the normal background and its original
                // label.
                codeBtn.setEnabled(true);
                codeBtn.setBackgroundResource(R.drawable.login_code_normal);
                codeBtn.setText(getString(R.string.login_code));
            }

            @Override
            public void timerCancel() {
            }
        }, 0);
    }

    @Override
    protected void onDestroy() {
        super.onDestroy();
        // Detaches the callback so that later ticks no longer reach codeBtn on a destroyed
        // activity.
        timerUtil.setCallback(null);
    }

    /**
     * Only a non-empty trimmed phone is required before asking for a code.
     */
    private void getLoginCode() {
        String phone = et_phone.getText().toString().trim();
        if (TextUtil.isEmpty(phone)) {
            toast("手机号不能为空");
            return;
        }
        Map<String, String> map = getHashMap();
        map.put("phone", phone);
        getNetData("/api/common/sendCode", map, new MyRequestCallBack() {
            @Override
            public void succeed(String result) {
                // The button is locked and the countdown started as soon as the request succeeds,
                // before the reply's state is read. A reply with a non-success state therefore
                // still locks the button for the full 60 seconds.
                codeBtn.setEnabled(false);
                codeBtn.setBackgroundResource(R.drawable.login_code_checked);
                timerUtil.onStart();
                try {
                    LoginCodeEntity entity = LoginCodeEntity.paramsJson(result);
                    // A state equal to HttpCode.SUCCESS shows a fixed confirmation; any other
                    // state shows the server's messageContent.
                    if (TextUtils.equals(entity.getState(), HttpCode.SUCCESS)) {
                        toast("验证码已发送到手机，请注意查收！");
                    } else if (!TextUtils.equals(entity.getState(), HttpCode.SUCCESS)) {
                        Toast.makeText(mActivity, entity.getMessageContent(), Toast.LENGTH_SHORT).show();
                    }
                } catch (JSONException e) {
                    // If the reply cannot be parsed, a generic data error toast is shown, and the
                    // countdown has already started.
                    Toast.makeText(mActivity, R.string.data_result_exception, Toast.LENGTH_SHORT).show();
                }
            }
        });
    }
}
