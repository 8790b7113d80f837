/*
 * Shows the cart fragment and returns RESULT_OK to the caller whether the user leaves with the
 * back key or through the fragment's backCart callback.
 */
package com.evnetix.gywo.activity.shopcart;

import android.os.Bundle;

import com.evnetix.gywo.R;
import com.evnetix.gywo.base.BaseActivity;
import com.evnetix.gywo.fragment.main.CartFragment;
import com.evnetix.gywo.interfaces.cart.CartBackListener;
import com.nortalin.sdk.util.LogUtil;

public class CartActivity extends BaseActivity implements CartBackListener {

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_shop_cart);
        CartFragment cartFragment = new CartFragment();
        // The fragment is added only on a fresh start. After recreation the fragment manager
        // restores the existing one, and adding it again would stack a second copy in the same
        // container.
        if (savedInstanceState == null) {
            getSupportFragmentManager().beginTransaction().add(R.id.shop_cart_layout,cartFragment).commitAllowingStateLoss();
        }
        LogUtil.e("cartFragment.isAdded():",cartFragment.isAdded()+"");
    }

    @Override
    public void onBackPressed() {
        // The result is set before super so that it is already in place when the back press
        // finishes the activity.
        setResult(RESULT_OK);
        super.onBackPressed();
    }

    @Override
    public void backCart() {
        setResult(RESULT_OK);
        finish();
    }
}
