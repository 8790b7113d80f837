/*
 * Decodes an image file down-sampled so its longer side is at most 1280 pixels. It then re-encodes
 * the image as JPEG at falling quality until the data fits maxKb kilobytes or quality reaches 10,
 * and returns the bitmap decoded from that last JPEG.
 */
package com.nortalin.sdk.util;

import android.graphics.Bitmap;
import android.graphics.BitmapFactory;

import java.io.ByteArrayInputStream;
import java.io.ByteArrayOutputStream;

/**
 * 图片压缩
 */
public class Bitmaputil {

    /**
     * 读入图片文件并压缩，使 JPEG 数据不超过 maxKb 千字节：先按边长缩小采样，再逐步降低质量
     */
    public static Bitmap compressImageByFile(String path, int maxKb) {
        BitmapFactory.Options options = new BitmapFactory.Options();
        options.inJustDecodeBounds = true;
        BitmapFactory.decodeFile(path, options);
        int sample = 1;
        // Sample doubles until the longer side fits, e.g. 4000 pixels gives 4000, 2000, then 1000
        // at sample 4.
        while (Math.max(options.outWidth, options.outHeight) / sample > 1280) {
            sample *= 2;
        }
        options.inJustDecodeBounds = false;
        options.inSampleSize = sample;
        Bitmap bitmap = BitmapFactory.decodeFile(path, options);
        if (bitmap == null) {
            return null;
        }
        ByteArrayOutputStream out = new ByteArrayOutputStream();
        int quality = 100;
        bitmap.compress(Bitmap.CompressFormat.JPEG, quality, out);
        // Quality drops by 10 per pass, so at most nine re-encodes; at quality 10 the result is
        // kept even if still too large, and the whole-kilobyte division lets up to 1023 extra
        // bytes through.
        while (out.size() / 1024 > maxKb && quality > 10) {
            out.reset();
            quality -= 10;
            bitmap.compress(Bitmap.CompressFormat.JPEG, quality, out);
        }
        // When the first encode already fits, the decoded bitmap is returned as is.
        if (quality == 100) {
            return bitmap;
        }
        Bitmap compressed = BitmapFactory.decodeStream(new ByteArrayInputStream(out.toByteArray()));
        // If the JPEG bytes fail to decode, the first decoded bitmap is returned instead.
        return compressed == null ? bitmap : compressed;
    }
}
