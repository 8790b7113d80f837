/*
 * Login screen where a phone number is sent with either a password or an SMS code, to a partner or
 * a merchant login endpoint. passwordMode starts true and is flipped by the style button. Flipping
 * it swaps the input type and hint, clears the field, and shows or hides the send-code button.
 * sendCode checks the phone, disables its button, starts a one-second Timer task, and requests a
 * code. Every request goes through HttpClient with a callback object that holds this activity, and
 * the Timer is cancelled in onDestroy.
 */
package com.evnetix.gywo.activity;

import android.graphics.Color;
import android.os.Bundle;
import android.support.v4.content.ContextCompat;
import android.text.InputType;
import android.text.TextUtils;
import android.view.View;
import android.widget.EditText;
import android.widget.TextView;
import android.widget.Toast;

import cn.jpush.android.api.JPushInterface;

import com.evnetix.gywo.R;
import com.evnetix.gywo.util.AppUtils;
import com.evnetix.gywo.db.DbManager;
import com.evnetix.gywo.network.HttpClient;
import com.evnetix.gywo.view.HeadView;

import java.util.HashMap;
import java.util.Map;
import java.util.Timer;

/**
 * @类描述 ：登录
 */
public class LoginActivity extends BaseActivity {
	TextView sendCodeButton;
	private String  phone;
	private EditText phoneEdit,codeEdit;
	private TextView styleButton;
	private TextView partnerButton,merchantButton;
	private boolean passwordMode;
	private HeadView headView = null;
	DbManager dbManager;

	/**
	 * Posts the user id as "uId" to the address endpoint, with AddressCallback handling the reply.
	 */
	void loadAddress(String userId) {
			Map<String, String> params = new HashMap<String, String>();
			params.put("uId", userId);
			HttpClient.request(context, true, "http://203.0.113.84/api/address/show",params,new AddressCallback(this));
	}
	/**
	 * Checks run in order: empty phone, then invalid phone, then empty code. The last message says
	 * "password" or "code" depending on passwordMode, and the first failure stops the request.
	 */
	private void partnerLogin() {
		String code = codeEdit.getText().toString();
		String mobile = phoneEdit.getText().toString();
		if (TextUtils.isEmpty(mobile)) {
			Toast.makeText(context, "请输入电话号码", Toast.LENGTH_SHORT).show();
			return;
		} else if (!AppUtils.isMobile(mobile)) {
			Toast.makeText(context, "电话号码不合法，请修改号码！",Toast.LENGTH_SHORT).show();
			return;
		} else {
			if (passwordMode) {
				if (TextUtils.isEmpty(code)) {
					Toast.makeText(context, "请输入密码", Toast.LENGTH_SHORT).show();
					return;
				}
			} else if (TextUtils.isEmpty(code)) {
				Toast.makeText(context, "请输入验证码", Toast.LENGTH_SHORT).show();
				return;
			}
		}
		Map<String, String> params = new HashMap<String, String>();
		params.put("phone", mobile);
		// Holds the password or the SMS code, depending on the mode.
		params.put("code", code);
		// "0" marks a password login and "1" marks an SMS-code login.
		params.put("type", passwordMode?"0":"1");
		HttpClient.request(context, true,"http://203.0.113.84/api/pUser/login", params, new PartnerLoginCallback(this));
	}
	
	/**
	 * Same checks and parameters as partnerLogin; only the endpoint and the callback differ.
	 */
	private void merchantLogin() {
		String code = codeEdit.getText().toString();
		String mobile = phoneEdit.getText().toString();
		if (TextUtils.isEmpty(mobile)) {
			Toast.makeText(context, "请输入电话号码", Toast.LENGTH_SHORT).show();
			return;
		} else if (!AppUtils.isMobile(mobile)) {
			Toast.makeText(context, "电话号码不合法，请修改号码！",Toast.LENGTH_SHORT).show();
			return;
		} else {
			if (passwordMode) {
				if (TextUtils.isEmpty(code)) {
					Toast.makeText(context, "请输入密码", Toast.LENGTH_SHORT).show();
					return;
				}
			} else if (TextUtils.isEmpty(code)) {
				Toast.makeText(context, "请输入验证码", Toast.LENGTH_SHORT).show();
				return;
			}
		}
		Map<String, String> params = new HashMap<String, String>();
		params.put("phone", mobile);
		params.put("code", code);
		params.put("type", passwordMode?"0":"1");
		HttpClient.request(context, true,"http://203.0.113.84/api/user/login", params, new MerchantLoginCallback(this));
	}
	
	private void sendCode(){
			phone=phoneEdit.getText().toString();
			if(TextUtils.isEmpty(phone)){
				Toast.makeText(context, R.string.login_phone_vacancy_msg, Toast.LENGTH_SHORT).show();
				return;
			}else if (!AppUtils.isMobile(phone)) {
				Toast.makeText(context, "电话号码不合法，请修改号码！",Toast.LENGTH_SHORT).show();
				return;
			}
			// The button stays unclickable until something re-enables it, which blocks repeat
			// requests during the countdown.
			sendCodeButton.setClickable(false);
			// With countdown at 60, the first label reads "重新发送(60)".
			sendCodeButton.setText("重新发送("+countdown+")");
			sendCodeButton.setTextColor(ContextCompat.getColor(context, R.color.main_gray_text));
			countdownTimer = new Timer();
			// The first run happens immediately and then repeats every 1000 ms on the Timer's own
			// thread.
			countdownTimer.schedule(new CountdownTask(this), 0, 1000);
			Map<String,String> params=new HashMap<String, String>();
			params.put("phone", phone);
			HttpClient.request(context, false,"http://203.0.113.84/api/common/sendCode", params, new SendCodeCallback(this));
	}
	/**
	 * Seconds shown in the send-code label. sendCode reads it when it starts the Timer.
	 */
	int countdown = 60;
	/**
	 * Created per sendCode call and cancelled in onDestroy.
	 */
	Timer countdownTimer;
	
	@Override
	protected void setupViews() {
		super.setupViews();
		headView.setHeadText(null, 0, "登录", null, 0, null);
		headView.setHeadBackgroundColor(Color.WHITE);
		headView.setHeadTextColorTitle(ContextCompat.getColor(context, R.color.main_grayevery_text));
	}
	
	@Override
	protected void loadData() {
		super.loadData();
		headView = (HeadView) findViewById(R.id.login_head);
		phoneEdit=(EditText) findViewById(R.id.login_name_et);
		codeEdit=(EditText) findViewById(R.id.login_code_et);
		sendCodeButton=(TextView) findViewById(R.id.login_code_btn);
		styleButton=(TextView) findViewById(R.id.login_style);
		partnerButton=(TextView) findViewById(R.id.login_partner_btn);
		merchantButton=(TextView) findViewById(R.id.login_merchant_btn);
		styleButton.setOnClickListener(this);
		sendCodeButton.setOnClickListener(this);
		partnerButton.setOnClickListener(this);
		merchantButton.setOnClickListener(this);
	}
	
	@Override
	public void onClick(View v) {
		super.onClick(v);
		// Checked after super.onClick, so dialog buttons still respond while fast repeat taps on
		// login controls are ignored.
		if(AppUtils.isFastDoubleClick()){
			return;
		}
		switch (v.getId()) {
		case R.id.login_code_btn:
			sendCode();
			break;
		case R.id.login_style:
			passwordMode=!passwordMode;
			// Clearing the field keeps text typed in one mode from being submitted in the other.
			codeEdit.setText("");
			if(passwordMode){
				// Password mode masks the input; SMS mode below uses a numeric keypad.
				codeEdit.setInputType(InputType.TYPE_CLASS_TEXT | InputType.TYPE_TEXT_VARIATION_PASSWORD);
				codeEdit.setHint(getString(R.string.login_pwd_hint_pass));
				styleButton.setText("短信登录");
				sendCodeButton.setVisibility(View.GONE);
			}else{
				codeEdit.setInputType(InputType.TYPE_CLASS_NUMBER);
				styleButton.setText("密码登录");
				codeEdit.setHint(getString(R.string.login_pwd_hint));
				sendCodeButton.setVisibility(View.VISIBLE);
			}
			break;
		case R.id.login_partner_btn:
			partnerLogin();
			break;
		case R.id.login_merchant_btn:
			merchantLogin();
			break;
		default:
			break;
		}
	}

	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		// Starts in password mode, so the first tap on the style button switches to SMS-code mode.
		passwordMode=true;
		setContentView(R.layout.activity_login);
		dbManager =new DbManager();
		loadData();
		setupViews();
	}

	@Override
	protected void onPause() {
		super.onPause();
		JPushInterface.onPause(this);
	}

	@Override
	protected void onResume() {
		super.onResume();
		JPushInterface.onResume(this);
	}

	@Override
	protected void onDestroy() {
		if (countdownTimer != null) {
			// Cancelled before super.onDestroy so that no countdown tasks keep running after the
			// screen closes.
			countdownTimer.cancel();
			countdownTimer = null;
		}
		super.onDestroy();
	}
	
	
	
}
