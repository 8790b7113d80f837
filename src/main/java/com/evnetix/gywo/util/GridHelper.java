package com.evnetix.gywo.util;

import android.app.Activity;
import android.view.View;
import android.view.ViewGroup;
import android.widget.GridView;
import android.widget.ListAdapter;

/**
 * 设置 GridView 高度: makes a grid inside a scrolling parent as tall as all its rows.
 */
public class GridHelper {

    /**
     * @param numColumns        columns of the grid
     * @param horizontalSpacing spacing between columns (px)
     * @param verticalSpacing   spacing between rows (px)
     */
    public static void setGridHeight(Activity activity, GridView gridView, ListAdapter adapter, int numColumns, int horizontalSpacing, int verticalSpacing) {
        if (adapter == null || adapter.getCount() == 0) {
            return;
        }
        gridView.setNumColumns(numColumns);
        gridView.setHorizontalSpacing(horizontalSpacing);
        gridView.setVerticalSpacing(verticalSpacing);
        int rows = (adapter.getCount() + numColumns - 1) / numColumns;
        int width = activity.getResources().getDisplayMetrics().widthPixels / numColumns;
        int totalHeight = 0;
        for (int row = 0; row < rows; row++) {
            View item = adapter.getView(row * numColumns, null, gridView);
            item.measure(View.MeasureSpec.makeMeasureSpec(width, View.MeasureSpec.AT_MOST), View.MeasureSpec.makeMeasureSpec(0, View.MeasureSpec.UNSPECIFIED));
            totalHeight += item.getMeasuredHeight();
        }
        ViewGroup.LayoutParams params = gridView.getLayoutParams();
        params.height = totalHeight + verticalSpacing * (rows - 1);
        gridView.setLayoutParams(params);
    }
}
