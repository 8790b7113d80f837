/*
 * Touch listener that closes the quantity popup of the product page or the search page when a
 * press lands outside the touched view's height.
 */
package com.evnetix.gywo.partnership.fragment.AgencyOrders;

import android.view.MotionEvent;
import android.view.View;
import android.widget.PopupWindow;

/**
 * 点击数量弹窗以外的区域关闭弹窗
 */
class PopupTouchListener implements View.OnTouchListener {
    private AgeOrdersCommodityFragment commodityFragment;
    private AgeOrdersCommoditySeachListFragment searchFragment;

    PopupTouchListener(AgeOrdersCommodityFragment fragment) {
        this.commodityFragment = fragment;
    }

    PopupTouchListener(AgeOrdersCommoditySeachListFragment fragment) {
        this.searchFragment = fragment;
    }

    @Override
    public boolean onTouch(View v, MotionEvent event) {
        PopupWindow popup = commodityFragment != null ? commodityFragment.addCartPopup : searchFragment.cartPopup;
        // Only the vertical position is checked. A press above (y < 0) or below (y > height)
        // dismisses the popup and consumes the event; for example, height 300 and y 320 closes it.
        if (event.getAction() == MotionEvent.ACTION_DOWN && (event.getY() < 0 || event.getY() > v.getHeight())) {
            popup.dismiss();
            return true;
        }
        // Other touches, including a press inside the view, pass through.
        return false;
    }
}
