/*
 * Single-method callback that passes a list position to the implementer.
 */
package com.nortalin.sdk.myinterface;

public interface XListViewAcyionDownPosition {
	public void onXListViewAcyionDownPosition(int position);
}
