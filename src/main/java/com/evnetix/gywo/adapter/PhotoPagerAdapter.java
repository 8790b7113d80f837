/*
 * Pager adapter over a fixed list of image views, one per page; the pager adds and removes these
 * same views instead of building new ones.
 */
package com.evnetix.gywo.adapter;

import android.support.v4.view.PagerAdapter;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;

import java.util.List;

/**
 * Pages of a zoom viewer: one ready-made image view per page.
 */
public class PhotoPagerAdapter extends PagerAdapter {
    private List<ImageView> list;

    public PhotoPagerAdapter(List<ImageView> list) {
        this.list = list;
    }

    @Override
    public int getCount() {
        return list.size();
    }

    @Override
    public Object instantiateItem(ViewGroup container, int position) {
        // Index 0 puts the view first among the container's children.
        container.addView(list.get(position), 0);
        return list.get(position);
    }

    @Override
    public void destroyItem(ViewGroup container, int position, Object object) {
        // The view is looked up by position, the same one instantiateItem returned.
        container.removeView(list.get(position));
    }

    @Override
    public boolean isViewFromObject(View view, Object object) {
        return view == object;
    }
}
