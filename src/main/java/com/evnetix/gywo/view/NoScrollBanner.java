/*
 * ViewPager whose adapter builds one center-cropped ImageView per URL, loads it with Universal
 * Image Loader and reports taps by page index. init must be called to attach the adapter. Before
 * that, setUrls only fills the list, which the adapter reads once it is attached.
 */
package com.evnetix.gywo.view;

import android.content.Context;
import android.support.v4.view.PagerAdapter;
import android.support.v4.view.ViewPager;
import android.util.AttributeSet;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;

import com.evnetix.gywo.util.ImageOptions;
import com.nostra13.universalimageloader.core.ImageLoader;

import java.util.ArrayList;
import java.util.List;

/**
 * 不自动滚动的图片轮播 (商品详情), 点击图片时通知监听
 */
public class NoScrollBanner extends ViewPager {

	public interface BannerClickListener {
		void openImagePreview(int position);
	}

	private final List<String> urls = new ArrayList<String>();
	private BannerClickListener clickListener;

	public NoScrollBanner(Context context) {
		super(context);
	}

	public NoScrollBanner(Context context, AttributeSet attrs) {
		super(context, attrs);
	}

	public void init() {
		setAdapter(new BannerAdapter());
	}

	public void setUrls(List<String> urls) {
		this.urls.clear();
		// The list is copied, so later changes to the caller's list do not reach the pager until
		// setUrls runs again.
		this.urls.addAll(urls);
		if (getAdapter() != null) {
			getAdapter().notifyDataSetChanged();
		}
	}

	public void setClickListener(BannerClickListener clickListener) {
		this.clickListener = clickListener;
	}

	private class BannerAdapter extends PagerAdapter {

		@Override
		public int getCount() {
			return urls.size();
		}

		@Override
		public boolean isViewFromObject(View view, Object object) {
			return view == object;
		}

		@Override
		public Object instantiateItem(ViewGroup container, final int position) {
			ImageView imageView = new ImageView(getContext());
			imageView.setScaleType(ImageView.ScaleType.CENTER_CROP);
			ImageLoader.getInstance().displayImage(urls.get(position), imageView, ImageOptions.getDisplayOptions());
			imageView.setOnClickListener(new OnClickListener() {
				@Override
				public void onClick(View v) {
					if (clickListener != null) {
						// The final position captured when the page was created is the index
						// reported for that page.
						clickListener.openImagePreview(position);
					}
				}
			});
			container.addView(imageView);
			return imageView;
		}

		@Override
		public void destroyItem(ViewGroup container, int position, Object object) {
			// A page is removed when the pager drops it and is rebuilt, with a new image load,
			// when needed again.
			container.removeView((View) object);
		}
	}
}
