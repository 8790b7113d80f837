package com.evnetix.gywo.listener.commodity;

import android.view.View;

/**
 * 分类选择: a first-level category in the strip, a second-level one in the grid.
 */
public interface CommodityItemListener {
    void onStairSelected(View view, int position);

    void onReclassifySelected(int position);
}
