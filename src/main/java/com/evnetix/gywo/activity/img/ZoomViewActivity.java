/*
 * Shows the images passed in the launching Intent as a swipeable, zoomable gallery, and closes
 * itself when a local broadcast with the close action arrives. onCreate copies the "list" extra
 * into imgLists, reads the start index and registers the receiver. init then builds one PhotoView
 * per entry, wraps them in ImagePagerAdapter and opens the pager at that index. onPageSelected
 * keeps the counter text in step with the pager, and onDestroy unregisters the receiver that
 * onCreate registered.
 */
package com.evnetix.gywo.activity.img;

import android.content.BroadcastReceiver;
import android.content.Context;
import android.content.Intent;
import android.content.IntentFilter;
import android.os.Bundle;
import android.support.v4.content.LocalBroadcastManager;
import android.support.v4.view.PagerAdapter;
import android.support.v4.view.ViewPager;
import android.text.TextUtils;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;
import android.widget.TextView;

import com.bumptech.glide.load.engine.DiskCacheStrategy;
import com.evnetix.gywo.R;
import com.evnetix.gywo.base.BaseActivity;
import com.nortalin.sdk.imageloader.XGlideUitl;
import com.nortalin.sdk.photoview.MutipleTouchViewPager;
import com.nortalin.sdk.photoview.PhotoView;
import com.nortalin.sdk.photoview.PhotoViewBean;
import com.nortalin.sdk.util.LogUtil;

import java.util.ArrayList;
import java.util.List;

public class ZoomViewActivity extends BaseActivity implements ViewPager.OnPageChangeListener {
    private MutipleTouchViewPager viewPager;
    private ImagePagerAdapter pagerAdapter;
    private List<ImageView> viewList;
    private ArrayList<PhotoViewBean> imgLists;
    private int number;                                  //点击查看大图获取指定图片坐标
    private TextView current_point;                      //指定图片坐标显示
    private TextView all_point;                          //所有图片大小显示
    private LocalBroadcastManager localBroadcastManager; //局部广播
    private IntentFilter filter;

    @Override
    public void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_zoom_imgview);
        imgLists = new ArrayList<>();
        viewList = new ArrayList<>();
        // Falls back to -1 when the Intent has no "position" extra; ViewPager clamps a negative
        // item to the first page when this value reaches setCurrentItem.
        number = getIntent().getIntExtra("position", -1);
        ArrayList<PhotoViewBean> temp = getIntent().getParcelableArrayListExtra("list");
        // With no "list" extra, imgLists stays empty, so the pager gets no pages and all_point
        // shows 0.
        if (temp != null) {
            imgLists.addAll(temp);
        }
        //获取局部广播实例
        localBroadcastManager = LocalBroadcastManager.getInstance(this);
        //实例化意图过滤器
        filter = new IntentFilter();
        //添加广播常量
        filter.addAction("com.closeImg");
        //注册广播
        localBroadcastManager.registerReceiver(closeReceiver, filter);
        init();
    }

    private void init() {
        viewPager = (MutipleTouchViewPager) findViewById(R.id.viewPager);
        current_point = (TextView) findViewById(R.id.current_point);
        all_point = (TextView) findViewById(R.id.all_point);
        //判断是否点击的图片在第一个，显示从1开始显示
        if (number == 0) {
            current_point.setText(number + 1 + "");
        } else {
            current_point.setText(number + "");
        }
        all_point.setText(imgLists.size() + "");
        viewPager.setOnPageChangeListener(this);
        // Every view is created up front and kept in viewList for the adapter's whole lifetime;
        // nothing is recycled.
        for (int i = 0; i < imgLists.size(); i++) {
            PhotoView imageView = new PhotoView(this);
            ViewGroup.LayoutParams mParams = new ViewGroup.LayoutParams(ViewGroup.LayoutParams.WRAP_CONTENT, ViewGroup.LayoutParams.WRAP_CONTENT);
            imageView.setLayoutParams(mParams);
            String strUrl = imgLists.get(i).getImagesUrl();
            LogUtil.e("\u653e\u5927\u56fe\u7247\u5730\u5740", strUrl);
            // A null or empty URL gets the default drawable directly, with no loader call.
            if (TextUtils.isEmpty(strUrl)) {
                imageView.setImageResource(R.drawable.commodity_detail_default);
            } else {
                // Non-empty URLs are loaded asynchronously, with Glide's disk cache set to keep
                // every cached form (DiskCacheStrategy.ALL).
                XGlideUitl.loadImage(this, imageView, strUrl, null, DiskCacheStrategy.ALL, R.drawable.commodity_detail_default, R.drawable.commodity_detail_default, 0, false);
            }
            viewList.add(imageView);
        }
        pagerAdapter = new ImagePagerAdapter(viewList);
        viewPager.setAdapter(pagerAdapter);
        // Must follow setAdapter so that the pager has pages to select.
        viewPager.setCurrentItem(number);
    }

    /**
     * 关闭页面广播
     */
    private BroadcastReceiver closeReceiver = new BroadcastReceiver() {
        @Override
        public void onReceive(Context context, Intent intent) {
            String action = intent.getAction();
            // The filter only admits this action; finish lets any local broadcaster close the
            // gallery.
            if (action.equals("com.closeImg")) {
                finish();
            }
        }
    };

    @Override
    public void onPageScrolled(int position, float positionOffset, int positionOffsetPixels) {

    }

    @Override
    public void onPageSelected(int position) {
        // Converts the 0-based page index into the 1-based counter, so page 0 shows "1".
        current_point.setText((position + 1) + "");
    }

    @Override
    public void onPageScrollStateChanged(int state) {

    }

    /**
     * Pages over the prebuilt views: each page's key object is its view, so the pager needs no
     * separate lookup.
     */
    public class ImagePagerAdapter extends PagerAdapter {
        private List<ImageView> list;

        public ImagePagerAdapter(List<ImageView> list) {
            this.list = list;
        }

        @Override
        public int getCount() {
            return list.size();
        }

        @Override
        public Object instantiateItem(View container, int position) {
            ((ViewPager) container).addView(list.get(position), 0);
            return list.get(position);
        }

        @Override
        public void destroyItem(View container, int position, Object object) {
            ((ViewPager) container).removeView(list.get(position));
        }

        @Override
        public boolean isViewFromObject(View view, Object object) {
            return view == object;
        }
    }

    @Override
    protected void onDestroy() {
        super.onDestroy();
        if (closeReceiver != null) {
            localBroadcastManager.unregisterReceiver(closeReceiver);  //注销局部广播
        }
    }

}
