/*
 * Loads a URL into an ImageView through Universal Image Loader, after HttpUrl.PingJieQiNiu and a
 * fixed 480x480 jpg imageView2 suffix.
 */
package com.evnetix.gywo.util;

import android.widget.ImageView;

import com.evnetix.gywo.http.HttpUrl;
import com.nostra13.universalimageloader.core.ImageLoader;

public class MsLoadImage {
    public static void loadImage(String url, ImageView imageView) {
        ImageLoader.getInstance().displayImage(HttpUrl.PingJieQiNiu(url) + "?imageView2/3/w/480/h/480/format/jpg/q/75|imageslim", imageView);
    }
}
