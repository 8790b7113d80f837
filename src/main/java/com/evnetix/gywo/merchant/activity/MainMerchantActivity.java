/*
 * Merchant home screen with four tabs, each button showing one of four fragments in a shared
 * container. Version checking also starts here: checkVersion posts the app version, and
 * handleVersionResponse reads the stored versionJson to pick an optional or forced update dialog.
 * The dialog buttons come back through onClick, which either exits or binds ServiceUpdate with the
 * download details. Static fields expose the bottom bar and the translucent overlay to static
 * helpers. These helpers only work after loadData has assigned those fields and before onDestroy
 * clears them.
 */
package com.evnetix.gywo.merchant.activity;

import android.animation.ObjectAnimator;
import android.annotation.SuppressLint;
import android.content.Intent;
import android.content.ServiceConnection;
import android.os.Bundle;
import android.support.v4.app.Fragment;
import android.support.v4.app.FragmentTransaction;
import android.view.Gravity;
import android.view.KeyEvent;
import android.view.View;
import android.widget.Button;
import android.widget.FrameLayout;
import android.widget.LinearLayout;
import android.widget.TextView;
import android.widget.Toast;

import cn.jpush.android.api.JPushInterface;

import com.alibaba.fastjson.JSONObject;
import com.evnetix.gywo.R;
import com.evnetix.gywo.activity.BaseActivity;
import com.evnetix.gywo.util.AppUtils;
import com.evnetix.gywo.util.PreferenceHelper;
import com.evnetix.gywo.merchant.manager.MerchantDataManager;
import com.evnetix.gywo.merchant.manager.UpdateCallback;
import com.evnetix.gywo.merchant.bean.update.BeanUpdate;
import com.evnetix.gywo.merchant.fragment.home.MerchantHomeFragment;
import com.evnetix.gywo.merchant.fragment.home.ShoppingCartFragment;
import com.evnetix.gywo.merchant.fragment.order.MerchantOrdersFragment;
import com.evnetix.gywo.merchant.fragment.user.MerchantUserFragment;
import com.evnetix.gywo.network.HttpClient;
import com.evnetix.gywo.network.ResponsEnum;
import com.evnetix.gywo.service.ServiceUpdate;
import com.evnetix.gywo.view.ForceUpdateDialog;
import com.evnetix.gywo.view.UpdateDialog;

import java.util.HashMap;
import java.util.Map;

public class MainMerchantActivity extends BaseActivity {
    /**
     * Static, so the static show and hide helpers can animate it without an activity reference.
     * loadData assigns it and onDestroy resets it to null.
     */
    static LinearLayout downButtonLayout;
    /**
     * Used by showTranslucent and hideTranslucent with no null check, so those helpers need
     * loadData to have run first.
     */
    private static TextView merchantTranslucent;
    public Button orderButton;
    ForceUpdateDialog forceUpdateDialog;
    private MerchantHomeFragment homeFragment;
    private MerchantOrdersFragment ordersFragment;
    private ShoppingCartFragment cartFragment;
    private MerchantUserFragment userFragment;
    private Button homeButton;
    private Button newsButton;
    private Button userButton;
    /**
     * Index order matches the fragments array and the 0 to 3 tab numbers used in onClick and
     * switchTab.
     */
    private Button tabButtons[];
    private TextView newsBadge;
    private FrameLayout fragmentLayout;
    private UpdateDialog updateDialog;
    private Fragment[] fragments = null;
    /**
     * Stays -1 until loadData selects tab 0. switchTab indexes tabButtons with it, so switchTab
     * needs loadData to have run first.
     */
    private int currentTab = -1;
    UpdateCallback.MerchantListener merchantListener = new PushListener(this);
    ServiceConnection serviceConnection = new ServiceConnectionHandler(this);
    private String updateUrl;
    private String updateContent;
    private String updateVersion;
    /**
     * Chosen by handleVersionResponse: true only for status 3. onClick reads it to decide between
     * exiting or only dismissing, and whether to show forceUpdateDialog.
     */
    boolean forceUpdate;
    /**
     * Not assigned in this file, and handleVersionResponse dereferences it directly, so it must
     * hold the server reply before that method runs.
     */
    JSONObject versionJson;
    MerchantDataManager dataManager;
    /**
     * Time of the last back press that showed the exit prompt, in milliseconds. A starting value
     * of 0 makes the first press always show the prompt.
     */
    private long lastBackPressTime = 0;

    @SuppressLint("NewApi")
    public static void hideBottomBar() {
        // The isShown check skips the slide when the bar is not visible. The bar moves 200 px down
        // over 1000 ms.
        if (downButtonLayout != null && downButtonLayout.isShown()) {
            ObjectAnimator animator = ObjectAnimator.ofFloat(downButtonLayout, "translationY", 0, 200);
            animator.setDuration(1000);
            animator.addListener(new BottomBarShowAnimListener());
            animator.start();
        }
    }

    @SuppressLint("NewApi")
    public static void showBottomBar() {
        if (downButtonLayout != null) {
            // Reverses hideBottomBar, going from 200 px down back to 0. There is no visibility
            // check, so it runs even when the bar is already in place.
            ObjectAnimator animator = ObjectAnimator.ofFloat(downButtonLayout, "translationY", 200, 0);
            animator.setDuration(1000);
            animator.addListener(new BottomBarHideAnimListener());
            animator.start();
        }
    }

    public static void showTranslucent() {
        merchantTranslucent.setVisibility(View.VISIBLE);
    }

    public static void hideTranslucent() {
        merchantTranslucent.setVisibility(View.GONE);
    }

    /**
     * Reads the static layout, so it needs loadData to have run and onDestroy not yet to have
     * cleared the field.
     */
    public static int getBottomBarHeight() {
        return downButtonLayout.getHeight();
    }

    private void checkVersion() {
        // The request carries fixed type and userType codes plus the installed version name.
        // VersionCallback receives the reply.
        Map<String, String> params = new HashMap();
        params.put("type", "1");
        params.put("userType", "2");
        params.put("versions", AppUtils.getVersionName(this));
        HttpClient.request(context, false, "http://203.0.113.10/api/common/versions", params, new VersionCallback(this));
    }

    /**
     * Acts only when state equals the success enum text and the server version is newer than the
     * installed one. The URL, content and version are stored before the status is checked. For
     * example, status 2 skips both inner branches and falls through to the optional dialog, status
     * 3 gets the forced dialog with an exit button, and status 5 returns with no dialog.
     */
    final void handleVersionResponse() {
        JSONObject temp = this.versionJson;
        if (temp.getString("state").equals(ResponsEnum.NetorkEnum.success.toString())
                && AppUtils.isNewerVersion(temp.getString("version"), AppUtils.getVersionName(this))) {
            this.updateUrl = temp.getString("url");
            this.updateContent = temp.getString("content");
            this.updateVersion = temp.getString("version");
            if (temp.getIntValue("status") != 1)
                if (temp.getIntValue("status") != 2) {
                    if (temp.getIntValue("status") != 3) {
                        return;
                    } else {
                        this.forceUpdate = true;
                        // The last argument is false here and true for the optional dialog,
                        // matching whether the update can be skipped.
                        this.updateDialog.show("发现更新", this.updateContent, "退出", "更新", false);
                        return;
                    }
                }
            this.forceUpdate = false;
            this.updateDialog.show("发现更新", this.updateContent, "取消", "更新", true);
            return;
        }
    }


    /**
     * Needs two presses within 2000 ms to exit. For example, a press at t=0 shows the toast and
     * records the time, and a press at t=1500 calls System.exit. A press at t=2500 instead shows
     * the toast again and resets the timer. Returns false when the toast was shown.
     */
    private boolean handleBackPress() {
        boolean bBack = false;
        if (System.currentTimeMillis() - lastBackPressTime > 2000) {
            Toast.makeText(getApplicationContext(), "再按一次后退键退出程序", Toast.LENGTH_SHORT).show();
            lastBackPressTime = System.currentTimeMillis();
        } else {
            System.exit(0);
            bBack = true;
        }
        return bBack;
    }

    @Override
    protected void loadData() {
        super.loadData();
        // The two arrays are built in parallel, so index i of tabButtons selects fragments[i].
        downButtonLayout = (LinearLayout) findViewById(R.id.main_merchant_dowbtn_layout);
        this.fragmentLayout = (FrameLayout) findViewById(R.id.main_fragmentlayout);
        this.homeButton = (Button) findViewById(R.id.main_merchant_btn_home);
        this.orderButton = (Button) findViewById(R.id.main_merchant_btn_order);
        this.newsButton = (Button) findViewById(R.id.main_merchant_btn_news);
        this.userButton = (Button) findViewById(R.id.main_merchant_btn_user);
        this.newsBadge = (TextView) findViewById(R.id.main_btn_find_news);
        this.tabButtons = new Button[]{this.homeButton, this.orderButton, this.newsButton, this.userButton};
        this.merchantTranslucent = (TextView) findViewById(R.id.merchant_translucent);
        this.homeFragment = new MerchantHomeFragment();
        this.ordersFragment = new MerchantOrdersFragment();
        this.cartFragment = new ShoppingCartFragment(true);
        this.userFragment = new MerchantUserFragment();
        this.fragments = new Fragment[]{this.homeFragment, this.ordersFragment, this.cartFragment, this.userFragment};
        // Only the home fragment is added up front. switchTab adds the others the first time they
        // are chosen.
        getSupportFragmentManager().beginTransaction().add(R.id.main_merchant_framelayout, this.homeFragment).commit();
        this.tabButtons[0].setSelected(true);
        this.currentTab = 0;
        this.merchantTranslucent.setOnClickListener(this);
        this.homeButton.setOnClickListener(this);
        this.orderButton.setOnClickListener(this);
        this.newsButton.setOnClickListener(this);
        this.userButton.setOnClickListener(this);
    }

    /**
     * Sizes the badge by digit count. For 1 to 9 it is 16dp with a 12dp left margin. For 10 to 99,
     * and for more than 99, it is 18dp with a 13dp margin. Counts above 99 show "99", so 150
     * displays as 99. Zero or a negative count hides it.
     */
    public void updateBadge(int count) {
        if (count > 0) {
            int iWidth;
            FrameLayout.LayoutParams badgeParams;
            if (count > 99) {
                iWidth = AppUtils.dip2px(this, 18.0F);
                badgeParams = new FrameLayout.LayoutParams(iWidth, iWidth);
                badgeParams.gravity = Gravity.CENTER_HORIZONTAL;
                badgeParams.setMargins(AppUtils.dip2px(this, 13.0F), 0, 0, 0);
                this.newsBadge.setLayoutParams(badgeParams);
                this.newsBadge.setGravity(Gravity.CENTER);
                this.newsBadge.setText(String.valueOf(99));
            } else if (count > 9 && count < 100) {
                iWidth = AppUtils.dip2px(this, 18.0F);
                badgeParams = new FrameLayout.LayoutParams(iWidth, iWidth);
                badgeParams.gravity = Gravity.CENTER_HORIZONTAL;
                badgeParams.setMargins(AppUtils.dip2px(this, 13.0F), 0, 0, 0);
                this.newsBadge.setLayoutParams(badgeParams);
                this.newsBadge.setGravity(Gravity.CENTER);
                this.newsBadge.setText(String.valueOf(count));
            } else {
                iWidth = AppUtils.dip2px(this, 16.0F);
                badgeParams = new FrameLayout.LayoutParams(iWidth, iWidth);
                badgeParams.gravity = Gravity.CENTER_HORIZONTAL;
                badgeParams.setMargins(AppUtils.dip2px(this, 12.0F), 0, 0, 0);
                this.newsBadge.setLayoutParams(badgeParams);
                this.newsBadge.setGravity(Gravity.CENTER);
                this.newsBadge.setText(String.valueOf(count));
            }
            this.newsBadge.setVisibility(View.VISIBLE);
        } else {
            this.newsBadge.setVisibility(View.GONE);
        }
    }

    public void switchTab(int whichTab) {
        FragmentTransaction transaction = getSupportFragmentManager().beginTransaction();
        // Hides all four fragments in a separate, already committed transaction. The second
        // transaction then only needs to add and show the chosen one.
        getSupportFragmentManager().beginTransaction().hide(this.homeFragment).hide(this.ordersFragment).hide(this.cartFragment).hide(this.userFragment).commit();
        if (this.currentTab != whichTab) {
            // Lazy add: a fragment is put into the container the first time its tab is chosen and
            // is reused after that.
            if (!this.fragments[whichTab].isAdded())
                transaction.add(R.id.main_merchant_framelayout, this.fragments[whichTab]);
            transaction.show(this.fragments[whichTab]).commit();
        } else {
            transaction.show(this.fragments[this.currentTab]).commit();
        }
        // The old index is deselected before currentTab is updated. Choosing the same tab again
        // deselects it and then selects it again.
        this.tabButtons[this.currentTab].setSelected(false);
        this.tabButtons[whichTab].setSelected(true);
        this.currentTab = whichTab;
    }

    public void onClick(View v) {
        super.onClick(v);
        // When AppUtils.isFastClick reports a fast click, the whole click is ignored, tab switches
        // and dialog buttons alike.
        if (!AppUtils.isFastClick()) {
            switch (v.getId()) {
                case R.id.main_merchant_btn_home:
                    switchTab(0);
                    break;
                case R.id.main_merchant_btn_order:
                    switchTab(1);
                    break;
                case R.id.main_merchant_btn_news:
                    switchTab(2);
                    break;
                case R.id.main_merchant_btn_user:
                    switchTab(3);
                    break;
                case R.id.dialog_update_cancle:
                    this.updateDialog.dismiss();
                    // In the forced case the cancel button reads "退出". It finishes the activity
                    // and ends the process.
                    if (this.forceUpdate) {
                        finish();
                        System.exit(0);
                        break;
                    }
                    break;
                case R.id.dialog_update_ensure:
                    // With no network, the dialog stays open and only a prompt is shown.
                    if (!AppUtils.isNetworkConnected(this.context)) {
                        AppUtils.promptNetworkUnavailable(this.context);
                    } else {
                        Intent intent = new Intent(this, ServiceUpdate.class);
                        BeanUpdate beanUpdate = new BeanUpdate();
                        beanUpdate.setUpdateurl(this.updateUrl);
                        beanUpdate.setUpdateversion(this.updateVersion);
                        Bundle bundle = new Bundle();
                        // BeanUpdate goes into the bundle as a Parcelable under the key
                        // "beanUpdate", carrying the URL and version stored by
                        // handleVersionResponse.
                        bundle.putParcelable("beanUpdate", beanUpdate);
                        intent.putExtras(bundle);
                        // BIND_AUTO_CREATE creates the service if it is not running yet.
                        bindService(intent, this.serviceConnection, BIND_AUTO_CREATE);
                        this.updateDialog.dismiss();
                        // For a forced update, the blocking dialog replaces the update dialog, so
                        // the app cannot be used while the download runs.
                        if (this.forceUpdate)
                            this.forceUpdateDialog.show();
                    }
                    break;
            }
        }
    }

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_merchant_main);
        // Views and fragments are set up before the dialogs are built. checkVersion comes last so
        // updateDialog exists when the reply arrives.
        loadData();
        // Concatenating with "" makes the alias a String even when the stored id is null, in which
        // case it becomes "null".
        JPushInterface.setAlias(this, "" + PreferenceHelper.getInstance().getString("user_id"), new PushAliasCallback(this));
        this.updateDialog = new UpdateDialog(this);
        this.updateDialog.setCancelClickListener(this);
        this.updateDialog.setEnsureClickListener(this);
        this.forceUpdateDialog = new ForceUpdateDialog(this);
        checkVersion();
    }

    @Override
    protected void onDestroy() {
        super.onDestroy();
        // Clears the statics only if they still refer to this activity's views, so a newer
        // instance that already replaced them is left alone.
        if (downButtonLayout == findViewById(R.id.main_merchant_dowbtn_layout))
            downButtonLayout = null;
        if (merchantTranslucent == findViewById(R.id.merchant_translucent))
            merchantTranslucent = null;
        try {
            // unbindService throws IllegalArgumentException when no update was ever bound. The
            // catch keeps onDestroy from crashing in that case.
            unbindService(this.serviceConnection);
            if (this.dataManager != null)
                this.dataManager.removeListener(this.merchantListener);
        } catch (Exception e) {
            e.printStackTrace();
        }
    }

    public boolean onKeyDown(int keyCode, KeyEvent event) {
        if (keyCode == KeyEvent.KEYCODE_BACK) {
            int number = getSupportFragmentManager().getBackStackEntryCount();
            // With one back-stack entry the bar is brought back and super still pops the entry.
            // With none, the double-press exit logic decides and super is not called.
            if (number == 1) {
                showBottomBar();
            } else if (number == 0) {
                return handleBackPress();
            }
        }
        return super.onKeyDown(keyCode, event);
    }

    @Override
    protected void onPause() {
        super.onPause();
        // Paired with onResume, this reports the activity lifecycle to JPush.
        JPushInterface.onPause(this);
    }

    @Override
    protected void onResume() {
        super.onResume();
        JPushInterface.onResume(this);
    }
}
