/*
 * Builds Universal Image Loader options for merchant images that cache bitmaps in memory and
 * downloads on disk. Each call builds a new options object.
 */
package com.evnetix.gywo.util;

import com.evnetix.gywo.R;
import com.nostra13.universalimageloader.core.DisplayImageOptions;

/**
 * 商户图片的显示选项: the merchant placeholder while loading, on an empty url and on failure.
 */
public class ImageOptionsFactory2 {

    public static DisplayImageOptions create() {
        return new DisplayImageOptions.Builder()
                .showImageOnLoading(R.drawable.avatar_default_merchant)
                .showImageForEmptyUri(R.drawable.avatar_default_merchant)
                .showImageOnFail(R.drawable.avatar_default_merchant)
                .cacheInMemory(true)
                .cacheOnDisk(true)
                .build();
    }

    public static DisplayImageOptions getDefaultOptions() {
        // Returns the same settings as create(); both names lead to one builder.
        return create();
    }
}
