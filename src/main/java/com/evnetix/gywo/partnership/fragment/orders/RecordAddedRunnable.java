/*
 * Runnable that shows a saved payment on the order detail page. It makes the payment section
 * visible, fills payer, date and method from its constructor values, and sets the status text to
 * 已付款.
 */
package com.evnetix.gywo.partnership.fragment.orders;

import android.view.View;

/**
 * 付款记录保存后在订单详情显示付款信息
 */
class RecordAddedRunnable implements Runnable {
    private final ParOrdersDetailFragment fragment;
    private final String method;
    private final String payer;
    private final String date;

    RecordAddedRunnable(ParOrdersDetailFragment fragment, String method, String payer, String date) {
        this.fragment = fragment;
        this.method = method;
        this.payer = payer;
        this.date = date;
    }

    /**
     * It touches views, so it has to run on the UI thread.
     */
    @Override
    public void run() {
        fragment.paymentDetailLayout.setVisibility(View.VISIBLE);
        fragment.paymentName.setText(payer);
        fragment.paymentTime.setText(date);
        fragment.paymentMode.setText(method);
        fragment.paymentStatus.setText("已付款");
    }
}
