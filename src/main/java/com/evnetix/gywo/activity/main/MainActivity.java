/*
 * Hosts the app's four main tabs as fragments declared in the layout and switches between them
 * with hide and show, so none of them is recreated. Tab changes arrive through the
 * ButterKnife-bound onRadioGroupCheckChangedListener, which calls showFragment. The cart badge
 * sums the quantities of CommodityBean rows in the local database; it is refreshed at startup and
 * on every XDbUtils.BROAD_CAST_MSG broadcast. At startup the activity also registers a JPush alias
 * and tag from app fields, opens WebActivity for a "webUrl" extra and publishes itself in the
 * static mainActivity field. Pressing back twice within two seconds finishes all activities and
 * exits the process.
 */
package com.evnetix.gywo.activity.main;

import android.content.BroadcastReceiver;
import android.content.Context;
import android.content.Intent;
import android.content.IntentFilter;
import android.os.Build;
import android.os.Bundle;
import android.support.v4.app.Fragment;
import android.support.v4.app.FragmentTransaction;
import android.view.KeyEvent;
import android.view.View;
import android.view.Window;
import android.widget.RadioButton;
import android.widget.RadioGroup;
import android.widget.TextView;
import android.widget.Toast;

import butterknife.ButterKnife;

import cn.jpush.android.api.JPushInterface;
import cn.jpush.android.api.TagAliasCallback;

import com.evnetix.gywo.R;
import com.evnetix.gywo.activity.WebActivity;
import com.evnetix.gywo.base.BaseActivity;
import com.evnetix.gywo.entity.CommodityBean;
import com.evnetix.gywo.fragment.main.CartFragment;
import com.evnetix.gywo.fragment.main.CategoryFragment2;
import com.evnetix.gywo.fragment.main.NewHomeFragment;
import com.evnetix.gywo.fragment.main.PersonalFragment;
import com.evnetix.gywo.interfaces.main.onCartSkipListener;
import com.evnetix.gywo.util.TextUtil;
import com.evnetix.gywo.util.XDbUtils;
import com.umeng.analytics.MobclickAgent;
import com.nortalin.sdk.manage.XActivityManager;
import com.nortalin.sdk.util.LogUtil;

import java.util.HashSet;
import java.util.List;
import java.util.Set;

import org.xutils.ex.DbException;

public class MainActivity extends BaseActivity implements onCartSkipListener {
    /**
     * Set by ButterKnife.bind in onCreate, which must run after setContentView and before
     * refreshetCartBtnNum reads this field.
     */
    TextView numberTxt;
    /**
     * Points at the most recently created instance until it is destroyed, so other code can reach it.
     */
    public static MainActivity mainActivity;
    public RadioGroup group;

    private NewHomeFragment newHomeFragment;
    private CategoryFragment2 categoryFragment2;
    private PersonalFragment personalFragment;
    private CartFragment cartFragment;

    /**
     * Registered in onCreate and unregistered in onDestroy, so the broadcast is only handled while
     * this activity exists.
     */
    CartBroadCast cartBroadCast = new CartBroadCast();

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.LOLLIPOP) {
            Window window = getWindow();
            window.setStatusBarColor(getResources().getColor(R.color.liu9));
        }
        setContentView(R.layout.activity_main);
        ButterKnife.bind(this);
        mainActivity = this;
        // The badge is filled from the database before any fragment is shown.
        refreshetCartBtnNum();
        // All four fragments must be found before initView, because showFragment hides the
        // other three each time.
        newHomeFragment = (NewHomeFragment) getSupportFragmentManager().findFragmentById(R.id.fragment_one);
        categoryFragment2 = (CategoryFragment2) getSupportFragmentManager().findFragmentById(R.id.fragment_two);
        cartFragment = (CartFragment) getSupportFragmentManager().findFragmentById(R.id.fragment_three);
        personalFragment = (PersonalFragment) getSupportFragmentManager().findFragmentById(R.id.fragment_four);
        initView();
        IntentFilter filter = new IntentFilter(XDbUtils.BROAD_CAST_MSG);
        registerReceiver(cartBroadCast, filter);
        // When launched with a non-empty webUrl extra, the page opens in WebActivity on top of
        // this activity.
        if(!TextUtil.isEmpty(getIntent().getStringExtra("webUrl"))){
            startActivity(new Intent(mActivity, WebActivity.class).putExtra("webUrl", getIntent().getStringExtra("webUrl")));
        }
    }

    @Override
    protected void onDestroy() {
        super.onDestroy();
        unregisterReceiver(cartBroadCast);
        // The field is cleared only if it still points here, so a newer instance created before
        // this one is destroyed keeps its reference.
        if (mainActivity == this) {
            mainActivity = null;
        }
    }

    @Override
    protected void initView() {
        super.initView();
        // Home is the initial tab. JPush gets app.uId as the alias and a one-element tag set
        // holding app.siteId, and its result is only logged.
        showFragment(newHomeFragment);
        Set<String> set = new HashSet<>();
        set.add(app.siteId);
        JPushInterface.setAliasAndTags(this, app.uId, set, new TagAliasCallback() {
            @Override
            public void gotResult(int responseCode, String alias, Set<String> tags) {
                LogUtil.e("注册别名：", responseCode + ":" + alias + ":" + tags);
            }
        });
    }

    /**
     * Each tab switch calls this twice, once for the button being unchecked and once for the
     * button being checked, and only the checked call acts. The personal tab also re-requests its
     * score data on every selection.
     */
    public void onRadioGroupCheckChangedListener(RadioButton button, boolean isChecked) {
        if (isChecked) {
            switch (button.getId()) {
                case R.id.main_home:
                    showFragment(newHomeFragment);
                    break;
                case R.id.main_category:
                    showFragment(categoryFragment2);
                    break;
                case R.id.main_cart:
                    showFragment(cartFragment);
                    break;
                case R.id.main_personal:
                    showFragment(personalFragment);
                    personalFragment.requestScoreData();
                    break;
            }
        }
    }

    /**
     * Nothing is replaced: the other three fragments are hidden and the chosen one is shown. Any
     * other type only shows a toast and commits nothing.
     */
    private void showFragment(Fragment fragment) {
        FragmentTransaction beginTransaction = getSupportFragmentManager().beginTransaction();
        // Branches on the fragment's type, not its identity. The home branch shows the argument,
        // and the other branches show their field.
        if (fragment instanceof NewHomeFragment) {
            beginTransaction.hide(categoryFragment2).hide(cartFragment).hide(personalFragment).show(fragment).commit();
        } else if (fragment instanceof CategoryFragment2) {
            beginTransaction.hide(newHomeFragment).hide(cartFragment).hide(personalFragment).show(categoryFragment2).commit();
        } else if (fragment instanceof CartFragment) {
            beginTransaction.hide(categoryFragment2).hide(newHomeFragment).hide(personalFragment).show(cartFragment).commit();
            // commit only schedules the transaction, so this cart refresh with true runs before
            // the cart fragment is actually shown.
            cartFragment.refreshCartData(true);
        } else if (fragment instanceof PersonalFragment) {
            beginTransaction.hide(categoryFragment2).hide(cartFragment).hide(newHomeFragment).show(personalFragment).commit();
        } else {
            toast("貌似有点异常了,请关闭应用重新进入");
        }
    }

    /**
     * A null list returns and leaves the badge as it was. A total of 0 hides the badge. Quantities
     * 2 and 5 show "7", while 3 and 120 give 123 and show "99+".
     */
    public void refreshetCartBtnNum() {
        try {
            List<CommodityBean> commodityBeanList = app.getDB().findAll(CommodityBean.class);
            if (commodityBeanList == null) {
                return;
            }
            long cartNumber = 0;
            if (commodityBeanList.size() > 0) {
                for (CommodityBean commodity : commodityBeanList) {
                    // the running total is truncated to a whole number after each item
                    cartNumber = (long) (cartNumber + commodity.quantity);
                }
            } else {
                cartNumber = 0;
            }
            if (cartNumber == 0) {
                numberTxt.setVisibility(View.GONE);
            } else {
                numberTxt.setVisibility(View.VISIBLE);
                if (cartNumber > 99) {
                    numberTxt.setText("99+");
                } else {
                    numberTxt.setText("" + cartNumber);
                }
            }
        } catch (DbException e) {
            // On a database error the stack trace is printed and the badge is left unchanged.
            e.printStackTrace();
        }
    }

    /**
     * Checking the group's first child fires that button's listener, which shows the home
     * fragment; the cast requires child 0 to be a RadioButton.
     */
    @Override
    public void skipHome() {
        ((RadioButton) group.getChildAt(0)).setChecked(true);
    }

    /**
     * Time of the last back press that showed the toast; starting at 0 makes the first press
     * always show it.
     */
    private long backNowTime = 0;

    @Override
    public boolean onKeyDown(int keyCode, KeyEvent event) {
        if (keyCode == KeyEvent.KEYCODE_BACK) {
            // Example: a press at 10000 ms stores 10000. A press at 11500 ms is 1500 ms later and
            // exits, while a press at 12500 ms would toast again and store the new time. The toast
            // branch returns before super, so the activity is not closed.
            if ((System.currentTimeMillis() - backNowTime) > 2000) {
                Toast.makeText(MainActivity.this,R.string.app_back_sys, Toast.LENGTH_SHORT).show();
                backNowTime = System.currentTimeMillis();
                return false;
            } else {
                // All activities are finished and the analytics agent is told of the kill before
                // System.exit ends the process.
                XActivityManager.getInstence().finishAllActity();
                MobclickAgent.onKillProcess(this);
                System.exit(0);
            }
        }
        return super.onKeyDown(keyCode, event);
    }

    /**
     * Each broadcast refreshes the cart fragment with false only while it is hidden, and always
     * recomputes the badge.
     */
    private class CartBroadCast extends BroadcastReceiver {
        @Override
        public void onReceive(Context context, Intent intent) {
            //刷新购物车数据
            if (cartFragment != null && !cartFragment.isVisible()) {
                cartFragment.refreshCartData(false);
            }
            refreshetCartBtnNum();
        }
    }

}
