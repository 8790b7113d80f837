/*
 * Single-method callback that passes an expandable list group position to the implementer.
 */
package com.nortalin.sdk.myinterface;

public interface XExpandableDeleteGroupPosition {
	public void onXExpandableDeleteGroupPosition(int groupPosition);
}
