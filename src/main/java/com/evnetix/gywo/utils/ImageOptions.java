package com.evnetix.gywo.utils;

import com.evnetix.gywo.R;
import com.nostra13.universalimageloader.core.DisplayImageOptions;

/**
 * Image loader options for full-size pictures.
 */
public class ImageOptions {

    public static DisplayImageOptions getDisplayOptions() {
        return new DisplayImageOptions.Builder()
                .showImageOnLoading(R.drawable.commodity_detail_default)
                .showImageForEmptyUri(R.drawable.commodity_detail_default)
                .showImageOnFail(R.drawable.commodity_detail_default)
                .cacheInMemory(true)
                .cacheOnDisk(true)
                .build();
    }
}
