/*
 * Builds an imageView2 query suffix for the image service and converts the dp sizes to pixels
 * through TransformUtil.dip2px.
 */
package com.evnetix.gywo.util;

import com.nortalin.sdk.util.TransformUtil;

/**
 * @Description 拼接图片服务的 imageView2 尺寸参数
 */
public class ImageSizeTools {
	public static int SIZE_EMPTY = 0;
	public static int MODE_FIXED = 1;
	public static int MODE_THUMBNAIL = 2;

	public static String setImageServiceSize(int resizeMode, int width,
			int height) {
		String param = "?imageView2/" + resizeMode;
		// Fixed mode always appends both sizes, for example ?imageView2/1/w/<px>/h/<px>.
		if (resizeMode == MODE_FIXED) {
			param = param + "/w/" + TransformUtil.dip2px(width) + "/h/"
					+ TransformUtil.dip2px(height);
		} else if (resizeMode == MODE_THUMBNAIL) {
			// Thumbnail mode uses the width when it is nonzero, otherwise the height. If both are
			// zero, or the mode is anything else, only the mode number is sent.
			if (width != SIZE_EMPTY) {
				param = param + "/w/" + TransformUtil.dip2px(width);
			} else if (height != SIZE_EMPTY) {
				param = param + "/h/" + TransformUtil.dip2px(height);
			}
		}
		return param;
	}
}
