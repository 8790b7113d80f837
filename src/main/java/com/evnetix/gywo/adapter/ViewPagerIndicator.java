/*
 * Dot indicator for a ViewPager: the constructor clears the dot layout and adds size dots with the
 * first marked current; onPageSelected repaints every dot so only the selected page's dot uses
 * currentDot. It reacts only after it is added as the pager's page change listener.
 */
package com.evnetix.gywo.adapter;

import android.content.Context;
import android.support.v4.view.ViewPager;
import android.view.ViewGroup;
import android.widget.ImageView;
import android.widget.LinearLayout;

import com.evnetix.gywo.R;

import java.util.ArrayList;
import java.util.List;

/**
 * ViewPager指示器：每页一个圆点，当前页的圆点高亮。
 */
public class ViewPagerIndicator implements ViewPager.OnPageChangeListener {
    private List<ImageView> dotViewLists = new ArrayList<ImageView>();
    private int size; // 图片总数
    /**
     * currentDot marks the selected page and otherDot every other page.
     */
    private int currentDot = R.drawable.shape_indicator_n;
    private int otherDot = R.drawable.shape_indicator_y;
    /**
     * Dot width and height in pixels; each dot also gets 10 pixels of margin left and right.
     */
    private int imgSize = 15;

    public ViewPagerIndicator(Context context, ViewPager viewPager, LinearLayout dotLayout, int size) {
        this.size = size;
        dotLayout.removeAllViews();
        for (int i = 0; i < size; i++) {
            ImageView img = new ImageView(context);
            LinearLayout.LayoutParams params = new LinearLayout.LayoutParams(
                    new ViewGroup.LayoutParams(LinearLayout.LayoutParams.WRAP_CONTENT, LinearLayout.LayoutParams.WRAP_CONTENT));
            params.leftMargin = 10;
            params.rightMargin = 10;
            params.height = imgSize;
            params.width = imgSize;
            img.setBackgroundResource(i == 0 ? currentDot : otherDot);
            dotLayout.addView(img, params);
            dotViewLists.add(img);
        }
    }

    @Override
    public void onPageScrollStateChanged(int state) {
    }

    @Override
    public void onPageScrolled(int position, float positionOffset, int positionOffsetPixels) {
    }

    @Override
    public void onPageSelected(int position) {
        for (int i = 0; i < size; i++) {
            // position % size maps positions past the last dot back onto the dots, e.g. size 3 and
            // position 4 lights dot 1; with size 0 the loop never runs, so there is no modulo by
            // zero.
            dotViewLists.get(i).setBackgroundResource((position % size) == i ? currentDot : otherDot);
        }
    }
}
