/*
 * Hosts the shopping-cart fragment in this activity and asks it to load the cart's commodities
 * half a second after setup. Pressing back reports RESULT_OK to the caller.
 */
package com.evnetix.gywo.a_new.activity.commodity;

import android.os.Bundle;
import android.widget.LinearLayout;

import com.evnetix.gywo.R;
import com.evnetix.gywo.a_new.base.BaseActivity;
import com.evnetix.gywo.a_new.fragment.FourFragment;

/**
 * 购物车列表 空布局
 */
public class CartNewActivity extends BaseActivity {

    FourFragment cartFragment = new FourFragment();

    @Override
    protected void initView(Bundle savedInstanceState) {
        setContentView(R.layout.activity_new_shop_cart);
    }

    @Override
    protected void addListener() {
        setMsTheme();
        // After the activity is recreated, the fragment restored into the container is reused, so
        // a second copy is not added on top of it.
        Object restoredFragment = getSupportFragmentManager().findFragmentById(R.id.shop_cart_layout);
        if (restoredFragment instanceof FourFragment) {
            cartFragment = (FourFragment) restoredFragment;
        } else {
            getSupportFragmentManager().beginTransaction().add(R.id.shop_cart_layout, cartFragment).commitAllowingStateLoss();
        }
        LinearLayout ll_group = (LinearLayout) findViewById(R.id.ll_group);

        // commitAllowingStateLoss applies the transaction later, so getCommodity runs on the UI
        // thread 500 ms afterwards rather than right away.
        ll_group.postDelayed(new Runnable() {
            @Override
            public void run() {
                cartFragment.getCommodity();
            }
        }, 500);
    }


    @Override
    public void onBackPressed() {
        // RESULT_OK is set on every back press, whatever happened in the cart.
        setResult(RESULT_OK);
        super.onBackPressed();
    }
}
