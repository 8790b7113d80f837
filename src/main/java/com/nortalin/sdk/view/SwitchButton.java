/*
 * Adds nothing to SwitchCompat: both constructors pass straight through, so checked state and
 * listeners behave exactly as SwitchCompat's do.
 */
package com.nortalin.sdk.view;

import android.content.Context;
import android.support.v7.widget.SwitchCompat;
import android.util.AttributeSet;

/**
 * 开关按钮（setChecked / setOnCheckedChangeListener 同 CompoundButton）
 */
public class SwitchButton extends SwitchCompat {

    public SwitchButton(Context context) {
        super(context);
    }

    /**
     * Layout inflation uses this two-argument constructor.
     */
    public SwitchButton(Context context, AttributeSet attrs) {
        super(context, attrs);
    }
}
