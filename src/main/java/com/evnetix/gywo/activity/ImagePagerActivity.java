/*
 * Full-screen picture viewer built in code: a black frame holds a ViewPager with one ImageView per
 * entry of image_urls and a counter at the bottom. Each page's image is loaded by Universal Image
 * Loader when the pager creates the page, and the view is removed when the pager destroys it. The
 * counter is set once for the starting page, then by the page listener on each change.
 */
package com.evnetix.gywo.activity;

import android.app.Activity;
import android.graphics.Color;
import android.os.Bundle;
import android.support.v4.view.PagerAdapter;
import android.support.v4.view.ViewPager;
import android.view.Gravity;
import android.view.View;
import android.view.ViewGroup;
import android.widget.FrameLayout;
import android.widget.ImageView;
import android.widget.TextView;

import com.nostra13.universalimageloader.core.ImageLoader;

import java.util.ArrayList;

/**
 * 图片浏览: pages through the pictures in "image_urls" from "image_index", showing "n/total".
 * With "whatIsUri" the entries are local files, otherwise web addresses. A tap closes it.
 */
public class ImagePagerActivity extends Activity {

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        final ArrayList<String> urls = getIntent().getStringArrayListExtra("image_urls");
        final boolean whatIsUri = getIntent().getBooleanExtra("whatIsUri", false);
        final int index = getIntent().getIntExtra("image_index", 0);

        FrameLayout root = new FrameLayout(this);
        root.setBackgroundColor(Color.BLACK);
        ViewPager pager = new ViewPager(this);
        final TextView indicator = new TextView(this);
        indicator.setTextColor(Color.WHITE);
        root.addView(pager);
        root.addView(indicator, new FrameLayout.LayoutParams(ViewGroup.LayoutParams.WRAP_CONTENT, ViewGroup.LayoutParams.WRAP_CONTENT, Gravity.BOTTOM | Gravity.CENTER_HORIZONTAL));
        setContentView(root);

        // A missing list gives zero pages, so instantiateItem never reads a null urls.
        final int count = urls == null ? 0 : urls.size();
        pager.setAdapter(new PagerAdapter() {
            @Override
            public int getCount() {
                return count;
            }

            @Override
            public boolean isViewFromObject(View view, Object object) {
                return view == object;
            }

            @Override
            public Object instantiateItem(ViewGroup container, int position) {
                ImageView imageView = new ImageView(ImagePagerActivity.this);
                String url = urls.get(position);
                ImageLoader.getInstance().displayImage(whatIsUri && !url.contains("://") ? "file://" + url : url, imageView);
                imageView.setOnClickListener(new View.OnClickListener() {
                    @Override
                    public void onClick(View v) {
                        finish();
                    }
                });
                container.addView(imageView);
                return imageView;
            }

            @Override
            public void destroyItem(ViewGroup container, int position, Object object) {
                container.removeView((View) object);
            }
        });
        pager.addOnPageChangeListener(new ViewPager.SimpleOnPageChangeListener() {
            @Override
            public void onPageSelected(int position) {
                indicator.setText((position + 1) + "/" + count);
            }
        });
        // ViewPager clamps the index into the page range and reports a selection only when the
        // page changes, so index 0 fires no listener call; the next line sets the first label
        // either way.
        pager.setCurrentItem(index);
        // The label mirrors the clamping: index 7 with 5 pictures shows 5/5, and no pictures shows
        // 0/0 because min(index, -1) + 1 is 0.
        indicator.setText((Math.min(index, count - 1) + 1) + "/" + count);
    }
}
