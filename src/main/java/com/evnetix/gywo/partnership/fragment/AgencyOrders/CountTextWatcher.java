/*
 * Normalises the quantity field after each edit, for either the product page or the search page.
 * Which page depends on the constructor used; the other fragment field stays null.
 */
package com.evnetix.gywo.partnership.fragment.AgencyOrders;

import android.text.Editable;
import android.text.TextWatcher;
import android.widget.EditText;

/**
 * 购买数量输入: a quantity starting with 0 is cut back to its digits after the zeros, and an empty
 * field falls back to 1.
 */
class CountTextWatcher implements TextWatcher {
    private AgeOrdersCommodityFragment commodityFragment;
    private AgeOrdersCommoditySeachListFragment searchFragment;

    CountTextWatcher(AgeOrdersCommodityFragment fragment) {
        this.commodityFragment = fragment;
    }

    CountTextWatcher(AgeOrdersCommoditySeachListFragment fragment) {
        this.searchFragment = fragment;
    }

    @Override
    public void beforeTextChanged(CharSequence s, int start, int count, int after) {
    }

    @Override
    public void onTextChanged(CharSequence s, int start, int before, int count) {
    }

    @Override
    public void afterTextChanged(Editable s) {
        // Uses the search fragment's field only when no product fragment was given.
        EditText countEdit = commodityFragment != null ? commodityFragment.countEdit : searchFragment.countEdit;
        String text = s.toString();
        // Example: "007" becomes "7", and "00" strips to "" and then becomes "1". setText fires
        // this watcher again, but the new text no longer starts with 0, so it stops.
        if (text.length() > 1 && text.startsWith("0")) {
            String digits = text.replaceFirst("^0+", "");
            countEdit.setText(digits.isEmpty() ? "1" : digits);
            // Moves the cursor back to the end after the text is replaced.
            countEdit.setSelection(countEdit.getText().length());
        } else if (text.equals("0")) {
            countEdit.setText("1");
            countEdit.setSelection(1);
        }
    }
}
