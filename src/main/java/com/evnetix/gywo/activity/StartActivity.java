/*
 * Launch screen. On first launch (guide_isshow false) it sets the flag, opens GuideActivity and
 * finishes without showing a layout. Otherwise it shows the logo sliding up from 500px below while
 * fading in, and AnimatorEndListener is told when the animation ends.
 */
package com.evnetix.gywo.activity;

import android.animation.Animator.AnimatorListener;
import android.animation.AnimatorSet;
import android.animation.ObjectAnimator;
import android.content.Intent;
import android.os.Bundle;
import android.widget.ImageView;

import cn.jpush.android.api.JPushInterface;

import com.evnetix.gywo.R;
import com.evnetix.gywo.util.PreferenceHelper;

/**
 * 启动页面
 */
public class StartActivity extends BaseActivity {
	
	private ImageView startImage;
	
	/**
	 * The default is replaced in onCreate by the stored "guide_isshow" value.
	 */
	private boolean guideShown = true;
	
	@Override
	protected void loadData() {
		super.loadData();
		startImage = (ImageView) findViewById(R.id.start_tv);
		AnimatorSet animatorSet = new AnimatorSet();
		ObjectAnimator slideUpAnimator = ObjectAnimator.ofFloat(startImage,"translationY",500,0);
		slideUpAnimator.setDuration(1000);
		ObjectAnimator alphaAnimator = ObjectAnimator.ofFloat(startImage,"alpha",0f, 1f);
		alphaAnimator.setDuration(1500);
		// Both animations start together; the set ends after the longer one, at 1500 ms.
		animatorSet.play(slideUpAnimator).with(alphaAnimator);
		animatorSet.addListener(animatorListener );
		if (animatorSet != null) {
			animatorSet.start();
		}
	}
	
	/**
	 * A field initializer runs before onCreate, so the listener exists when loadData attaches it.
	 */
	private AnimatorListener animatorListener = new AnimatorEndListener(this);

	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		guideShown = PreferenceHelper.getInstance().getBoolean("guide_isshow", false);
		if(!guideShown) {
			// Saved before leaving, so the guide appears only on the first launch.
			PreferenceHelper.getInstance().put("guide_isshow", true);
			startActivity(new Intent(context,GuideActivity.class));
			finish();
		} else {
			setContentView(R.layout.activity_start);
			loadData();
			setupViews();
		}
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
	
}
