/*
 * Single-method callback that passes an expandable list's indicator view to the implementer.
 */
package com.nortalin.sdk.myinterface;

import android.view.View;

public interface XExpandableViewAcyionView {
	public void onXExpandableViewAcyionView(View indicatorView);
}
