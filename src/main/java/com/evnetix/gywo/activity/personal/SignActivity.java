/*
 * Daily sign-in screen that awards points. addListener sets the header, configures the two flip
 * animations and loads today's sign state, points total and rule through getSignData. setData then
 * draws one cell per entry of the returned detail list and treats index 1 as today. Tapping the
 * unsigned image posts the sign request. On success the image flips to the signed one through
 * shrinkAnimation then growAnimation, and the result becomes RESULT_OK. isSign and currentTime
 * guard against repeated taps and taps that come too fast.
 */
package com.evnetix.gywo.activity.personal;

import android.content.Intent;
import android.os.Bundle;
import android.view.View;
import android.view.animation.Animation;
import android.view.animation.ScaleAnimation;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.TextView;

import com.evnetix.gywo.R;
import com.evnetix.gywo.base.BaseActivity;
import com.evnetix.gywo.entity.SignBean;
import com.evnetix.gywo.enums.head.HeadClick;
import com.evnetix.gywo.http.MyRequestCallBack;
import com.evnetix.gywo.interfaces.headview.HeadViewClickCallback;
import com.evnetix.gywo.util.JsonUtils;
import com.evnetix.gywo.util.MLog;
import com.evnetix.gywo.view.HeadView;

import java.util.List;

import org.json.JSONException;
import org.json.JSONObject;
import org.xutils.view.annotation.Event;
import org.xutils.view.annotation.ViewInject;
import org.xutils.x;

public class SignActivity extends BaseActivity{
	@ViewInject(R.id.iv_sign_1)ImageView iv_sign_1;
	@ViewInject(R.id.iv_sign_2)ImageView iv_sign_2;
	@ViewInject(R.id.tv_sign_jifen)TextView tv_sign_jifen;
	@ViewInject(R.id.sdv)LinearLayout sdv;
	@ViewInject(R.id.head)HeadView head;
	@ViewInject(R.id.tv_jifen)TextView tv_jifen;
	@ViewInject(R.id.tv_guize)TextView tv_integralRole ;
	/**
	 * shrinkAnimation squeezes the X scale from 1 to 0 about the centre, and growAnimation grows it
	 * from 0 to 1. Run one after the other, they flip between the two sign images.
	 */
	private ScaleAnimation shrinkAnimation = new ScaleAnimation(1, 0, 1, 1, ScaleAnimation.RELATIVE_TO_SELF,0.5f, ScaleAnimation.RELATIVE_TO_SELF, 0.5f);
	private ScaleAnimation growAnimation = new ScaleAnimation(0, 1, 1, 1, ScaleAnimation.RELATIVE_TO_SELF,0.5f, ScaleAnimation.RELATIVE_TO_SELF, 0.5f);
	/**
	 * Set on the first tap of the unsigned image, before the request returns, so later taps send
	 * nothing while that request is still pending.
	 */
	private boolean isSign = false;
	/**
	 * Time of the last accepted tap. Because it starts at construction time, taps within 200 ms of
	 * the activity being created are also rejected.
	 */
	private long currentTime = System.currentTimeMillis();
	SignBean signBean;
	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		setContentView(R.layout.activity_sign);
		// Fills the @ViewInject fields and hooks up the @Event onClick method, so it must run
		// before addListener touches any view.
		x.view().inject(mActivity);
		addListener();
	}

	@Override
	protected void addListener(){
		// The unsigned image is shown until getSignData reports the real state.
		showImage1();
		head.setBack(1, "签到送积分", new HeadViewClickCallback() {
			@Override
			public void onClickBack(HeadClick headClick) {
				finish();
			}
		});
		shrinkAnimation.setDuration(500);
		growAnimation.setDuration(500);
		shrinkAnimation.setAnimationListener(new Animation.AnimationListener() {
			@Override
			public void onAnimationStart(Animation animation) {

			}
			@Override
			public void onAnimationRepeat(Animation animation) {
			}
			@Override
			public void onAnimationEnd(Animation animation) {
				// Whichever image finishes shrinking is swapped for the other one, which then
				// grows back in with growAnimation.
				if (iv_sign_1.getVisibility() == View.VISIBLE) {
					iv_sign_1.setAnimation(null);
					showImage2();
					iv_sign_2.startAnimation(growAnimation);
				}else {
					iv_sign_2.setAnimation(null);
					showImage1();
					iv_sign_1.startAnimation(growAnimation);
				}
				setResult(RESULT_OK); // 返回 签到成功后的结果
			}
		});
		getSignData();

	}

	private void getSignData(){
		getNetData("/api/integral/querySignShow",getHashMap(),new MyRequestCallBack(){
			@Override
			public void succeed(String json) {
				try {
					JSONObject jsonObject = new JSONObject(json);
					signBean = JsonUtils.parseJson(jsonObject.optString("data"), SignBean.class);
					tv_jifen.setText(signBean.totalIntegral+"");
					// Reads detail index 1 as today's points, so the reply needs at least two
					// detail entries.
					tv_sign_jifen.setText("今日签到可领"+signBean.detail.get(1).value+"积分");
					tv_integralRole.setText(signBean.integralRule);
					if(signBean.currentDaySign){
						showImage2();
					}else{
						showImage1();
					}
					// currentDaySign chooses the image shown above and, in setData, whether
					// today's cell is drawn filled.
					setData(signBean.detail,signBean.currentDaySign);
				} catch (JSONException e) {
					e.printStackTrace();
				}
			}
		});
	}
	/**
	 * Rebuilds the row of day cells from scratch on each call. Index 0 is drawn grey and every
	 * later index orange, and index 1 is labelled today and filled when isSign is true. For
	 * connector lines with 7 entries, indices 1 to 5 show theirs, index 6, the last, hides it, and
	 * index 0 keeps its layout default.
	 */
	private void setData(List<SignBean.SignDetails> detail,boolean isSign){
		sdv.removeAllViews();
		int size = detail.size();
		for (int i = 0; i < size; i++) {
			View view = View.inflate(mActivity,R.layout.view_sign_details,null);
			TextView tvIntegral = (TextView)view.findViewById(R.id.tv_integral);
			ImageView ivSignFlag = (ImageView)view.findViewById(R.id.iv_sign_flag);
			TextView tvDay= (TextView) view.findViewById(R.id.tv_day);
			if(i==0){
				tvIntegral.setTextColor(0xff666666);
				tvIntegral.setBackgroundResource(R.drawable.shape_oval_cccccc);
				ivSignFlag.setImageResource(R.drawable.shape_line_cccccc);
			}else{
				if(isSign&&i== 1){
					//已签到  今日
					tvIntegral.setTextColor(0xffffffff);
					tvIntegral.setBackgroundResource(R.drawable.shape_oval_ff7328_all);
				}else{
					//未签到
					tvIntegral.setTextColor(0xffff7328);
					tvIntegral.setBackgroundResource(R.drawable.shape_oval_ff7328);
				}
				ivSignFlag.setImageResource(R.drawable.shape_line_ff7328);
				if(i == 1){
					ivSignFlag.setVisibility(View.VISIBLE);
				}else if(i == size-1){
					ivSignFlag.setVisibility(View.GONE);
				}else{
					ivSignFlag.setVisibility(View.VISIBLE);
				}
			}
			if(i==1){
				tvDay.setText(" 今 日");
			}else{
				tvDay.setText(detail.get(i).date);
			}
			tvIntegral.setText("+"+detail.get(i).value);
			sdv.addView(view);
		}

	}

	@Event({R.id.iv_sign_1,R.id.iv_sign_2,R.id.tv_sign_details})
	private void onClick(View v){
		long time = System.currentTimeMillis();
		// Example: a tap 150 ms after the last accepted one is rejected with a toast and leaves
		// currentTime unchanged. The next tap is therefore measured from that earlier one.
		if (time - currentTime < 200) {
			toast("别操作这么快嘛");
			return;
		}
		currentTime = time;
		switch (v.getId()) {
			case R.id.iv_sign_1://未签到
				if (isSign) {
					MLog.e("已经执行过 签到了");
					return;
				}
				isSign = true;
				getNetData("/api/integral/sign",getHashMap(), new MyRequestCallBack(){
					@Override
					public void error(String msg) {
						super.error(msg);
						toast("签到失败,请重新签到页面");
					}

					@Override
					public void succeed(String json) {
						try {
							JSONObject jsonObject = new JSONObject(json);
							JSONObject data = jsonObject.optJSONObject("data");
							// When data reports success false, only the server message is shown,
							// and the image and total stay as they were.
							if(data.optBoolean("success")){
								if(signBean!=null){
									// The shown total is updated locally from the values
									// getSignData loaded, not fetched again. This step is skipped
									// if that load has not finished.
									tv_jifen.setText(signBean.totalIntegral+signBean.detail.get(1).value+"");
								}
								iv_sign_1.startAnimation(shrinkAnimation);
							}else{
								toast(data.optString("message"));
							}
						} catch (JSONException e) {
							e.printStackTrace();
						}
					}
				});

				break;
			case R.id.iv_sign_2://已签到
				toast("您已经签到过了");
				break;
			case R.id.tv_sign_details:
				startActivity(new Intent(mActivity,SignDetailsActivity.class));
				break;
		}

	}

	private void showImage2() {
		iv_sign_2.setVisibility(View.VISIBLE);
		iv_sign_1.setVisibility(View.GONE);
	}

	private void showImage1() {
		iv_sign_2.setVisibility(View.GONE);
		iv_sign_1.setVisibility(View.VISIBLE);
	}
}
