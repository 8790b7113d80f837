/*
 * Lets a user reset a password by phone. The phone field is prefilled from shared preferences, and
 * the code button posts the phone to /api/common/sendCode and starts a countdown that locks the
 * button. The confirm button posts phone, code and new password to /api/user/retrievePassword and
 * closes the screen when the reply state is success. Three text watchers share one rule that
 * enables confirm only while all three fields are non-empty. The timer reports through timerLeft
 * and timerFinish, which relabel the code button, and the activity detaches itself from the timer
 * on destroy.
 */
package com.evnetix.gywo.activity.login;

import android.os.Bundle;
import android.text.Editable;
import android.text.InputType;
import android.text.TextUtils;
import android.text.TextWatcher;
import android.view.MotionEvent;
import android.view.View;
import android.widget.EditText;
import android.widget.ImageView;
import android.widget.TextView;
import android.widget.Toast;

import butterknife.ButterKnife;

import com.alibaba.fastjson.JSONException;
import com.evnetix.gywo.R;
import com.evnetix.gywo.base.BaseActivity;
import com.evnetix.gywo.entity.base.BaseEntityHttpResult;
import com.evnetix.gywo.entity.login.LoginCodeEntity;
import com.evnetix.gywo.enums.head.HeadClick;
import com.evnetix.gywo.http.HttpCode;
import com.evnetix.gywo.http.MyRequestCallBack;
import com.evnetix.gywo.interfaces.headview.HeadViewClickCallback;
import com.evnetix.gywo.staticclass.UserShared;
import com.evnetix.gywo.util.TimerUtil;
import com.evnetix.gywo.view.HeadView;
import com.nortalin.sdk.myinterface.MyTimerInterCallback;
import com.nortalin.sdk.util.LogUtil;
import com.nortalin.sdk.util.MyTimerUtil;
import com.nortalin.sdk.util.ProveUtil;
import com.nortalin.sdk.util.SharedUtil;

import java.util.Map;

public class ForgetPwdActivity extends BaseActivity implements MyTimerInterCallback {
    private static String FORGET_PWD = "forget_pwd";
    private static long TIME_COUNT= 60000;
    private static String CODE_THREAD = "forget_pwd_code";
    HeadView headView;
    EditText phoneEdit;
    EditText codeEdit;
    TextView codeBtn;
    EditText newPwdEdit;
    ImageView lookPwd;
    TextView confirmBtn;

    /**
     * Created in onCreate with this activity as its callback. It is shared by the code request
     * (onStart), a successful reset (onFinish) and onDestroy (setCallback null).
     */
    private MyTimerUtil timerUtil;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_forget);
        // Binding must follow setContentView so the layout ids exist, and it must precede
        // initView, which uses every bound field.
        ButterKnife.bind(this);
        // The timer is built before any click can reach getForgetCode, which starts it.
        timerUtil= TimerUtil.getInstence().createTimer(TIME_COUNT,1000,this,0);
        initView();
    }

    @Override
    protected void initView() {
        super.initView();
        headView.setBack(1, getString(R.string.login_forget_title), new HeadViewClickCallback() {
            @Override
            public void onClickBack(HeadClick whichItem) {
                finish();
            }
        });
        lookPwd.setOnTouchListener(lookPwdTouchListener);
        phoneEdit.addTextChangedListener(phoneTextChanged);
        codeEdit.addTextChangedListener(codeTextChanged);
        newPwdEdit.addTextChangedListener(pwdTextChanged);
        // Confirm starts disabled; the watchers re-enable it once all three fields have text.
        setConfirmBtnClickable(false);
        // The watchers are attached before this point, so setText on a saved phone runs
        // phoneTextChanged; with code and password still empty, confirm stays disabled.
        String phoneStr=SharedUtil.readStringMethod(UserShared.FILE_NAME,UserShared.USER_PHONE,"");
        if (!ProveUtil.isTextEmpty(phoneStr)){
            phoneEdit.setText(phoneStr);
            phoneEdit.setSelection(phoneEdit.length());
        }
    }

    /**
     * Single click target for both bound buttons, chosen by view id; any other id is ignored.
     */
    public void onClickMethod(View v){
        switch (v.getId()){
            case R.id.forget_pwd_btn:
                confirmVerify();
                break;
            case R.id.forget_pwd_code_btn:
                getForgetCode();
                break;
            default:
                break;
        }
    }

    /**
     * Checks phone, code and new password for emptiness in that order and stops at the first empty
     * one with its own toast; unlike getForgetCode, it does not check the phone format. Example: a
     * filled phone with an empty code gives the code-error toast and sends no request.
     */
    private void confirmVerify(){
        String phoneStr=phoneEdit.getText().toString();
        String codeStr=codeEdit.getText().toString();
        String newPwdStr=newPwdEdit.getText().toString();
        if (ProveUtil.isTextEmpty(phoneStr)){
            Toast.makeText(this, R.string.login_error_not_phone, Toast.LENGTH_SHORT).show();
            return;
        }
        if (ProveUtil.isTextEmpty(codeStr)){
            Toast.makeText(this,R.string.login_forget_error_code,Toast.LENGTH_SHORT).show();
            return;
        }
        if (ProveUtil.isTextEmpty(newPwdStr)){
            Toast.makeText(this,R.string.login_forget_error_pwd,Toast.LENGTH_SHORT).show();
            return;
        }
        Map<String,String> postMap=getHashMap();
        postMap.put("phone",phoneStr);
        postMap.put("code",codeStr);
        postMap.put("pwd",newPwdStr);
        getNetData("/api/user/retrievePassword", postMap, new MyRequestCallBack() {
            @Override
            public void succeed(String result) {
                try {
                    BaseEntityHttpResult bHttpResult= BaseEntityHttpResult.paramsJson(result);
                    // On a success state the countdown is ended through onFinish before the screen
                    // closes. Any other state shows the server's message and keeps the form open.
                    if (TextUtils.equals(bHttpResult.getState(),HttpCode.SUCCESS)){
                        timerUtil.onFinish();
                        Toast.makeText(mActivity,R.string.login_forget_success,Toast.LENGTH_SHORT).show();
                        finish();
                        return;
                    }
                    if (!TextUtils.equals(bHttpResult.getState(),HttpCode.SUCCESS)){
                        Toast.makeText(mActivity,bHttpResult.getMessageContent(),Toast.LENGTH_SHORT).show();
                    }
                } catch (JSONException e) {
                    Toast.makeText(mActivity, R.string.data_result_exception,Toast.LENGTH_SHORT).show();
                    LogUtil.e("LoginNewActivity",e);
                }
            }
        });
    }

    /**
     * Requires a non-empty phone that passes ProveUtil.isMobile, then posts only the phone to the
     * code endpoint.
     */
    private void getForgetCode(){
        String phoneStr=phoneEdit.getText().toString();
        if (ProveUtil.isTextEmpty(phoneStr)) {
            Toast.makeText(this, R.string.login_error_not_phone, Toast.LENGTH_SHORT).show();
            return;
        }
        if (!ProveUtil.isMobile(phoneStr)) {
            Toast.makeText(this, R.string.login_error_not_illegal, Toast.LENGTH_SHORT).show();
            return;
        }
        Map<String,String> postMap=getHashMap();
        postMap.put("phone",phoneStr);
        getNetData("/api/common/sendCode", postMap, new MyRequestCallBack() {
            @Override
            public void succeed(String result) {
                // The button is locked and the countdown started for every reply that reaches
                // succeed, before its state is checked; timerFinish unlocks it later.
                codeBtn.setEnabled(false);
                codeBtn.setBackgroundResource(R.drawable.login_code_checked);
                timerUtil.onStart();
                try {
                    LoginCodeEntity entity=LoginCodeEntity.paramsJson(result);
                    // A success state shows a sent notice; any other state shows the server's
                    // message.
                    if (TextUtils.equals(entity.getState(),HttpCode.SUCCESS)){
                        toast("验证码已发送到手机，请注意查收！");
                        return;
                    }
                    if (!TextUtils.equals(entity.getState(),HttpCode.SUCCESS)){
                        Toast.makeText(mActivity,entity.getMessageContent(),Toast.LENGTH_SHORT).show();
                        return;
                    }
                } catch (JSONException e) {
                    Toast.makeText(mActivity, R.string.data_result_exception,Toast.LENGTH_SHORT).show();
                }
            }
        });
    }

    /**
     * Toggles focusable and clickable together and swaps the background, so the look matches
     * whether taps are accepted.
     */
    private void setConfirmBtnClickable(boolean click){
        if (click){
            confirmBtn.setFocusable(true);
            confirmBtn.setClickable(true);
            confirmBtn.setBackgroundResource(R.drawable.login_btn);
        }else{
            confirmBtn.setFocusable(false);
            confirmBtn.setClickable(false);
            confirmBtn.setBackgroundResource(R.drawable.login_btn_normal);
        }
    }

    /**
     * 倒计时接口回调，获取倒计时剩余时间
     * @param secondTime 剩余时间
     */
    @Override
    public void timerLeft(long secondTime) {
        // codeBtn can be null because unbind clears it, so any tick after that is skipped. The
        // label is the two resource strings with the remaining value placed between them.
        if (codeBtn!=null){
            codeBtn.setEnabled(false);
            String text=getString(R.string.login_code_last_time)+secondTime+getString(R.string.login_code_last_time2);
            codeBtn.setText(text);
        }
    }

    /**
     * 倒计时结束
     */
    @Override
    public void timerFinish() {
        // Restores the code button's enabled state, normal background and original label so that
        // another code can be requested.
        if (codeBtn!=null){
            codeBtn.setEnabled(true);
            codeBtn.setBackgroundResource(R.drawable.login_code_normal);
            codeBtn.setText(getString(R.string.login_code));
        }
    }

    /**
     * 倒计时取消
     */
    @Override
    public void timerCancel() {

    }

    /**
     * 小眼睛按住时显示密码
     */
    private View.OnTouchListener lookPwdTouchListener=new View.OnTouchListener(){
        // Pressing or dragging shows the password as plain text, while lifting or cancelling masks
        // it again. The cursor moves to the end after each input-type switch. Returning true
        // consumes every event, so the icon itself gets no click.
        @Override
        public boolean onTouch(View v, MotionEvent event) {
            switch (event.getAction()){
                case MotionEvent.ACTION_MOVE:
                case MotionEvent.ACTION_DOWN:
                    newPwdEdit.setInputType(InputType.TYPE_CLASS_TEXT|InputType.TYPE_TEXT_VARIATION_VISIBLE_PASSWORD);
                    newPwdEdit.setSelection(newPwdEdit.getText().length());
                    break;
                case MotionEvent.ACTION_CANCEL:
                case MotionEvent.ACTION_UP:
                    newPwdEdit.setInputType(InputType.TYPE_CLASS_TEXT|InputType.TYPE_TEXT_VARIATION_PASSWORD);
                    newPwdEdit.setSelection(newPwdEdit.getText().length());
                    break;
            }
            return true;
        }
    };

    /**
     * 手机号输入检测
     */
    private TextWatcher phoneTextChanged=new TextWatcher() {
        @Override
        public void beforeTextChanged(CharSequence s, int start, int count, int after) {
            // Moves the cursor to the end of the text as it stands before the change.
            phoneEdit.setSelection(s.length());
        }

        @Override
        public void onTextChanged(CharSequence s, int start, int before, int count) {
            String codeStr=codeEdit.getText().toString();
            String newStr=newPwdEdit.getText().toString();
            // s is this field's new text, and the other two fields are read from their views;
            // confirm is enabled only when all three are non-empty. Example: phone "1", empty code
            // and password "1" leave it disabled.
            if (codeStr.length()>0&&s.length()>0&&newStr.length()>0){
                setConfirmBtnClickable(true);
            }else{
                setConfirmBtnClickable(false);
            }
        }

        @Override
        public void afterTextChanged(Editable s) {

        }
    };

    /**
     * 验证码检测
     */
    private TextWatcher codeTextChanged=new TextWatcher() {
        @Override
        public void beforeTextChanged(CharSequence s, int start, int count, int after) {
            codeEdit.setSelection(s.length());
        }

        @Override
        public void onTextChanged(CharSequence s, int start, int before, int count) {
            String phoneStr=phoneEdit.getText().toString();
            String newStr=newPwdEdit.getText().toString();
            // Same rule as the phone watcher, with s now holding the code text.
            if (phoneStr.length()>0&&s.length()>0&&newStr.length()>0){
                setConfirmBtnClickable(true);
            }else{
                setConfirmBtnClickable(false);
            }
        }

        @Override
        public void afterTextChanged(Editable s) {

        }
    };

    /**
     * 新密码检测
     */
    private TextWatcher pwdTextChanged=new TextWatcher() {
        @Override
        public void beforeTextChanged(CharSequence s, int start, int count, int after) {
            newPwdEdit.setSelection(s.length());
        }

        @Override
        public void onTextChanged(CharSequence s, int start, int before, int count) {
            String phoneStr=phoneEdit.getText().toString();
            String codeStr=codeEdit.getText().toString();
            // Same rule again, with s as the new password text. The three watchers must stay in
            // step, or the button state would depend on which field changed last.
            if (phoneStr.length()>0&&s.length()>0&&codeStr.length()>0){
                setConfirmBtnClickable(true);
            }else{
                setConfirmBtnClickable(false);
            }
        }

        @Override
        public void afterTextChanged(Editable s) {

        }
    };

    @Override
    protected void onDestroy() {
        super.onDestroy();
        // Clears the timer's callback so it no longer holds this destroyed activity as its
        // listener.
        timerUtil.setCallback(null);
    }
}
