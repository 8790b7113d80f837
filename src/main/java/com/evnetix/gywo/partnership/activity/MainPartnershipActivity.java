/*
 * Runs the partnership role's main screen: bottom-bar tab buttons switch between fragments in one
 * container by hiding and showing them, and the fragment set depends on the user's permissions.
 * onCreate sets the layout, registers a push alias from the stored partner id, builds the tabs in
 * loadData, creates the update dialogs and then requests the latest version. Dialog buttons share
 * onClick with the tabs; accepting binds an update service. The bar layout sits in a static field
 * so static methods can slide it away and back, and at the top level a second back press within
 * two seconds ends the process.
 */
package com.evnetix.gywo.partnership.activity;

import android.animation.ObjectAnimator;
import android.annotation.SuppressLint;
import android.content.Context;
import android.content.Intent;
import android.content.ServiceConnection;
import android.os.Bundle;
import android.support.v4.app.Fragment;
import android.support.v4.app.FragmentTransaction;
import android.view.KeyEvent;
import android.view.View;
import android.widget.Button;
import android.widget.LinearLayout;
import android.widget.RelativeLayout;
import android.widget.Toast;

import cn.jpush.android.api.JPushInterface;

import com.alibaba.fastjson.JSONObject;
import com.evnetix.gywo.R;
import com.evnetix.gywo.activity.BaseActivity;
import com.evnetix.gywo.permission.PermissionChecker;
import com.evnetix.gywo.util.AppUtils;
import com.evnetix.gywo.util.PreferenceHelper;
import com.evnetix.gywo.merchant.manager.MerchantDataManager;
import com.evnetix.gywo.merchant.manager.UpdateCallback;
import com.evnetix.gywo.merchant.bean.update.BeanUpdate;
import com.evnetix.gywo.network.HttpClient;
import com.evnetix.gywo.network.ResponsEnum;
import com.evnetix.gywo.partnership.fragment.Report.PartnershipReportFragment;
import com.evnetix.gywo.partnership.fragment.commodity.PartnershipCommodityFragment;
import com.evnetix.gywo.partnership.fragment.delivery.DeliveryFragment;
import com.evnetix.gywo.partnership.fragment.manages.PartnershipManagesFragment;
import com.evnetix.gywo.partnership.fragment.merchant.PartnershipMerchantFragment;
import com.evnetix.gywo.partnership.fragment.orders.ParOrderFragment;
import com.evnetix.gywo.service.ServiceUpdate;
import com.evnetix.gywo.view.ForceUpdateDialog;
import com.evnetix.gywo.view.UpdateDialog;

import java.util.HashMap;
import java.util.Map;

public class MainPartnershipActivity extends BaseActivity {
	private PartnershipCommodityFragment commodityFragment;// 商品Fragment
	private ParOrderFragment orderFragment;// 订单Fragment
	private DeliveryFragment deliveryFragment;
	private PartnershipReportFragment reportFragment;// 情况汇总Fragment
	private PartnershipMerchantFragment merchantFragment;// 商户Fragment
	private PartnershipManagesFragment manageFragment;

	private Button commodityButton;
	private Button orderButton;
	private Button reportButton;
	private Button merchantButton;
	private Button statementButton;

	/**
	 * Parallel to tabButtons: slot i of each belongs to the same tab, and both are filled in
	 * loadData.
	 */
	private Fragment[] fragments = null;
	private Button[] tabButtons;

	private RelativeLayout reportLayout;
	/**
	 * Static so hideButtonBar, showButtonBar and getButtonBarHeight can reach it without an
	 * activity reference; it holds the layout of the most recent instance to run loadData.
	 */
	static LinearLayout buttonLayout;

	// update
	private UpdateDialog updateDialog;
	private String updateUrl;
	private String updateContent;
	private String updateVersion;
	ForceUpdateDialog forceUpdateDialog;

	/**
	 * -1 until loadData selects the first tab; switchTab reads tabButtons[currentIndex], so it
	 * must not run before that.
	 */
	private int currentIndex = -1;

	// status为3时强制更新
	boolean forceUpdate;
	/**
	 * Version-check reply that handleUpdateResponse reads; it has to be set before that method
	 * runs.
	 */
	JSONObject response;
	MerchantDataManager eventManager;
	UpdateCallback.MerchantListener eventListener = new MerchantEventListener(
			this);
	ServiceConnection updateConnection = new UpdateConnection(this);

	/**
	 * 切换fragment
	 * 
	 * @param index
	 */
	private void switchTab(int index) {
		// Two transactions: the first hides all six fragments, the second adds the target if
		// needed and shows it. They are committed in that order and the fragment manager runs
		// pending commits in order, so the show takes effect after the hide.
		FragmentTransaction ft = getSupportFragmentManager()
				.beginTransaction();

		getSupportFragmentManager().beginTransaction()
				.hide(commodityFragment).hide(orderFragment)
				.hide(merchantFragment).hide(deliveryFragment)
				.hide(manageFragment).hide(reportFragment).commit();

		// With the same index this just re-shows the current tab after the blanket hide.
		if (currentIndex != index) {
			if (!fragments[index].isAdded()) {
				ft.add(R.id.main_partnership_framelayout, fragments[index]);
			}
			ft.show(fragments[index]).commit();
		} else {
			ft.show(fragments[currentIndex]).commit();
		}

		// Clears the old button before setting the new one, so with equal indexes the button stays
		// selected.
		tabButtons[currentIndex].setSelected(false);
		tabButtons[index].setSelected(true);

		currentIndex = index;
	}

	@SuppressLint("NewApi")
	public static void hideButtonBar() {
		// Does nothing when no layout is stored or the bar is already off screen; otherwise slides
		// it 200 pixels down over one second.
		if (buttonLayout != null) {
			if (!buttonLayout.isShown()) {
				return;
			}
			ObjectAnimator animator = ObjectAnimator.ofFloat(buttonLayout,
					"translationY", 0, 200);
			animator.setDuration(1000);
			animator.addListener(new HideAnimatorListener());
			animator.start();
		}
	}

	@SuppressLint("NewApi")
	public static void showButtonBar() {
		// Runs the reverse slide, from 200 back to 0, with no isShown check, so it also plays when
		// the bar is already in place.
		if (buttonLayout != null) {
			ObjectAnimator animator = ObjectAnimator.ofFloat(buttonLayout,
					"translationY", 200, 0);
			animator.setDuration(1000);
			animator.addListener(new ShowAnimatorListener());
			animator.start();
		}
	}

	/**
	 * Reads the static layout without a null check, so it throws NullPointerException when no
	 * activity has stored one or after onDestroy cleared it.
	 */
	public static int getButtonBarHeight() {
		return buttonLayout.getHeight();
	}

	// update
	private void checkUpdate() {
		// Sends type and userType as "1" along with the installed version name; the reply goes to
		// VersionCheckCallback.
		Map<String, String> map = new HashMap<String, String>();
		map.put("type", "1");
		map.put("userType", "1");
		map.put("versions", AppUtils.getVersionName(this));
		HttpClient.request(context, false,
				"http://203.0.113.10/api/common/versions", map,
				new VersionCheckCallback(this));
	}

	/**
	 * Acts only when state equals "success", the name of the enum constant. If the server version
	 * is newer it keeps url, content and version for the download step; status 1 or 2 then shows a
	 * cancellable dialog and status 3 a non-cancellable one whose left button exits, while any
	 * other status stores the values but shows nothing.
	 */
	final void handleUpdateResponse() {
		if (!response.getString("state").equals(
				ResponsEnum.NetorkEnum.success.toString())) {
			return;
		}

		if (AppUtils.isNewerVersion(response.getString("version"),
				AppUtils.getVersionName(this))) {
			updateUrl = response.getString("url");
			updateContent = response.getString("content");
			updateVersion = response.getString("version");

			if (response.getIntValue("status") == 1
					|| response.getIntValue("status") == 2) {
				forceUpdate = false;
				updateDialog.show("发现更新", updateContent, "取消", "更新", true);
			} else if (response.getIntValue("status") == 3) {
				forceUpdate = true;
				updateDialog.show("发现更新", updateContent, "退出", "更新", false);
			}
		}
	}

	@Override
	protected void loadData() {
		super.loadData();
		buttonLayout = (LinearLayout) findViewById(R.id.main_btn_layout);
		commodityButton = (Button) findViewById(R.id.main_partnership_btn_commodity);
		orderButton = (Button) findViewById(R.id.main_partnership_btn_order);
		merchantButton = (Button) findViewById(R.id.main_partnership_btn_merchant);
		reportButton = (Button) findViewById(R.id.main_partnership_btn_report);
		statementButton = (Button) findViewById(R.id.main_partnership_btn_statement);
		reportLayout = (RelativeLayout) findViewById(R.id.main_partnership_btn_reportlayout);

		commodityFragment = new PartnershipCommodityFragment();
		orderFragment = new ParOrderFragment();
		reportFragment = new PartnershipReportFragment();
		merchantFragment = new PartnershipMerchantFragment();
		manageFragment = new PartnershipManagesFragment();
		deliveryFragment = new DeliveryFragment();

		// Slot 1 is the delivery fragment with update_deliver and the order fragment without it,
		// but orderButton serves it either way. Without select_report the report layout is hidden
		// and the arrays have four slots, so statement maps to index 3 (manage); with it they have
		// five, report is 3 and statement 4.
		if (!PermissionChecker.hasPermission("select_report")) {

			if (PermissionChecker.hasPermission("update_deliver")) {
				fragments = new Fragment[] { commodityFragment,
						deliveryFragment, merchantFragment, manageFragment };
			} else {
				fragments = new Fragment[] { commodityFragment, orderFragment,
						merchantFragment, manageFragment };
			}
			reportLayout.setVisibility(View.GONE);
			tabButtons = new Button[] { commodityButton, orderButton,
					merchantButton, statementButton };
		} else {
			if (PermissionChecker.hasPermission("update_deliver")) {
				fragments = new Fragment[] { commodityFragment,
						deliveryFragment, merchantFragment, reportFragment,
						manageFragment };
			} else {
				fragments = new Fragment[] { commodityFragment, orderFragment,
						merchantFragment, reportFragment, manageFragment };
			}
			reportLayout.setVisibility(View.VISIBLE);
			tabButtons = new Button[] { commodityButton, orderButton,
					merchantButton, reportButton, statementButton };
		}

		// Only the first tab is added up front; switchTab adds the others the first time they are
		// shown.
		getSupportFragmentManager()
				.beginTransaction()
				.add(R.id.main_partnership_framelayout, commodityFragment)
				.commit();
		tabButtons[0].setSelected(true);
		currentIndex = 0;
		commodityButton.setOnClickListener(this);
		orderButton.setOnClickListener(this);
		reportButton.setOnClickListener(this);
		merchantButton.setOnClickListener(this);
		statementButton.setOnClickListener(this);
	}

	@Override
	public void onClick(View view) {
		super.onClick(view);
		// Drops taps that follow too quickly, for tab buttons and dialog buttons alike.
		if (AppUtils.isFastDoubleClick()) {
			return;
		}
		switch (view.getId()) {
		case R.id.main_partnership_btn_commodity:
			switchTab(0);
			break;
		case R.id.main_partnership_btn_order:
			switchTab(1);
			break;
		case R.id.main_partnership_btn_merchant:
			switchTab(2);
			break;
		case R.id.main_partnership_btn_report:
			switchTab(3);
			break;
		case R.id.main_partnership_btn_statement:
			// Mirrors the array layout from loadData: the manage tab is at index 3 when there is
			// no report tab, else at 4.
			if (!PermissionChecker.hasPermission("select_report")) {
				switchTab(3);
			} else {
				switchTab(4);
			}
			break;
		// On a forced update the cancel button is the exit button, so it closes the activity and
		// ends the process.
		case R.id.dialog_update_cancle:
			updateDialog.dismiss();
			if (forceUpdate) {
				finish();
				System.exit(0);
			}
			break;
		case R.id.dialog_update_ensure:
			// BIND_AUTO_CREATE starts ServiceUpdate if needed and hands it the url and version in
			// a parcel; a forced update then shows the blocking dialog. When downloading is not
			// possible the update dialog stays open.
			if (AppUtils.canDownloadUpdate(context)) {
				Intent intentService = new Intent(this, ServiceUpdate.class);
				BeanUpdate beanUpdate = new BeanUpdate();
				beanUpdate.setUpdateurl(updateUrl);
				beanUpdate.setUpdateversion(updateVersion);
				Bundle bundle = new Bundle();
				bundle.putParcelable("beanUpdate", beanUpdate);
				intentService.putExtras(bundle);
				bindService(intentService, updateConnection,
						Context.BIND_AUTO_CREATE);
				updateDialog.dismiss();
				if (forceUpdate) {
					forceUpdateDialog.show();
				}
				break;
			} else {
				AppUtils.handleDownloadUnavailable(context);
			}
			break;
		default:
			break;
		}
	}

	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		// The layout must be set before loadData, which looks up every button from it.
		setContentView(R.layout.activity_partnership_main);
		JPushInterface.setAlias(this, "p"
				+ PreferenceHelper.getInstance().getString("user_partner_id"),
				new AliasCallback(this));
		loadData();

		// Dialogs are created before checkUpdate so a reply has a dialog to show; both buttons
		// report to onClick.
		updateDialog = new UpdateDialog(this);
		updateDialog.setCancelClickListener(this);
		updateDialog.setEnsureClickListener(this);
		forceUpdateDialog = new ForceUpdateDialog(this);
		checkUpdate();
	}

	@Override
	protected void onDestroy() {
		super.onDestroy();
		// Clears the static field only when it still holds this activity's layout, so destroying
		// an older instance does not wipe the bar of a newer one.
		if (buttonLayout != null && buttonLayout.getContext() == this) {
			buttonLayout = null;
		}
		try {
			// unbindService throws IllegalArgumentException when no update was ever accepted and
			// the service never bound; the catch absorbs it.
			unbindService(updateConnection);
			if (eventManager != null) {
				eventManager.removeListener(eventListener);
			}
		} catch (Exception e) {
			e.printStackTrace();
		}
	}

	/**
	 * Time of the last back press that showed the exit hint; 0 makes the first press always show
	 * it.
	 */
	private long lastBackPressTime = 0;

	@Override
	public boolean onKeyDown(int keyCode, KeyEvent event) {
		if (keyCode == KeyEvent.KEYCODE_BACK) {
			int count = getSupportFragmentManager().getBackStackEntryCount();
			// One entry left means the screen being popped is the last one above the tabs, so the
			// bar comes back and super still handles the key.
			if (count == 1) {
				showButtonBar();
			} else if (count == 0) {
				return handleBackPress();
			}
		}
		return super.onKeyDown(keyCode, event);
	}

	private boolean handleBackPress() {
		// Example: a press at 10000 ms shows the hint; a second at 11500 ms is within 2000 and
		// exits, while one at 12500 ms shows the hint again and restarts the window.
		if (System.currentTimeMillis() - lastBackPressTime > 2000) {
			Toast.makeText(getApplicationContext(), "再按一次后退键退出程序",
					Toast.LENGTH_SHORT).show();
			lastBackPressTime = System.currentTimeMillis();
			return false;
		} else {
			System.exit(0);
			return true;
		}
	}

	@Override
	protected void onPause() {
		super.onPause();
		// Forwards pause here and resume in onResume to the push library, keeping the two calls
		// paired.
		JPushInterface.onPause(this);
	}

	@Override
	protected void onResume() {
		super.onResume();
		JPushInterface.onResume(this);
	}
}
