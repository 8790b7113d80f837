/*
 * Writes the date string chosen in the date picker dialog, unchanged, into the payment date text
 * of the payment record page.
 */
package com.evnetix.gywo.partnership.fragment.orders;

import com.evnetix.gywo.view.DatePickerDialog;

/**
 * 付款日期选择结果
 */
class DatePickedListener implements DatePickerDialog.DateListener {
    private final ParOrderAddRecordFragment fragment;

    DatePickedListener(ParOrderAddRecordFragment fragment) {
        this.fragment = fragment;
    }

    @Override
    public void onDateSelected(String date) {
        fragment.paymentDateText.setText(date);
    }
}
