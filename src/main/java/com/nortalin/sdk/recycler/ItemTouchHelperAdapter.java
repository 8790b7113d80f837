/*
 * Callback contract for moving an item between positions or dismissing one.
 */
package com.nortalin.sdk.recycler;

public interface ItemTouchHelperAdapter{

    public abstract void onItemMove(int fromPosition, int toPosition);

    public abstract void onItemDismiss(int position);
}
