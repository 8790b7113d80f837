/*
 * Shows a quantity field prefilled with the value passed to setQuantity, and when OK is tapped
 * hands the trimmed text to the listener. setQuantity must come before the dialog is first shown,
 * because the field is filled only once, in onCreate.
 */
package com.evnetix.gywo.view;

import android.app.Dialog;
import android.content.Context;
import android.os.Bundle;
import android.view.View;
import android.widget.EditText;

import com.evnetix.gywo.R;

/**
 * 退货数量对话框: starts with the given quantity and reports the typed one on OK.
 */
public class QuantityDialog2 extends Dialog implements View.OnClickListener {

    public interface QuantityDialogListener {
        void onQuantityConfirm(String qty);
    }

    private String quantity;
    private QuantityDialogListener listener;
    private EditText countEdit;

    public QuantityDialog2(Context context) {
        super(context, R.style.customDialog);
    }

    public void setQuantity(String quantity) {
        this.quantity = quantity;
    }

    public void setListener(QuantityDialogListener listener) {
        this.listener = listener;
    }

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.dialog_quantity2);
        countEdit = (EditText) findViewById(R.id.quantity2_count);
        // A null quantity leaves the field empty, since TextView treats null text as empty.
        countEdit.setText(quantity);
        findViewById(R.id.quantity2_ok).setOnClickListener(this);
        findViewById(R.id.quantity2_cancel).setOnClickListener(this);
    }

    @Override
    public void onClick(View v) {
        // Either button closes the dialog first. Only OK then reports the typed value, and a
        // missing listener is skipped.
        dismiss();
        if (v.getId() == R.id.quantity2_ok && listener != null) {
            listener.onQuantityConfirm(countEdit.getText().toString().trim());
        }
    }
}
