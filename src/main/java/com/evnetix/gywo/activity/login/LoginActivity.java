/*
 * Login screen offering password login or SMS-code login, switched by two radio tabs. Text
 * watchers and the tab handler keep the login button enabled only while both fields of the active
 * mode have text. doLoginVerify checks the input and calls login, which posts to /api/user/login.
 * On success, login stores the session in app and in shared preferences and opens MainActivity.
 * Requesting a code starts a countdown whose timerLeft and timerFinish callbacks drive the code
 * button. The SMS tab also requires READ_PHONE_STATE permission. isPwd holds the active mode and
 * is read by both doLoginVerify and login.
 */
package com.evnetix.gywo.activity.login;

import android.content.Intent;
import android.content.pm.PackageManager;
import android.os.Bundle;
import android.text.Editable;
import android.text.TextUtils;
import android.text.TextWatcher;
import android.view.MotionEvent;
import android.view.View;
import android.view.inputmethod.EditorInfo;
import android.widget.EditText;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.RadioButton;
import android.widget.RadioGroup;
import android.widget.TextView;
import android.widget.Toast;

import butterknife.ButterKnife;

import com.alibaba.fastjson.JSONException;
import com.evnetix.gywo.R;
import com.evnetix.gywo.activity.main.MainActivity;
import com.evnetix.gywo.base.BaseActivity;
import com.evnetix.gywo.entity.login.LoginCodeEntity;
import com.evnetix.gywo.entity.login.LoginEntity;
import com.evnetix.gywo.http.HttpCode;
import com.evnetix.gywo.http.MyRequestCallBack;
import com.evnetix.gywo.staticclass.UserShared;
import com.evnetix.gywo.util.PermissionUtil;
import com.evnetix.gywo.util.TimerUtil;
import com.evnetix.gywo.view.HeadView;
import com.nortalin.sdk.myinterface.MyTimerInterCallback;
import com.nortalin.sdk.util.MyTimerUtil;
import com.nortalin.sdk.util.ProveUtil;
import com.nortalin.sdk.util.SharedUtil;

import java.util.Map;

/**
 * 登录界面
 */
public class LoginActivity extends BaseActivity implements MyTimerInterCallback {
    /**
     * Request code for the READ_PHONE_STATE request; it is matched again in
     * onRequestPermissionsResult.
     */
    private static final int CALL_RESULT_CODE = 1;
    private static final String READ_PERMISSION = "android.permission.READ_PHONE_STATE";
    /**
     * These view fields are package-private because the generated ViewBinder assigns them
     * directly; they are non-null only between bind and unbind.
     */
    HeadView headView;
    LinearLayout pwdLayout;
    LinearLayout smsLayout;
    //输入框
    EditText accountEdit;
    EditText pwdEdit;
    EditText phoneEdit;
    EditText codeEdit;
    ImageView lookImg;
    //按钮
    TextView codeBtn;
    TextView loginBtn;
    TextView forgetBtn;
    RadioGroup group;
    //数据
    private boolean isPwd = true;
    private String userName, userPwd;
    private String userPhone, userCode;
    private PermissionUtil permissionUtil;    //权限管理

    private MyTimerUtil timerUtil;
    /**
     * 1000 * 60 = 60000. This is passed to createTimer as the total, with a step of 1000.
     */
    private static long TIME_COUNT = 1000 * 60;

    //输入框变换
    private View.OnTouchListener lookPwdTouchListener = new View.OnTouchListener() {
        @Override
        public boolean onTouch(View v, MotionEvent event) {
            switch (event.getAction()) {
                case MotionEvent.ACTION_DOWN:
                case MotionEvent.ACTION_MOVE:
                    //显示密码
                    pwdEdit.setInputType(EditorInfo.TYPE_CLASS_TEXT | EditorInfo.TYPE_TEXT_VARIATION_VISIBLE_PASSWORD);
                    // Changing the input type is followed by moving the cursor back to the end of
                    // the text.
                    pwdEdit.setSelection(pwdEdit.getText().length());
                    break;
                case MotionEvent.ACTION_CANCEL:
                case MotionEvent.ACTION_UP:
                    //隐藏密码
                    pwdEdit.setInputType(EditorInfo.TYPE_CLASS_TEXT |
                            EditorInfo.TYPE_TEXT_VARIATION_PASSWORD);
                    pwdEdit.setSelection(pwdEdit.getText().length());
                    break;
                default:
                    break;
            }
            return true;
        }
    };
    /**
     * Re-evaluates the login button on each password edit. The account field has no watcher of its
     * own, so its text is read here as it stands.
     */
    private TextWatcher pwdTextChanged = new TextWatcher() {
        @Override
        public void beforeTextChanged(CharSequence s, int start, int count, int after) {
            pwdEdit.setSelection(s.length());
        }

        @Override
        public void onTextChanged(CharSequence s, int start, int before, int count) {
            // s is the password text after the edit. For example, deleting the last character
            // gives length 0 and disables the button.
            if (accountEdit.getText().toString().length() > 0 && s.length() > 0) {
                setLoginBtnClickable(true);
            } else {
                setLoginBtnClickable(false);
            }
        }

        @Override
        public void afterTextChanged(Editable s) {

        }
    };
    /**
     * Same rule for SMS mode: the phone watcher checks that the code field is non-empty.
     */
    private TextWatcher phoneTextChanged = new TextWatcher() {
        @Override
        public void beforeTextChanged(CharSequence s, int start, int count, int after) {
            phoneEdit.setSelection(s.length());
        }

        @Override
        public void onTextChanged(CharSequence s, int start, int before, int count) {
            if (codeEdit.getText().toString().length() > 0 && s.length() > 0) {
                setLoginBtnClickable(true);
            } else {
                setLoginBtnClickable(false);
            }
        }

        @Override
        public void afterTextChanged(Editable s) {

        }
    };

    /**
     * Mirror of the phone watcher: the code edit decides the button together with the current
     * phone text.
     */
    private TextWatcher codeTextChanged = new TextWatcher() {
        @Override
        public void beforeTextChanged(CharSequence s, int start, int count, int after) {
            codeEdit.setSelection(s.length());
        }

        @Override
        public void onTextChanged(CharSequence s, int start, int before, int count) {
            if (phoneEdit.getText().toString().length() > 0 && s.length() > 0) {
                setLoginBtnClickable(true);
            } else {
                setLoginBtnClickable(false);
            }
        }

        @Override
        public void afterTextChanged(Editable s) {

        }
    };

    /**
     * ButterKnife.bind must run before initView, because initView dereferences the bound fields.
     */
    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_login);
        ButterKnife.bind(this);
        permissionUtil = new PermissionUtil(this);
        initView();
    }

    @Override
    protected void initView() {
        super.initView();
        headView.setBack(0, getString(R.string.login_title), null);
        lookImg.setOnTouchListener(lookPwdTouchListener);    //设置眼睛点击监听
        pwdEdit.addTextChangedListener(pwdTextChanged);    //设置文本框变化监听
        phoneEdit.addTextChangedListener(phoneTextChanged); //设置文本框变化监听
        codeEdit.addTextChangedListener(codeTextChanged);    //设置文本框变化监听
        // Disabled before the fields are prefilled. setText on phoneEdit below fires
        // phoneTextChanged, which keeps the button disabled while codeEdit is empty.
        setLoginBtnClickable(false);    //初始化--需要禁止登录按钮
        // One timer is created per activity, with this activity as its callback; onDestroy
        // detaches the callback again.
        timerUtil = TimerUtil.getInstence().createTimer(TIME_COUNT, 1000, this, 0);
        // Prefills the account and phone with the values login stores after a successful sign-in.
        // An empty stored value leaves the field untouched.
        String account = SharedUtil.readStringMethod(UserShared.FILE_NAME, UserShared.USER_ACCOUNT, "");
        if (!ProveUtil.isTextEmpty(account)) {
            accountEdit.setText(account);
            accountEdit.setSelection(accountEdit.length());
        }
        String phone = SharedUtil.readStringMethod(UserShared.FILE_NAME, UserShared.USER_TELEPHONE, "");
        if (!ProveUtil.isTextEmpty(phone)) {
            phoneEdit.setText(phone);
            phoneEdit.setSelection(phoneEdit.length());
        }
    }

    /**
     * Dispatches the three debounced buttons by view id; any other id does nothing.
     */
    public void onClickMethod(View v) {
        switch (v.getId()) {
            case R.id.login_code_btn:
                getLoginCode();
                break;
            case R.id.login_btn:
                doLoginVerify();
                break;
            case R.id.login_forget_pwd:
                startActivity(new Intent(LoginActivity.this, ForgetPwdActivity.class));
                break;
        }
    }

    /**
     * Acts only on the button that became checked, so the unchecked partner's callback from the
     * same switch is ignored.
     */
    public void onRadioGroupCheckChangedListener(RadioButton v, boolean isChecked) {
        if (isChecked) {
            switch (v.getId()) {
                case R.id.login_tab_pwd:    //密码登录
                    setLoginBtnRadioGroupCheck(true);
                    break;
                case R.id.login_tab_sms:    //短信登录
                    setLoginBtnRadioGroupCheck(false);
                    break;
            }
        }
    }

    /**
     * 登录验证
     */
    private void doLoginVerify() {
        // Empty checks run in order, so only the first missing field is reported and no request is
        // sent.
        if (isPwd) {    //密码登录
            userName = accountEdit.getText().toString();
            userPwd = pwdEdit.getText().toString();
            if (ProveUtil.isTextEmpty(userName)) {
                Toast.makeText(this, R.string.login_error_not_user, Toast.LENGTH_SHORT).show();
                return;
            }
            if (ProveUtil.isTextEmpty(userPwd)) {
                Toast.makeText(this, R.string.login_error_not_pwd, Toast.LENGTH_SHORT).show();
                return;
            }
            // Both modes use the same request: the first value goes under "phone" and the second
            // under "code", and type "0" or "1" tells them apart. In password mode the account
            // name travels as "phone" and the password as "code".
            login(userName, userPwd, "0");
        } else {
            userPhone = phoneEdit.getText().toString();
            userCode = codeEdit.getText().toString();
            if (ProveUtil.isTextEmpty(userPhone)) {
                Toast.makeText(this, R.string.login_error_not_phone, Toast.LENGTH_SHORT).show();
                return;
            }
            if (ProveUtil.isTextEmpty(userCode)) {
                Toast.makeText(this, R.string.login_error_not_code, Toast.LENGTH_SHORT).show();
                return;
            }
            login(userPhone, userCode, "1");
        }
    }

    /**
     * 登录
     */
    private void login(String phone, String code, String type) {
        Map<String, String> map = getHashMap();
        map.put("phone", phone);
        map.put("code", code);
        map.put("type", type);
        getNetData("/api/user/login", map, new MyRequestCallBack() {
            @Override
            public void succeed(String result) {
                try {
                    LoginEntity entity = LoginEntity.paramsJson(result);
                    if (TextUtils.equals(entity.getState(), HttpCode.SUCCESS)) {
                        // When the server asks for phone verification in password mode, the
                        // countdown is stopped and VerifyPhoneActivity opens with request code
                        // 1111. Nothing is stored, and onActivityResult closes this screen if
                        // verification returns RESULT_OK.
                        if (entity.needPhoneVerify && isPwd) {
                            timerUtil.onFinish();
                            if (isPwd)
                                startActivityForResult(new Intent(mActivity, VerifyPhoneActivity.class).putExtra("phone", accountEdit.getText().toString().trim()), 1111);
                            else
                                startActivityForResult(new Intent(mActivity, VerifyPhoneActivity.class).putExtra("phone", phoneEdit.getText().toString().trim()), 1111);
                            return;
                        }

                        // Session values go both to the in-memory app fields and to shared
                        // preferences. The account and phone texts are saved whichever mode was
                        // used, so initView can prefill both next time.
                        app.token = entity.getToken();
                        app.uId = entity.getId();
                        app.siteId = entity.siteId;
                        SharedUtil.writeStringMethod(UserShared.FILE_NAME, UserShared.USER_ID, entity.getId());
                        SharedUtil.writeStringMethod(UserShared.FILE_NAME, UserShared.PARTNER_ID, entity.getPartnerId());
                        SharedUtil.writeStringMethod(UserShared.FILE_NAME, UserShared.USER_TOKEN, entity.getToken());
                        SharedUtil.writeStringMethod(UserShared.FILE_NAME, UserShared.USER_NAME, entity.getName());
                        SharedUtil.writeStringMethod(UserShared.FILE_NAME, UserShared.USER_PHONE, entity.getContactMobile());
                        SharedUtil.writeStringMethod(UserShared.FILE_NAME, UserShared.USER_AVATAR, entity.getImage());
                        SharedUtil.writeStringMethod(UserShared.FILE_NAME, UserShared.USER_ACCOUNT, accountEdit.getText().toString().trim());
                        SharedUtil.writeStringMethod(UserShared.FILE_NAME, UserShared.USER_TELEPHONE, phoneEdit.getText().toString().trim());
                        SharedUtil.writeStringMethod(UserShared.FILE_NAME, UserShared.USER_ISDT, entity.isDt);
                        SharedUtil.writeStringMethod(UserShared.FILE_NAME, UserShared.SITE_ID, entity.siteId);
                        // finish removes the login screen after MainActivity starts, so Back does
                        // not return to it.
                        startActivity(new Intent(mActivity, MainActivity.class));
                        finish();
                        timerUtil.onFinish();
                    } else if (!TextUtils.equals(entity.getState(), HttpCode.SUCCESS)) {
                        Toast.makeText(mActivity, entity.getMessageContent(), Toast.LENGTH_SHORT).show();
                    }
                } catch (JSONException e) {
                    Toast.makeText(mActivity, R.string.data_result_exception, Toast.LENGTH_SHORT).show();
                }
            }
        });
    }

    /**
     * 获取验证码
     */
    private void getLoginCode() {
        // Only a non-empty phone is required here; no format check is made.
        String phone = phoneEdit.getText().toString();
        if (ProveUtil.isTextEmpty(phone)) {
            Toast.makeText(this, R.string.login_error_not_phone, Toast.LENGTH_SHORT).show();
            return;
        }
        Map<String, String> map = getHashMap();
        map.put("phone", phone);
        getNetData("/api/common/sendCode", map, new MyRequestCallBack() {
            @Override
            public void succeed(String result) {
                // The button is locked and the countdown started as soon as succeed runs, before
                // the state is parsed. This happens for both success and error states.
                codeBtn.setEnabled(false);
                codeBtn.setBackgroundResource(R.drawable.login_code_checked);
                timerUtil.onStart();
                try {
                    LoginCodeEntity entity = LoginCodeEntity.paramsJson(result);
                    if (TextUtils.equals(entity.getState(), HttpCode.SUCCESS)) {
                        Toast.makeText(mActivity, R.string.login_code_sent, Toast.LENGTH_SHORT).show();
                    } else if (!TextUtils.equals(entity.getState(), HttpCode.SUCCESS)) {
                        Toast.makeText(mActivity, entity.getMessageContent(), Toast.LENGTH_SHORT).show();
                    }
                } catch (JSONException e) {
                    Toast.makeText(mActivity, R.string.data_result_exception, Toast.LENGTH_SHORT).show();
                }
            }
        });
    }

    /**
     * 1111 is the request code used for VerifyPhoneActivity. Any other code or result leaves the
     * login screen open.
     */
    @Override
    protected void onActivityResult(int requestCode, int resultCode, Intent data) {
        super.onActivityResult(requestCode, resultCode, data);
        if (requestCode == 1111 && resultCode == RESULT_OK) {
            finish();
            timerUtil.onFinish();
        }
    }

    /**
     * 设置登录按钮是否可点击
     */
    private void setLoginBtnClickable(boolean isClickable) {
        if (isClickable) {
            loginBtn.setFocusable(true);
            loginBtn.setClickable(true);
            loginBtn.setBackgroundResource(R.drawable.login_btn);
        } else {
            loginBtn.setFocusable(false);
            loginBtn.setClickable(false);
            loginBtn.setBackgroundResource(R.drawable.login_btn_normal);
        }
    }

    /**
     * 登录方式的单选框选择
     *
     * @param isCheckPwd 是否是选择密码登录
     */
    private void setLoginBtnRadioGroupCheck(boolean isCheckPwd) {
        // isPwd is updated before the permission check, so choosing the SMS tab sets SMS mode even
        // when the layout switch waits for permission.
        isPwd = isCheckPwd;
        if (isCheckPwd) {
            pwdLayout.setVisibility(View.VISIBLE);
            forgetBtn.setVisibility(View.VISIBLE);
            smsLayout.setVisibility(View.GONE);
            // Recomputes the button state for the fields now shown, since the watchers run only on
            // edits.
            if (accountEdit.getText().length() > 0 && pwdEdit.getText().length() > 0) {
                setLoginBtnClickable(true);
            } else {
                setLoginBtnClickable(false);
            }
        } else {
            // Without READ_PHONE_STATE the layouts are left as they are and the permission is
            // requested; onRequestPermissionsResult completes the switch.
            if (!permissionUtil.checkPermission(READ_PERMISSION))
                permissionUtil.permissionsCheck(READ_PERMISSION, CALL_RESULT_CODE);
            else {
                forgetBtn.setVisibility(View.GONE);
                pwdLayout.setVisibility(View.GONE);
                smsLayout.setVisibility(View.VISIBLE);
                if (phoneEdit.getText().length() > 0 && codeEdit.getText().length() > 0) {
                    setLoginBtnClickable(true);
                } else {
                    setLoginBtnClickable(false);
                }
            }
        }
    }

    @Override
    public void onRequestPermissionsResult(int requestCode, String[] permissions, int[] grantResults) {
        switch (requestCode) {
            case CALL_RESULT_CODE:
                // An empty grantResults, as from a cancelled request, counts as denied. On grant,
                // the group's second child is clicked and the SMS layout applied. On denial, the
                // first child is clicked and the app settings screen opened.
                if (grantResults.length > 0 && grantResults[0] == PackageManager.PERMISSION_GRANTED) {
                    group.getChildAt(1).performClick();
                    setLoginBtnRadioGroupCheck(false);
                } else {
                    Toast.makeText(this, R.string.home_read_phones_state, Toast.LENGTH_SHORT).show();
                    group.getChildAt(0).performClick();
                    //前往设置界面
                    permissionUtil.startAppSettings();
                }
                break;
            default:
                // Other request codes go to super and return here, so super is called exactly once
                // on either path.
                super.onRequestPermissionsResult(requestCode, permissions, grantResults);
                return;
        }
        super.onRequestPermissionsResult(requestCode, permissions, grantResults);
    }

    @Override
    public void timerLeft(long time) {
        if (codeBtn != null) {
            codeBtn.setEnabled(false);
            codeBtn.setText(getString(R.string.login_code_last_time) + time + getString(R.string.login_code_last_time2));
        }
    }

    @Override
    public void timerFinish() {
        if (codeBtn != null) {
            codeBtn.setEnabled(true);
            codeBtn.setBackgroundResource(R.drawable.login_code_normal);
            codeBtn.setText(getString(R.string.login_code));
        }
    }

    @Override
    public void timerCancel() {

    }

    @Override
    protected void onDestroy() {
        super.onDestroy();
        timerUtil.setCallback(null);
    }
}
