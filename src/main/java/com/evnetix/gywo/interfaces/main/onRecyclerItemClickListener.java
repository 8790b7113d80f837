/*
 * Passes the clicked View and its position within the list.
 */
package com.evnetix.gywo.interfaces.main;

import android.view.View;

public interface onRecyclerItemClickListener {
    void recyclerItemClick(View v, int positon);
}
