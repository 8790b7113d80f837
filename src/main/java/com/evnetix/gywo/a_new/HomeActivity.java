/*
 * Runs a five-tab home screen in which each radio button shows one of five fragments declared in
 * the layout, hides the others, and recolors the tab labels and status bar. The checked tab's
 * index is kept in ID, which each listener sets before calling changeButtonTextColor. A broadcast
 * receiver, registered in addListener and unregistered in onDestroy, turns a "numberCart"
 * broadcast into the cart badge. A non-empty "webUrl" extra on the launching intent opens that
 * page in MsWebActivity.
 */
package com.evnetix.gywo.a_new;

import android.content.BroadcastReceiver;
import android.content.Context;
import android.content.Intent;
import android.content.IntentFilter;
import android.graphics.Color;
import android.os.Bundle;
import android.support.v4.app.Fragment;
import android.support.v4.app.FragmentTransaction;
import android.view.View;
import android.widget.CompoundButton;
import android.widget.RadioButton;
import android.widget.TextView;

import com.evnetix.gywo.R;
import com.evnetix.gywo.a_new.base.BaseActivity;
import com.evnetix.gywo.a_new.fragment.FiveFragment;
import com.evnetix.gywo.a_new.fragment.FourFragment;
import com.evnetix.gywo.a_new.fragment.OneFragment;
import com.evnetix.gywo.a_new.fragment.ThreeFragment;
import com.evnetix.gywo.a_new.fragment.TwoFragment;
import com.evnetix.gywo.a_new.utils.StatusBarUtil;
import com.evnetix.gywo.util.CommodityUtils;
import com.evnetix.gywo.util.TextUtil;

import java.util.ArrayList;
import java.util.List;

import org.xutils.view.annotation.ViewInject;

public class HomeActivity extends BaseActivity {
	/**
	 * Serves both as the broadcast action and as the key of the string extra that holds the cart
	 * count.
	 */
	public static String numberCartAction = "numberCart";
	/**
	 * Static, so the last count received stays readable through the class; it is parsed as a
	 * double, so "3" becomes 3.0.
	 */
	public static double CartNumber = 0;


	@ViewInject(R.id.rb_one)
	RadioButton rb_one;

	@ViewInject(R.id.rb_two)
	RadioButton rb_two;

	@ViewInject(R.id.rb_three)
	public RadioButton rb_three;

	@ViewInject(R.id.rb_four)
	RadioButton rb_four;

	@ViewInject(R.id.rb_five)
	RadioButton rb_five;

	@ViewInject(R.id.tv_read)
	TextView tv_read;

	/**
	 * Position i holds the fragment shown when ID equals i, so the add order below must match the
	 * IDs 0 to 4 set by the tab listeners.
	 */
	private List<Fragment> fragmentList = new ArrayList<>();
	/**
	 * Index of the checked tab, 0 to 4; it must be set before changeButtonTextColor runs, because
	 * that method reads it.
	 */
	byte ID = 0;
	@Override
	protected void initView(Bundle savedInstanceState) {
		setContentView(R.layout.activity_new_home);

	}

	@Override
	protected void addListener() {
		setMsTheme();
		// The fragments are looked up rather than created, so the layout must declare all five ids
		// or these entries are null.
		OneFragment fragment = (OneFragment) getSupportFragmentManager().findFragmentById(R.id.fragment_one);
		TwoFragment fragmentTwo = (TwoFragment) getSupportFragmentManager().findFragmentById(R.id.fragment_two);
		ThreeFragment threeFragment = (ThreeFragment) getSupportFragmentManager().findFragmentById(R.id.fragment_three);
		FourFragment fourFragment = (FourFragment) getSupportFragmentManager().findFragmentById(R.id.fragment_four);
		FiveFragment fiveFragment = (FiveFragment) getSupportFragmentManager().findFragmentById(R.id.fragment_five);
		fragmentList.add(fragment);
		fragmentList.add(fragmentTwo);
		fragmentList.add(threeFragment);
		fragmentList.add(fourFragment);
		fragmentList.add(fiveFragment);

		rb_one.setOnCheckedChangeListener(new CompoundButton.OnCheckedChangeListener() {
			@Override
			public void onCheckedChanged(CompoundButton buttonView, boolean isChecked) {
				if (isChecked) {
					ID = 0;
					changeButtonTextColor(rb_one);
					StatusBarUtil.setStatusBarColor(mActivity,getResources().getColor(R.color.themeColorNew));
				}
			}
		});

		rb_two.setOnCheckedChangeListener(new CompoundButton.OnCheckedChangeListener() {
			@Override
			public void onCheckedChanged(CompoundButton buttonView, boolean isChecked) {
				if (isChecked) {
					ID = 1;
					changeButtonTextColor(rb_two);
					StatusBarUtil.setStatusBarColor(mActivity, Color.parseColor("#55000000"));

				}
			}
		});

		rb_three.setOnCheckedChangeListener(new CompoundButton.OnCheckedChangeListener() {
			@Override
			public void onCheckedChanged(CompoundButton buttonView, boolean isChecked) {
				if (isChecked) {
					ID = 2;
					changeButtonTextColor(rb_three);
					StatusBarUtil.setStatusBarColor(mActivity,Color.parseColor("#55000000"));

				}
			}
		});

		rb_four.setOnCheckedChangeListener(new CompoundButton.OnCheckedChangeListener() {
			@Override
			public void onCheckedChanged(CompoundButton buttonView, boolean isChecked) {
				if (isChecked) {
					ID = 3;
					changeButtonTextColor(rb_four);
					StatusBarUtil.setStatusBarColor(mActivity,Color.parseColor("#55000000"));

				}
			}
		});

		rb_five.setOnCheckedChangeListener(new CompoundButton.OnCheckedChangeListener() {
			@Override
			public void onCheckedChanged(CompoundButton buttonView, boolean isChecked) {
				if (isChecked) {
					ID = 4;
					changeButtonTextColor(rb_five);
					StatusBarUtil.setStatusBarColor(mActivity,getResources().getColor(R.color.themeColorNew));

				}
			}
		});
		// Checking the first tab fires its listener, so the first fragment, colors and status bar
		// are set through the same path as a tap; the listeners must be attached before this line.
		rb_one.setChecked(true);

		//监听购物车操作
		IntentFilter mNumberCartfFilter = new IntentFilter();
		mNumberCartfFilter.addAction(numberCartAction);
		// Paired with the unregisterReceiver call in onDestroy.
		registerReceiver(mNumberCart, mNumberCartfFilter);

		if (!TextUtil.isEmpty(getIntent().getStringExtra("webUrl"))){
			startActivity(new Intent(mActivity, MsWebActivity.class).putExtra("webUrl", getIntent().getStringExtra("webUrl")));
		}
	}


	@Override
	protected void onDestroy() {
		super.onDestroy();
		if (mNumberCart != null) {
			unregisterReceiver(mNumberCart);
		}
	}

	/**
	 * 广播---购物车数量
	 */
	private BroadcastReceiver mNumberCart = new BroadcastReceiver() {
		@Override
		public void onReceive(Context context, Intent intent) {
			if (numberCartAction.equals(intent.getAction())) {
				// parseDouble throws if the extra is missing or not numeric.
				CartNumber = Double.parseDouble(intent.getStringExtra(numberCartAction));

				// Badge rules: 0 hides it, above 99 shows "99+" (for example 120), anything else
				// is formatted from the number's string form, so 5 goes in as "5.0".
				if (CartNumber == 0){
					tv_read.setVisibility(View.GONE);
				}else {
					tv_read.setVisibility(View.VISIBLE);
					if (CartNumber>99) {
						tv_read.setText("99+");
					}else{
						tv_read.setText(CommodityUtils.storageQtyStr(CartNumber + ""));
					}
				}
			}
		}

	};

	/**
	 * Resets all five labels to the idle color, highlights the given button, then in one
	 * transaction shows only the fragment at index ID and hides the rest.
	 */
	private void changeButtonTextColor(RadioButton button) {
		rb_one.setTextColor(getResources().getColor(R.color.liu3));
		rb_two.setTextColor(getResources().getColor(R.color.liu3));
		rb_three.setTextColor(getResources().getColor(R.color.liu3));
		rb_four.setTextColor(getResources().getColor(R.color.liu3));
		rb_five.setTextColor(getResources().getColor(R.color.liu3));
		button.setTextColor(getResources().getColor(R.color.themeColorNew));
		// Leaving the first tab hides OneFragment's rl_layer; nothing here makes it visible again
		// on returning to that tab.
		if (ID != 0){
			((OneFragment) fragmentList.get(0)).rl_layer.setVisibility(View.GONE);
		}

		FragmentTransaction transaction = getSupportFragmentManager().beginTransaction();
		for (int i = 0, size = fragmentList.size(); i < size; i++) {
			if (i == ID) {
				transaction.show(fragmentList.get(i));
			} else {
				transaction.hide(fragmentList.get(i));
			}
		}
		transaction.commit();
	}



}
