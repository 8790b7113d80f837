/*
 * A Glide bitmap transformation that draws the source into a rounded rectangle inset by a margin.
 * The source is centre-cropped to a fixed size, or kept at its own size. A width or height of zero
 * or less falls back to the source's size. The shader matrix scales and centres the source to
 * cover that area. getId folds every setting into the cache key, so different settings are cached
 * apart.
 */
package com.nortalin.sdk.glide.transformations;

import android.content.Context;
import android.graphics.Bitmap;
import android.graphics.BitmapShader;
import android.graphics.Canvas;
import android.graphics.Matrix;
import android.graphics.Paint;
import android.graphics.RectF;

import com.bumptech.glide.load.engine.bitmap_recycle.BitmapPool;
import com.bumptech.glide.load.resource.bitmap.BitmapTransformation;

/**
 * 圆角：图片（给了宽高时先居中裁剪成该宽高）四周留 margin 像素，按 radius 像素画圆角
 */
public class RoundedCornersTransformation extends BitmapTransformation {

    /**
     * 要画圆角的角
     */
    public enum CornerType {
        ALL
    }

    private final int mWidth;
    private final int mHeight;
    private final int mRadius;
    private final int mMargin;
    private final CornerType mCornerType;

    public RoundedCornersTransformation(Context context, int radius, int margin) {
        // A zero width and height mean the output keeps the source's size.
        this(context, 0, 0, radius, margin, CornerType.ALL);
    }

    public RoundedCornersTransformation(Context context, int width, int height, int radius, int margin, CornerType cornerType) {
        super(context);
        mWidth = width;
        mHeight = height;
        mRadius = radius;
        mMargin = margin;
        mCornerType = cornerType;
    }

    @Override
    protected Bitmap transform(BitmapPool pool, Bitmap source, int outWidth, int outHeight) {
        int width = mWidth > 0 ? mWidth : source.getWidth();
        int height = mHeight > 0 ? mHeight : source.getHeight();
        Bitmap result = pool.get(width, height, Bitmap.Config.ARGB_8888);
        if (result == null) {
            result = Bitmap.createBitmap(width, height, Bitmap.Config.ARGB_8888);
        }
        BitmapShader shader = new BitmapShader(source, BitmapShader.TileMode.CLAMP, BitmapShader.TileMode.CLAMP);
        // Center crop: scale the source to cover width x height, then center it.
        float scale = Math.max((float) width / source.getWidth(), (float) height / source.getHeight());
        Matrix matrix = new Matrix();
        matrix.setScale(scale, scale);
        // Example: a 400x200 source into 100x100 gives scale max(0.25, 0.5) = 0.5, so it becomes
        // 200x100, shifted left by 50 and not moved down.
        matrix.postTranslate((width - source.getWidth() * scale) / 2f, (height - source.getHeight() * scale) / 2f);
        shader.setLocalMatrix(matrix);
        Paint paint = new Paint(Paint.ANTI_ALIAS_FLAG);
        paint.setShader(shader);
        // mCornerType is read only in getId; every corner here gets the same radius.
        new Canvas(result).drawRoundRect(new RectF(mMargin, mMargin, width - mMargin, height - mMargin),
                mRadius, mRadius, paint);
        return result;
    }

    @Override
    public String getId() {
        return "RoundedTransformation(width=" + mWidth + ", height=" + mHeight + ", radius=" + mRadius
                + ", margin=" + mMargin + ", cornerType=" + mCornerType.name() + ")";
    }
}
