/*
 * Builds image loader options for avatars, using the merchant avatar drawable while loading, for
 * empty URLs and on failure. The options cache in memory and on disk.
 */
package com.evnetix.gywo.util;

import com.evnetix.gywo.R;
import com.nostra13.universalimageloader.core.DisplayImageOptions;

/**
 * 头像的加载参数
 */
public class ImageOptionsFactory {

	public static DisplayImageOptions create() {
		return new DisplayImageOptions.Builder()
				.showImageOnLoading(R.drawable.avatar_default_merchant)
				.showImageForEmptyUri(R.drawable.avatar_default_merchant)
				.showImageOnFail(R.drawable.avatar_default_merchant)
				.cacheInMemory(true)
				.cacheOnDisk(true)
				.build();
	}
}
