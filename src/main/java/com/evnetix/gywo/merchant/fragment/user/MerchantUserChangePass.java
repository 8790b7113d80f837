/*
 * Lets a merchant reset the password for the phone number passed in the "telephone" argument.
 * Tapping the code button starts a 60-second countdown through the Handler and asks the server to
 * send a verification code. Tapping save checks the three inputs locally, then posts them with the
 * stored user id and token as one JSON string. The countdown field is shared by the click path,
 * the Handler and onDestroyView, and all of them run on the main thread.
 */
package com.evnetix.gywo.merchant.fragment.user;

import android.os.Bundle;
import android.os.Handler;
import android.os.Message;
import android.text.TextUtils;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.EditText;
import android.widget.TextView;
import android.widget.Toast;

import com.alibaba.fastjson.JSON;
import com.alibaba.fastjson.JSONObject;
import com.evnetix.gywo.R;
import com.evnetix.gywo.merchant.activity.MainMerchantActivity;
import com.evnetix.gywo.merchant.fragment.BaseFragment;
import com.evnetix.gywo.network.HttpClient;
import com.evnetix.gywo.network.SubStringCallback;
import com.evnetix.gywo.util.AppUtils;
import com.evnetix.gywo.util.PreferenceHelper;
import com.evnetix.gywo.view.HeadView;

import java.util.HashMap;
import java.util.Map;

/**
 * 商家版重置密码
 */
public class MerchantUserChangePass extends BaseFragment {

    private HeadView headView;
    private TextView cancelView, saveView;
    TextView proveGetView;
    private EditText passOneInput, passTwoInput, proveInput;
    private String phone;
    /**
     * Seconds left in the countdown. 60 is the start value and is restored when a countdown ends
     * or the view is destroyed.
     */
    int countdown = 60;
    // 验证码倒计时
    private Handler handler = new Handler() {
        @Override
        public void handleMessage(Message msg) {
            switch (msg.what) {
                case 0:
                    // Each message with what 0 shows the current value, decrements it and
                    // schedules the next message one second later. A tap therefore shows "60秒",
                    // then "59秒", down to "1秒". The message that finds countdown at 0 re-enables
                    // the button, shows the retry text and resets the count to 60.
                    if (countdown == 0) {
                        proveGetView.setText(R.string.again_get_prove);
                        proveGetView.setEnabled(true);
                        countdown = 60;
                    } else {
                        proveGetView.setText(countdown + "秒");
                        countdown--;
                        sendEmptyMessageDelayed(0, 1000);
                        // While the button is disabled, a tap cannot post a second chain of
                        // messages, which would make the count run twice as fast.
                        proveGetView.setEnabled(false);
                    }
                    break;
                default:
                    break;
            }
        }
    };

    @Override
    public View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {
        View view = inflateView(R.layout.fragment_merchant_user_changepass);
        onViewReady(view);

        return view;
    }

    @Override
    public void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        // The phone number must be supplied in the arguments under "telephone"; both requests send
        // it as it is.
        phone = getArguments().getString("telephone");
    }

    @Override
    public void onActivityCreated(Bundle savedInstanceState) {
        super.onActivityCreated(savedInstanceState);
        // onSetup runs here, after onCreateView has already bound headView through onViewReady.
        onSetup();
    }

    @Override
    public void onDestroyView() {
        // Removing pending messages stops the countdown from touching views that no longer exist.
        // Resetting the counter lets a rebuilt view start again from 60.
        handler.removeCallbacksAndMessages(null);
        countdown = 60;
        super.onDestroyView();
    }

    @Override
    protected void onViewReady(View mainView) {
        super.onViewReady(mainView);
        headView = (HeadView) mainView.findViewById(R.id.user_changepass_head);
        cancelView = (TextView) mainView.findViewById(R.id.user_changepass_cancle);
        saveView = (TextView) mainView.findViewById(R.id.user_changepass_save);
        proveGetView = (TextView) mainView.findViewById(R.id.user_changepass_proveget);
        passOneInput = (EditText) mainView.findViewById(R.id.user_changepass_passone);
        passTwoInput = (EditText) mainView.findViewById(R.id.user_changepass_passtwo);
        proveInput = (EditText) mainView.findViewById(R.id.user_changepass_prove);

        cancelView.setOnClickListener(this);
        saveView.setOnClickListener(this);
        proveGetView.setOnClickListener(this);
    }

    @Override
    protected void onSetup() {
        super.onSetup();

        headView.setHeadText(getString(R.string.actionbar_back), 1, "重置密码", null, 0, new HeadView.OnTVClickListener() {
            @Override
            public void onLeftClick() {
                getActivity().getSupportFragmentManager().popBackStack();
            }

            @Override
            public void onRightClick() {
            }
        });
    }

    @Override
    public void onClick(View v) {
        super.onClick(v);
        // Taps that AppUtils.isFastDoubleClick() flags are dropped before any case runs.
        if (AppUtils.isFastDoubleClick())
            return;
        switch (v.getId()) {
            case R.id.user_changepass_proveget:
                // The first countdown tick is posted before the code request goes out, so the
                // button is disabled whatever the request's outcome.
                handler.sendEmptyMessage(0);
                sendAuthCode();
                break;
            case R.id.user_changepass_cancle:
                getActivity().getSupportFragmentManager().popBackStack();
                // Leaving through cancel also asks the host activity to show its bottom bar again.
                MainMerchantActivity.showBottomBar();
                break;
            case R.id.user_changepass_save:
                // Checks run in a fixed order: new password, confirmation, code, then equality.
                // The first failure shows a toast, focuses the related field and stops. The
                // request is sent only when all four checks pass.
                if (TextUtils.isEmpty(passOneInput.getText().toString())) {
                    Toast.makeText(activityContext, "密码不能为空", Toast.LENGTH_SHORT).show();
                    passOneInput.requestFocus();
                    return;
                }
                if (TextUtils.isEmpty(passTwoInput.getText().toString())) {
                    Toast.makeText(activityContext, "确认密码不能为空", Toast.LENGTH_SHORT).show();
                    passTwoInput.requestFocus();
                    return;
                }
                if (TextUtils.isEmpty(proveInput.getText().toString())) {
                    Toast.makeText(activityContext, "验证码不能为空", Toast.LENGTH_SHORT).show();
                    proveInput.requestFocus();
                    return;
                }
                if (!passOneInput.getText().toString().equals(passTwoInput.getText().toString())) {
                    Toast.makeText(activityContext, "两次输入密码不一致", Toast.LENGTH_SHORT).show();
                    passOneInput.requestFocus();
                    return;
                }

                submitPasswordChange();
                break;
            default:
                break;
        }
    }

    /**
     * 获取验证码
     */
    private void sendAuthCode() {
        String URL = "http://203.0.113.10/api/common/sendCode";
        Map<String, String> params = new HashMap<String, String>();
        // Only the phone is sent. A successful reply is ignored, and a failure is shown through
        // showSubFailureMessage.
        params.put("phone", phone);

        HttpClient.request(activityContext, true, URL, params, new SubStringCallback() {

            @Override
            public void onSubSuccess(String json) {
            }

            @Override
            public void onSubFailure(String reason) {
                showSubFailureMessage(reason);
            }
        });
    }

    /**
     * 提交修改密码
     */
    private void submitPasswordChange() {
        String URL = "http://203.0.113.10/api/password/update";
        Map<String, String> params = new HashMap<String, String>();
        JSONObject obj = new JSONObject();
        // The id and token come from PreferenceHelper under "user_id" and "user_token". The
        // passwords and the code are trimmed before sending.
        obj.put("id", PreferenceHelper.getInstance().getString("user_id"));
        obj.put("phone", phone);
        obj.put("password1", passOneInput.getText().toString().trim());
        obj.put("password2", passTwoInput.getText().toString().trim());
        obj.put("authCode", proveInput.getText().toString().trim());
        obj.put("token", PreferenceHelper.getInstance().getString("user_token"));
        // The whole object travels as a single form field named "jsonObject" rather than as
        // separate parameters.
        params.put("jsonObject", obj.toString());

        HttpClient.request(activityContext, true, URL, params, new SubStringCallback() {

            @Override
            public void onSubSuccess(String json) {
                // Success is judged by the reply carrying a "body" object. Without one, no toast
                // appears and the screen stays open.
                JSONObject body = JSON.parseObject(json).getJSONObject("body");
                if (body != null) {
                    Toast.makeText(activityContext, "重置密码成功", Toast.LENGTH_SHORT).show();
                    getActivity().getSupportFragmentManager().popBackStack();
                }
            }

            @Override
            public void onSubFailure(String reason) {
                showSubFailureMessage(reason);
            }
        });
    }

}
