/*
 * Base for ViewPager adapters: instantiateItem asks the subclass's getVPView for the page, adds it
 * to the container and returns it as the page key, and destroyItem removes that same view again.
 */
package com.evnetix.gywo.base;

import android.content.Context;
import android.support.v4.view.PagerAdapter;
import android.view.View;
import android.view.ViewGroup;

import java.util.List;

/**
 * ViewPager 适配器基类: one page per item; subclasses build each page in getVPView.
 */
public abstract class VPBaseAdapter<T> extends PagerAdapter {
    protected Context mContext;
    protected List<T> mData;

    public VPBaseAdapter(Context context, List<T> data) {
        this.mContext = context;
        this.mData = data;
    }

    /**
     * Must return a view without a parent, since instantiateItem adds it to the container straight
     * after.
     */
    public abstract View getVPView(ViewGroup container, int position);

    @Override
    public int getCount() {
        // A null list gives zero pages.
        return mData == null ? 0 : mData.size();
    }

    @Override
    public boolean isViewFromObject(View view, Object object) {
        return view == object;
    }

    @Override
    public Object instantiateItem(ViewGroup container, int position) {
        View view = getVPView(container, position);
        container.addView(view);
        return view;
    }

    @Override
    public void destroyItem(ViewGroup container, int position, Object object) {
        container.removeView((View) object);
    }
}
