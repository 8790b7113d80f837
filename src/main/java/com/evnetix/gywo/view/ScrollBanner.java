/*
 * Runs a ViewPager banner that shows one image per URL, loops through the list and advances itself
 * on a timer. setUrls records the list, sets mCount and attaches the adapter. The adapter reports
 * a very large page count and maps each page position back to a list index with a modulo.
 * startScroll queues an AUTO_SCROLL message, and mHandler moves forward one page and queues the
 * next message every DELAY_TIME milliseconds for as long as there is more than one image and the
 * view is shown.
 */
package com.evnetix.gywo.view;

import android.content.Context;
import android.os.Handler;
import android.os.Message;
import android.support.v4.view.PagerAdapter;
import android.support.v4.view.ViewPager;
import android.text.TextUtils;
import android.util.AttributeSet;
import android.util.Log;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;

import com.bumptech.glide.load.engine.DiskCacheStrategy;
import com.evnetix.gywo.R;
import com.nortalin.sdk.imageloader.XGlideUitl;

import java.util.List;

/**
 * 轮播图
 */

public class ScrollBanner extends ViewPager {

    private Context context;
    //需要轮播的url集合
    private List<String> mUrls;
    //需要轮播图片的用以ImageView相应的点击事件的监听
    private ImageClickListener mClickListener;
    //适配器
    private MyAdapter mAdapter;
    //图片的总数量
    private int mCount;
    //开始滚动的标
    private final int AUTO_SCROLL = 1;
    //延迟滚动的时间3.5s
    private final int DELAY_TIME = 3500;

    public ScrollBanner(Context context) {
        super(context);
        init(context);
    }

    public ScrollBanner(Context context, AttributeSet attrs) {
        super(context, attrs);
        init(context);
    }


    private void init(Context context) {
        this.context = context;
        mAdapter = new MyAdapter();
    }

    /**
     * 开始自动滚动
     */
    public void startScroll() {
        // Pending messages are removed before a new one is queued, so calling this repeatedly does
        // not start parallel scroll loops. A list of one image never auto-scrolls.
        if (1 < mCount) {
            mHandler.removeMessages(AUTO_SCROLL);
            mHandler.sendEmptyMessageDelayed(AUTO_SCROLL, DELAY_TIME);
        }
    }

    public void stopScroll() {
        mHandler.removeMessages(AUTO_SCROLL);
    }

    /**
     * 设置需要轮播的urls
     */
    public void setUrls(List<String> urls) {
        if (mUrls != null) {
            mCount = 0;
        }
        mUrls = urls;
        // mCount drives the page count, the modulo mapping and the checks on the scroll loop, so
        // it has to be set before the adapter is attached.
        mCount = mUrls.size();
        // With no images the adapter is detached and no page is shown.
        if (mCount == 0) {
            Log.e("Banner", "imageUrl size can't zero");
            this.setAdapter(null);
            return;
        }
        if (mAdapter != null) {
            this.setAdapter(mAdapter);
        }
        if (1 < mCount) {
            // Starting deep in the virtual range lets the user swipe backwards as well. With
            // mCount 3 the start item is 300, and 300 % 3 = 0, so the first image is shown.
            this.setCurrentItem(mCount * 100);

        } else {
            this.setCurrentItem(0);
        }

    }

    /**
     * 设置banner的listener
     */
    public void setBannerClickListener(ImageClickListener l) {
        mClickListener = l;
    }

    class MyAdapter extends PagerAdapter {

        @Override
        public int getCount() {
            // More than one image gives Integer.MAX_VALUE pages, which makes paging look endless.
            // A single image gives exactly one page with no looping.
            return 1 < mCount ? Integer.MAX_VALUE : 1;
        }

        @Override
        public boolean isViewFromObject(View view, Object object) {
            return view == object;
        }

        @Override
        public void destroyItem(View container, int position, Object object) {
            ((ScrollBanner) container).removeView((View) object);
        }

        @Override
        public Object instantiateItem(View container, final int position) {
            ImageView imageView = new ImageView(container.getContext());
            imageView.setScaleType(ImageView.ScaleType.CENTER_CROP);

            // Maps the virtual page number to a list index. For example, with mCount 3, position
            // 301 gives index 1.
            String url = mUrls.get(position % mCount);

            // A null or empty URL shows the default drawable straight away. Any other URL is
            // loaded through XGlideUitl using Glide's full disk caching.
            if(!TextUtils.isEmpty(url)){

                XGlideUitl.loadImage(context, imageView, url, null, DiskCacheStrategy.ALL, R.drawable.commodity_banner_default, R.drawable.commodity_banner_default, 0, false);
            }else{
                imageView.setImageResource(R.drawable.commodity_banner_default);
            }

            ((ScrollBanner) container).addView(imageView, ViewGroup.LayoutParams.MATCH_PARENT,
                    ViewGroup.LayoutParams.MATCH_PARENT);

            // Reports the list index rather than the virtual page number. mClickListener is read
            // when the click happens, so a listener set after the pages were built is still used.
            imageView.setOnClickListener(new OnClickListener() {
                @Override
                public void onClick(View v) {
                    if (mClickListener != null) {
                        mClickListener.OnBannerImageClick(position % mCount);
                    }
                }
            });
            return imageView;
        }
    }

    public interface ImageClickListener {
        public void OnBannerImageClick(int position);
    }

    private boolean mOnTouch;
    /**
     * Created without a Looper, this Handler runs on the thread that constructed the view.
     */
    private Handler mHandler = new Handler() {

        @Override
        public void handleMessage(Message msg) {
            // With one image or none, pending messages are cleared and the loop stops.
            if (mCount <= 1) {
                mHandler.removeMessages(AUTO_SCROLL);
                return;
            };
            if (mUrls == null) {
                mHandler.removeMessages(AUTO_SCROLL);
                return;
            }
            // A message that is not AUTO_SCROLL, or that arrives while mOnTouch is set, is dropped
            // without queuing another one.
            if (msg.what != AUTO_SCROLL || mOnTouch)
                return;
            // While the banner is hidden, the loop ends and only starts again when startScroll is
            // called. While it is shown, the pager moves forward one page and the next step is
            // queued.
            if (isShown()) {
                setCurrentItem(getCurrentItem() + 1);
                mHandler.sendEmptyMessageDelayed(AUTO_SCROLL, DELAY_TIME);
            } else {
                mHandler.removeMessages(AUTO_SCROLL);
            }
        }

    };
}
