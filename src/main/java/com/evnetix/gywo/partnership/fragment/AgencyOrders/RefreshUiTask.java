/*
 * Runnable that closes the add-to-cart popup when it exists and is showing.
 */
package com.evnetix.gywo.partnership.fragment.AgencyOrders;

/**
 * 加入购物车后关闭数量弹窗
 */
class RefreshUiTask implements Runnable {
    private final AgeOrdersCommodityFragment fragment;

    RefreshUiTask(AgeOrdersCommodityFragment fragment) {
        this.fragment = fragment;
    }

    @Override
    public void run() {
        // These checks skip a popup that is null or already closed.
        if (fragment.addCartPopup != null && fragment.addCartPopup.isShowing()) {
            fragment.addCartPopup.dismiss();
        }
    }
}
