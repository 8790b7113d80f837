/*
 * Adds a reduce click, carrying position and price, to the inherited recyclerItemClick.
 */
package com.evnetix.gywo.interfaces.main;

public interface onCarFragmnetClickListner extends onRecyclerItemClickListener {
    void onReduceClick(int position, double price);

}
