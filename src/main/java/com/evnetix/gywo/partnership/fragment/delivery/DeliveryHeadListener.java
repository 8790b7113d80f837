/*
 * Title-bar listener for the delivery list. The left button does nothing, and the right one opens
 * the packing page on top of the list.
 */
package com.evnetix.gywo.partnership.fragment.delivery;

import android.support.v4.app.FragmentTransaction;
import android.text.TextUtils;

import com.evnetix.gywo.R;
import com.evnetix.gywo.partnership.activity.MainPartnershipActivity;
import com.evnetix.gywo.view.HeadView;

/**
 * 配送列表标题栏: the right 装箱 opens the packing list.
 */
class DeliveryHeadListener implements HeadView.OnTVClickListener {
    private final DeliveryFragment fragment;

    DeliveryHeadListener(DeliveryFragment fragment) {
        this.fragment = fragment;
    }

    @Override
    public void onLeftClick() {
    }

    @Override
    public void onRightClick() {
        // Only list type 1 opens packing; on any other tab the button is ignored.
        if (fragment.listType != 1) {
            return;
        }
        // The bottom bar is hidden before the page opens. The shared back listener shows it again
        // when popping returns to a tab.
        MainPartnershipActivity.hideButtonBar();
        FragmentTransaction transaction = fragment.getActivity().getSupportFragmentManager().beginTransaction();
        fragment.setTransactionAnimation(transaction);
        // The page is added rather than replaced and put on the back stack, so back returns to
        // this list. The packing page receives the list fragment.
        transaction.add(R.id.delivery_layout, new DeliveryPackingFragment(fragment)).addToBackStack(null).commit();
    }
}
