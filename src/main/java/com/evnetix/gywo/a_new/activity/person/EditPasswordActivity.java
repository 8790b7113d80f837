/*
 * Changes the merchant's login password in two steps. The send-code button checks the phone field,
 * requests an SMS code and then starts a one-second Handler countdown that greys out the button.
 * The next button checks that phone, code and new password are all filled and posts them as JSON.
 * The shared int time links the two: a new code is requested only while it is 0, and the countdown
 * drives it from 60 down to 0 before restoring the button. On success a dialog appears, and
 * closing it logs the user out.
 */
package com.evnetix.gywo.a_new.activity.person;

import android.content.DialogInterface;
import android.graphics.Color;
import android.os.Bundle;
import android.os.Handler;
import android.os.Message;
import android.text.TextUtils;
import android.view.View;
import android.widget.EditText;
import android.widget.TextView;

import com.evnetix.gywo.R;
import com.evnetix.gywo.a_new.base.BaseActivity;
import com.evnetix.gywo.a_new.bean.LoginBean;
import com.evnetix.gywo.enums.head.HeadClick;
import com.evnetix.gywo.http.MyRequestCallBack;
import com.evnetix.gywo.interfaces.headview.HeadViewClickCallback;
import com.evnetix.gywo.util.DialogUtils;
import com.evnetix.gywo.util.JsonUtils;
import com.evnetix.gywo.view.BackHeadView;

import java.util.Map;

import org.xutils.http.HttpMethod;
import org.xutils.view.annotation.Event;
import org.xutils.view.annotation.ViewInject;

public class EditPasswordActivity extends BaseActivity{

     @ViewInject(R.id.head) BackHeadView head;
     @ViewInject(R.id.et_phone) EditText et_phone;//手机号
     @ViewInject(R.id.et_code) EditText et_code;//验证码
     @ViewInject(R.id.et_password) EditText et_password;//登录密码
     @ViewInject(R.id.tv_send_code) TextView tv_send_code;//获取验证码

    @Override
    protected void initView(Bundle savedInstanceState) {
        setContentView(R.layout.activity_new_edit_password);
    }

    @Override
    protected void addListener() {
        setMsTheme();
        head.setBack(1,"修改密码", new HeadViewClickCallback() {
            @Override
            public void onClickBack(HeadClick type) {
                finish();
            }
        });
    }

    @Event({R.id.tv_next,R.id.tv_send_code})
    private void onClick(View v){
        switch (v.getId()){
            case R.id.tv_send_code:
                // The phone check runs before the throttle check, so an empty field gets this
                // toast even while a countdown is running.
                if (TextUtils.isEmpty(et_phone.getText().toString().trim())){
                    toast("请输入手机号接收验证码");
                    return;
                }
                // time is nonzero while a countdown runs; it drops to 0 on the tick that shows "0s
                // ", so a click during that last second already requests a new code.
                if(time == 0){
                    getMobileCode();
                }else {
                    toast("您操作得太频繁了,请稍等");
                }
                break;
            case R.id.tv_next:
                if (TextUtils.isEmpty(et_phone.getText().toString().trim())){
                    toast("手机号不能为空");
                    return;
                }
                if (TextUtils.isEmpty(et_code.getText().toString().trim())){
                    toast("验证码不能为空");
                    return;
                }
                if (TextUtils.isEmpty(et_password.getText().toString().trim())){
                    toast("密码不能为空");
                    return;
                }
                // Each value is trimmed again here, so the bean carries exactly the text that
                // passed the emptiness checks.
                LoginBean temp = new LoginBean();
                temp.mobile = et_phone.getText().toString().trim();
                temp.code = et_code.getText().toString().trim();
                temp.pwd = et_password.getText().toString().trim();

                // The bean travels as a JSON string in the trailing arguments; the map from
                // getParamsMap() gets no extra fields for this request.
                getNetData(HttpMethod.POST,"/api/app/merchant/mchinfo/updatePwd",getParamsMap(),
                        new MyRequestCallBack() {
                            @Override
                            public void succeed(String result) {
                                DialogUtils.singleDialog(mActivity,"提示","修改密码成功,重新登录","登录",null)
                                        .setOnDismissListener(new DialogInterface.OnDismissListener() {
                                            @Override
                                            public void onDismiss(DialogInterface dialog) {
                                                unLogin();
                                            }
                                        });
                            }
                        },"ao", JsonUtils.Object2Json(temp));
                break;
        }
    }

    private void getMobileCode() {
        Map<String, String> map = getParamsMap();
        map.put("mobile",et_phone.getText().toString().trim());
        getNetData("/api/app/merchant/mchinfo/mobileCode", map, new MyRequestCallBack() {
            @Override
            public void succeed(String result) {
                // The countdown starts only once the request reaches succeed; otherwise time stays
                // 0 and the user can retry at once.
                time = 60;
                // Clearing pending ticks first keeps a single chain of messages; two chains would
                // decrement time twice per second.
                mHander.removeMessages(1000);
                mHander.sendEmptyMessage(1000);
            }
        });
    }

    //验证码时间记录
    int time = 0;
    // 发送验证码的时间记录
    Handler mHander = new Handler() {
        @Override
        public void handleMessage(Message msg) {
            super.handleMessage(msg);
            // Each tick decrements before it displays. From 60 the button shows 59s, 58s … 0s, one
            // second apart, and the tick after 0s restores the theme style and text, about 61
            // seconds in all.
            if (msg.what == 1000) {
                if (time>0){
                    tv_send_code.setBackgroundResource(R.drawable.rectangle_border_cccccc_max);
                    tv_send_code.setTextColor(Color.LTGRAY);
                    tv_send_code.setText(--time+"s ");
                    mHander.sendEmptyMessageDelayed(1000, 1000);
                }else { // 倒计时结束
                    tv_send_code.setBackgroundResource(R.drawable.rectangle_border_theme_max);
                    tv_send_code.setTextColor(getResources().getColor(R.color.themeColorNew));
                    tv_send_code.setText("获取验证码");
                    // No further message is posted, so the chain ends until the next successful
                    // code request restarts it.
                    mHander.removeMessages(1000);
                }
            }
        }
    };

    @Override
    public void onDestroy() {
        // Drops pending countdown ticks so that handleMessage does not touch this activity's views
        // after it is destroyed.
        mHander.removeCallbacksAndMessages(null);
        super.onDestroy();
    }
}
