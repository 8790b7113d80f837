/*
 * Takes the same arguments as a TextView editor action but returns void, unlike Android's own
 * listener.
 */
package com.evnetix.gywo.interfaces.headview;

import android.view.KeyEvent;
import android.widget.TextView;

public interface OnSearchOnEditorActionListener {

    void onEditorAction(TextView textView, int actionId, KeyEvent keyEvent);
}
