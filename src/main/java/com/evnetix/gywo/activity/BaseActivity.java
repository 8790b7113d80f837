/*
 * Shared base for the app's screens. onCreate sets up the context, inflater and screen metrics,
 * plus a TipDialog whose cancel and ensure buttons send clicks back to onClick. Subclasses
 * override the empty setupViews and loadData hooks and call super.onClick first, so these dialog
 * buttons still work on every screen.
 */
package com.evnetix.gywo.activity;

import android.content.Context;
import android.content.Intent;
import android.os.Bundle;
import android.support.v4.app.FragmentActivity;
import android.util.DisplayMetrics;
import android.view.LayoutInflater;
import android.view.View;
import android.view.View.OnClickListener;

import com.evnetix.gywo.R;
import com.evnetix.gywo.util.PreferenceHelper;
import com.evnetix.gywo.db.DbManager;
import com.evnetix.gywo.view.TipDialog;

/**
 * @类描述 ：界面基类
 */
public class BaseActivity extends FragmentActivity implements OnClickListener {

	protected Context context;
	protected LayoutInflater inflater;
	private DisplayMetrics metrics;
	/**
	 * Empty hook. Subclasses fill it in and call it themselves from onCreate.
	 */
	protected void setupViews() {
	}

	/**
	 * 错误码
	 *            1 验证未通过 2 过期
	 */
	public void showTokenError(int type) {
	
		// Type 1 and type 2 show different messages; any other value shows nothing.
		switch (type) {
		case 1:
			tipDialog.showTip(null, getString(R.string.token_error), null, null);
			break;
		case 2:
			tipDialog.showTip(null, getString(R.string.token_outtime), null, null);
			break;
		default:
			break;
		}
	}

	protected void loadData() {
	}

	@Override
	public void onClick(View v) {
		switch (v.getId()) {
		case R.id.dialog_tokenerror_cancle:
			tipDialog.hideTip();
			break;
		case R.id.dialog_tokenerror_ensure:
			// 跳转到登录页面
			PreferenceHelper.getInstance().clear();
			new DbManager().clearAll();
			// Runs after clear(), so the flag survives the wipe and StartActivity skips the guide
			// on the next launch.
			PreferenceHelper.getInstance().put("guide_isshow", true);
			tipDialog.hideTip();
			startActivity(new Intent(BaseActivity.this, LoginActivity.class));
			finish();
			break;
		default:
			break;
		}
	}

	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		context = this;
		inflater = LayoutInflater.from(context);
		metrics = new DisplayMetrics();  
	    getWindowManager().getDefaultDisplay().getMetrics(metrics);  
		tipDialog = new TipDialog(this);
		tipDialog.setCancelListener(this);
		tipDialog.setEnsureListener(this);
	}

	/**
	 * Assigned in onCreate, so showTokenError and onClick depend on onCreate having run.
	 */
	private TipDialog tipDialog;

}
