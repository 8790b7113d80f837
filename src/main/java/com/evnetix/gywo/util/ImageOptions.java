/*
 * Builds Universal Image Loader options for product images, using one default drawable for
 * loading, empty URLs and failures. The options cache in memory and on disk.
 */
package com.evnetix.gywo.util;

import com.evnetix.gywo.R;
import com.nostra13.universalimageloader.core.DisplayImageOptions;

/**
 * 商品图片的加载参数
 */
public class ImageOptions {

	public static DisplayImageOptions getDisplayOptions() {
		return new DisplayImageOptions.Builder()
				.showImageOnLoading(R.drawable.commodity_item_default)
				.showImageForEmptyUri(R.drawable.commodity_item_default)
				.showImageOnFail(R.drawable.commodity_item_default)
				.cacheInMemory(true)
				.cacheOnDisk(true)
				.build();
	}
}
