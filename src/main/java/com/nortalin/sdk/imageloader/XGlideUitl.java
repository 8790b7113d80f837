/*
 * Builds and starts Glide image requests that put a picture into an ImageView, with one static
 * loadImage overload for each pairing of request owner (a Context, a support Fragment or an
 * android.app.Fragment) and source (URL string, File, resource id, java.net.URI or byte array).
 * Every overload runs the same sequence on one builder: bind a RequestManager to the owner, load
 * the source, optionally override the decode size, set the disk cache strategy and the placeholder
 * and error drawables, pick at most one shape transformation, and only then call into. Only the
 * String overloads check their input first; when the check fails they show a toast and load
 * nothing.
 */
package com.nortalin.sdk.imageloader;

import android.content.Context;
import android.support.annotation.DrawableRes;
import android.support.annotation.Size;
import android.support.v4.app.Fragment;
import android.widget.ImageView;
import android.widget.Toast;

import com.bumptech.glide.DrawableRequestBuilder;
import com.bumptech.glide.Glide;
import com.bumptech.glide.RequestManager;
import com.bumptech.glide.load.engine.DiskCacheStrategy;
import com.nortalin.sdk.R;
import com.nortalin.sdk.app.AppContext;
import com.nortalin.sdk.glide.transformations.CropCircleTransformation;
import com.nortalin.sdk.glide.transformations.RoundedCornersTransformation;
import com.nortalin.sdk.util.ProveUtil;
import com.nortalin.sdk.util.TransformUtil;

import java.io.File;
import java.net.URI;

/**
 * glide工具类
 */
public class XGlideUitl {

    /**
     *
     * @param context
     * @param imageView
     * @param url 图片的URL地址
     * @param wh 在ImageView 中的宽和高 如果不设置 传null
     * @param diskStrategy 指定缓存策略
     * @param loading 图片预加载的图片，不设置 传0
     * @param error 加载失败时图片  不设置 传0
     * @param radius 图片圆角角度，图片为正方形 ,不设置 传0
     * @param isCircle 图片是否为圆形
     */
    public static void loadImage(Context context,ImageView imageView,String url, @Size(value=2) int[] wh,
                                 DiskCacheStrategy diskStrategy, @DrawableRes int loading, @DrawableRes int error,
                                 int radius,boolean isCircle) {
        // ProveUtil.isUrl gates the whole request. When it rejects the string the method returns
        // before Glide is touched, so the ImageView keeps whatever it already shows and neither
        // the placeholder nor the error drawable appears.
        if (!ProveUtil.isUrl(url)){
            // The toast is built from the static AppContext.mMainContext rather than the context
            // argument, so that field must already hold a usable Context before a rejected URL
            // reaches this point.
            Toast.makeText(AppContext.mMainContext,
                    AppContext.mMainContext.getString(R.string.imageurl_false),
                    Toast.LENGTH_SHORT).show();
            return;
        }
        // Glide.with binds the request to the lifecycle Glide derives from this context, so with
        // an Activity context the load is paused or cleared along with that Activity.
        RequestManager manger = Glide.with(context);
        DrawableRequestBuilder drawableTypeRequest = manger.load(url);
        // The size is used only when wh is non-null and holds exactly two entries. @Size(value=2)
        // is only a lint hint, so this runtime test is what guards the index reads; any other
        // array, such as {100, 50, 20}, is treated as if null had been passed.
        if ((wh != null) && (2 == wh.length)) {
            // Of all fifteen overloads, only this one passes wh through TransformUtil.dip2px
            // before override, so here wh is read as dp and override receives the converted
            // values.
            drawableTypeRequest.override(TransformUtil.dip2px(wh[0]), TransformUtil.dip2px(wh[1]));
        }
        // Each builder call changes the same DrawableRequestBuilder and its return value is
        // dropped, which works because Glide's builder methods return the builder itself. Every
        // setting must be made before into, because into starts the load.
        drawableTypeRequest.diskCacheStrategy(diskStrategy);
        drawableTypeRequest.placeholder(loading);
        drawableTypeRequest.error(error);
        // A circle crop takes precedence: with isCircle true, radius is ignored even when
        // positive, so isCircle=true with radius=8 yields only CropCircleTransformation. With
        // isCircle false, a radius of 0 or below adds no transformation at all.
        if (isCircle) {
            drawableTypeRequest.transform(new CropCircleTransformation(context));
        } else if (radius > 0) {
            // With a valid size, width, height and radius are all converted with dip2px and passed
            // to the six-argument RoundedCornersTransformation with CornerType.ALL. For example,
            // wh={100, 50} with radius=8 becomes dip2px(100), dip2px(50), dip2px(8).
            if ((wh != null) && (2 == wh.length)) {
                int width = TransformUtil.dip2px(wh[0]);
                int height = TransformUtil.dip2px(wh[1]);
                // Reassigning the radius parameter changes only this method's local copy; the
                // caller's value is unaffected.
                radius = TransformUtil.dip2px(radius);
                drawableTypeRequest.transform(new RoundedCornersTransformation(context, width,
                        height, radius, 0, RoundedCornersTransformation.CornerType.ALL));
            } else {
                // Without a usable wh, only the converted radius and a trailing 0 go to the
                // three-argument constructor, so no width or height reaches the transformation.
                radius = TransformUtil.dip2px(radius);
                drawableTypeRequest.transform(new RoundedCornersTransformation(context,radius,0));
            }

        }
        // into must come last: it attaches the configured request to imageView and starts it, so
        // nothing set after this call would reach the request.
        drawableTypeRequest.into(imageView);

    }

    /**
     *
     * @param context
     * @param imageView
     * @param file 图片文件
     * @param wh 在ImageView 中的宽和高 如果不设置 传null
     * @param diskStrategy 指定缓存策略
     * @param loading 图片预加载的图片，不设置 传0
     * @param error 加载失败时图片  不设置 传0
     * @param radius 图片圆角角度，图片为正方形 ,不设置 传0
     * @param isCircle 图片是否为圆形
     */
    public static void loadImage(Context context,ImageView imageView,File file,@Size(value=2) int[] wh,
                                 DiskCacheStrategy diskStrategy, @DrawableRes int loading, @DrawableRes int error,
                                 int radius,boolean isCircle){
        // Unlike the String overloads, this one hands the File to Glide with no validation and
        // never shows a toast; a missing or unreadable file is left to Glide's failure handling,
        // where the error drawable applies.
        RequestManager manger = Glide.with(context);
        DrawableRequestBuilder drawableTypeRequest = manger.load(file);
        // Here wh goes to override unconverted, while the corner branch below converts the same
        // numbers with dip2px. For example, wh={100, 50} overrides to exactly 100 by 50 but feeds
        // dip2px(100) and dip2px(50) to the rounded-corner transformation.
        if ((wh != null) && (2 == wh.length)) {
            drawableTypeRequest.override(wh[0], wh[1]);
        }
        drawableTypeRequest.diskCacheStrategy(diskStrategy);
        drawableTypeRequest.placeholder(loading);
        drawableTypeRequest.error(error);
        if (isCircle) {
            drawableTypeRequest.transform(new CropCircleTransformation(context));
        } else if (radius > 0) {
            if ((wh != null) && (2 == wh.length)) {
                int width = TransformUtil.dip2px(wh[0]);
                int height = TransformUtil.dip2px(wh[1]);
                radius = TransformUtil.dip2px(radius);
                drawableTypeRequest.transform(new RoundedCornersTransformation(context, width,
                        height, radius, 0, RoundedCornersTransformation.CornerType.ALL));
            } else {
                radius = TransformUtil.dip2px(radius);
                drawableTypeRequest.transform(new RoundedCornersTransformation(context,radius,0));
            }

        }
        // The load starts here, tied to the lifecycle Glide chose from context in the Glide.with
        // call above.
        drawableTypeRequest.into(imageView);

    }

    /**
     *
     * @param context
     * @param imageView
     * @param resourceId 资源id
     * @param wh 在ImageView 中的宽和高 如果不设置 传null
     * @param diskStrategy 指定缓存策略
     * @param loading 图片预加载的图片，不设置 传0
     * @param error 加载失败时图片  不设置 传0
     * @param radius 图片圆角角度，图片为正方形 ,不设置 传0
     * @param isCircle 图片是否为圆形
     */
    public static void loadImage(Context context,ImageView imageView,int resourceId,@Size(value=2) int[] wh,
                                 DiskCacheStrategy diskStrategy, @DrawableRes int loading, @DrawableRes int error,
                                 int radius,boolean isCircle){
        // The resource id is given to Glide as is, and nothing here checks that it names an
        // existing drawable.
        RequestManager manger = Glide.with(context);
        DrawableRequestBuilder drawableTypeRequest = manger.load(resourceId);
        // Only a wh of exactly two entries causes an override, in the raw units given. A null wh
        // leaves sizing to Glide's default, which follows the ImageView's measured size.
        if ((wh != null) && (2 == wh.length)) {
            drawableTypeRequest.override(wh[0], wh[1]);
        }
        drawableTypeRequest.diskCacheStrategy(diskStrategy);
        drawableTypeRequest.placeholder(loading);
        drawableTypeRequest.error(error);
        // isCircle is tested before radius, so one request gets either the circle crop or rounded
        // corners, never both.
        if (isCircle) {
            drawableTypeRequest.transform(new CropCircleTransformation(context));
        } else if (radius > 0) {
            if ((wh != null) && (2 == wh.length)) {
                int width = TransformUtil.dip2px(wh[0]);
                int height = TransformUtil.dip2px(wh[1]);
                radius = TransformUtil.dip2px(radius);
                drawableTypeRequest.transform(new RoundedCornersTransformation(context, width,
                        height, radius, 0, RoundedCornersTransformation.CornerType.ALL));
            } else {
                radius = TransformUtil.dip2px(radius);
                drawableTypeRequest.transform(new RoundedCornersTransformation(context,radius,0));
            }

        }
        // Glide clears any earlier request on the same ImageView before starting this one, so
        // repeated calls on a recycled view show only the latest source.
        drawableTypeRequest.into(imageView);

    }

    /**
     *
     * @param context
     * @param imageView
     * @param uri 图片的URI
     * @param wh 在ImageView 中的宽和高 如果不设置 传null
     * @param diskStrategy 指定缓存策略
     * @param loading 图片预加载的图片，不设置 传0
     * @param error 加载失败时图片  不设置 传0
     * @param radius 图片圆角角度，图片为正方形 ,不设置 传0
     * @param isCircle 图片是否为圆形
     */
    public static void loadImage(Context context,ImageView imageView,URI uri, @Size(value=2) int[] wh,
                                 DiskCacheStrategy diskStrategy, @DrawableRes int loading, @DrawableRes int error,
                                 int radius,boolean isCircle){
        // The java.net.URI object is passed to Glide as the model unchanged; it is not turned into
        // a string or an Android Uri first.
        RequestManager manger = Glide.with(context);
        DrawableRequestBuilder drawableTypeRequest = manger.load(uri);
        if ((wh != null) && (2 == wh.length)) {
            drawableTypeRequest.override(wh[0], wh[1]);
        }
        drawableTypeRequest.diskCacheStrategy(diskStrategy);
        drawableTypeRequest.placeholder(loading);
        drawableTypeRequest.error(error);
        // Example: with isCircle=false and radius=0, neither branch below runs, and the image gets
        // no transformation beyond the override size, if any.
        if (isCircle) {
            drawableTypeRequest.transform(new CropCircleTransformation(context));
        } else if (radius > 0) {
            if ((wh != null) && (2 == wh.length)) {
                int width = TransformUtil.dip2px(wh[0]);
                int height = TransformUtil.dip2px(wh[1]);
                radius = TransformUtil.dip2px(radius);
                drawableTypeRequest.transform(new RoundedCornersTransformation(context, width,
                        height, radius, 0, RoundedCornersTransformation.CornerType.ALL));
            } else {
                radius = TransformUtil.dip2px(radius);
                drawableTypeRequest.transform(new RoundedCornersTransformation(context,radius,0));
            }

        }
        // Starting the request is the last step, after the shape transformation has been chosen.
        drawableTypeRequest.into(imageView);

    }

    /**
     *
     * @param context
     * @param imageView
     * @param buff 图片的字节数据
     * @param wh 在ImageView 中的宽和高 如果不设置 传null
     * @param diskStrategy 指定缓存策略
     * @param loading 图片预加载的图片，不设置 传0
     * @param error 加载失败时图片  不设置 传0
     * @param radius 图片圆角角度，图片为正方形 ,不设置 传0
     * @param isCircle 图片是否为圆形
     */
    public static void loadImage(Context context,ImageView imageView,byte [] buff, @Size(value=2) int[] wh,
                                 DiskCacheStrategy diskStrategy, @DrawableRes int loading, @DrawableRes int error,
                                 int radius,boolean isCircle){
        // The bytes go straight to Glide as the image source with no emptiness or format check, so
        // undecodable input is left for Glide to reject.
        RequestManager manger = Glide.with(context);
        DrawableRequestBuilder drawableTypeRequest = manger.load(buff);
        if ((wh != null) && (2 == wh.length)) {
            drawableTypeRequest.override(wh[0], wh[1]);
        }
        // The caller's diskStrategy is set after load, so it is the value in force when into runs.
        drawableTypeRequest.diskCacheStrategy(diskStrategy);
        drawableTypeRequest.placeholder(loading);
        drawableTypeRequest.error(error);
        if (isCircle) {
            drawableTypeRequest.transform(new CropCircleTransformation(context));
        } else if (radius > 0) {
            if ((wh != null) && (2 == wh.length)) {
                int width = TransformUtil.dip2px(wh[0]);
                int height = TransformUtil.dip2px(wh[1]);
                radius = TransformUtil.dip2px(radius);
                drawableTypeRequest.transform(new RoundedCornersTransformation(context, width,
                        height, radius, 0, RoundedCornersTransformation.CornerType.ALL));
            } else {
                radius = TransformUtil.dip2px(radius);
                drawableTypeRequest.transform(new RoundedCornersTransformation(context,radius,0));
            }

        }
        // Nothing is returned; the caller learns of success or failure only through what the
        // ImageView ends up showing.
        drawableTypeRequest.into(imageView);

    }




    //Fragment v4

    public static void loadImage(Fragment fragment,ImageView imageView,String url, @Size(value=2) int[] wh,
                                 DiskCacheStrategy diskStrategy, @DrawableRes int loading, @DrawableRes int error,
                                 int radius,boolean isCircle) {
        // This is the same URL gate as in the Context overload; the toast still uses
        // AppContext.mMainContext, not the fragment's activity.
        if (!ProveUtil.isUrl(url)){
            Toast.makeText(AppContext.mMainContext,
                    AppContext.mMainContext.getString(R.string.imageurl_false),
                    Toast.LENGTH_SHORT).show();
            return;
        }
        // Glide.with(fragment) ties the load to this support fragment's lifecycle, so the fragment
        // must be attached to an activity when this runs.
        RequestManager manger = Glide.with(fragment);
        DrawableRequestBuilder drawableTypeRequest = manger.load(url);
        if ((wh != null) && (2 == wh.length)) {
            // Unlike the Context URL overload, this URL path gives override the raw wh values,
            // with no dip2px conversion.
            drawableTypeRequest.override(wh[0], wh[1]);
        }
        drawableTypeRequest.diskCacheStrategy(diskStrategy);
        drawableTypeRequest.placeholder(loading);
        drawableTypeRequest.error(error);
        if (isCircle) {
            // The transformations take their Context from fragment.getActivity(), which is
            // non-null only while the fragment is attached.
            drawableTypeRequest.transform(new CropCircleTransformation(fragment.getActivity()));
        } else if (radius > 0) {
            if ((wh != null) && (2 == wh.length)) {
                int width = TransformUtil.dip2px(wh[0]);
                int height = TransformUtil.dip2px(wh[1]);
                radius = TransformUtil.dip2px(radius);
                drawableTypeRequest.transform(new RoundedCornersTransformation(fragment.getActivity(), width,
                        height, radius, 0, RoundedCornersTransformation.CornerType.ALL));
            } else {
                radius = TransformUtil.dip2px(radius);
                drawableTypeRequest.transform(new RoundedCornersTransformation(fragment.getActivity(),radius,0));
            }

        }
        // The request starts here and stops with the support fragment when Glide sees its
        // lifecycle end.
        drawableTypeRequest.into(imageView);

    }

    /**
     * Loads a File for a support Fragment. The steps match the Context File overload, except that
     * the fragment owns the lifecycle and its activity supplies the transformation context; the
     * file is not checked.
     */
    public static void loadImage(Fragment fragment,ImageView imageView,File file,@Size(value=2) int[] wh,
                                 DiskCacheStrategy diskStrategy, @DrawableRes int loading, @DrawableRes int error,
                                 int radius,boolean isCircle){
        RequestManager manger = Glide.with(fragment);
        DrawableRequestBuilder drawableTypeRequest = manger.load(file);
        if ((wh != null) && (2 == wh.length)) {
            drawableTypeRequest.override(wh[0], wh[1]);
        }
        drawableTypeRequest.diskCacheStrategy(diskStrategy);
        drawableTypeRequest.placeholder(loading);
        drawableTypeRequest.error(error);
        if (isCircle) {
            drawableTypeRequest.transform(new CropCircleTransformation(fragment.getActivity()));
        } else if (radius > 0) {
            if ((wh != null) && (2 == wh.length)) {
                int width = TransformUtil.dip2px(wh[0]);
                int height = TransformUtil.dip2px(wh[1]);
                radius = TransformUtil.dip2px(radius);
                drawableTypeRequest.transform(new RoundedCornersTransformation(fragment.getActivity(), width,
                        height, radius, 0, RoundedCornersTransformation.CornerType.ALL));
            } else {
                radius = TransformUtil.dip2px(radius);
                drawableTypeRequest.transform(new RoundedCornersTransformation(fragment.getActivity(),radius,0));
            }

        }
        // As in every overload, into runs only after all options and any transformation are set.
        drawableTypeRequest.into(imageView);

    }

    /**
     * Resource-id variant for a support Fragment: the id is not checked, and a valid wh overrides
     * the size in raw units.
     */
    public static void loadImage(Fragment fragment,ImageView imageView,int resourceId,@Size(value=2) int[] wh,
                                 DiskCacheStrategy diskStrategy, @DrawableRes int loading, @DrawableRes int error,
                                 int radius,boolean isCircle){
        RequestManager manger = Glide.with(fragment);
        DrawableRequestBuilder drawableTypeRequest = manger.load(resourceId);
        if ((wh != null) && (2 == wh.length)) {
            drawableTypeRequest.override(wh[0], wh[1]);
        }
        drawableTypeRequest.diskCacheStrategy(diskStrategy);
        drawableTypeRequest.placeholder(loading);
        drawableTypeRequest.error(error);
        // Example: isCircle=false, radius=6 and wh=null skip this line and take the three-argument
        // branch below, with dip2px(6) as the radius.
        if (isCircle) {
            drawableTypeRequest.transform(new CropCircleTransformation(fragment.getActivity()));
        } else if (radius > 0) {
            if ((wh != null) && (2 == wh.length)) {
                int width = TransformUtil.dip2px(wh[0]);
                int height = TransformUtil.dip2px(wh[1]);
                radius = TransformUtil.dip2px(radius);
                drawableTypeRequest.transform(new RoundedCornersTransformation(fragment.getActivity(), width,
                        height, radius, 0, RoundedCornersTransformation.CornerType.ALL));
            } else {
                radius = TransformUtil.dip2px(radius);
                drawableTypeRequest.transform(new RoundedCornersTransformation(fragment.getActivity(),radius,0));
            }

        }
        // The resource request is bound to the fragment's lifecycle and started here.
        drawableTypeRequest.into(imageView);

    }

    /**
     * URI variant for a support Fragment; the URI object goes to Glide unchanged as the model.
     */
    public static void loadImage(Fragment fragment,ImageView imageView,URI uri, @Size(value=2) int[] wh,
                                 DiskCacheStrategy diskStrategy, @DrawableRes int loading, @DrawableRes int error,
                                 int radius,boolean isCircle){
        RequestManager manger = Glide.with(fragment);
        DrawableRequestBuilder drawableTypeRequest = manger.load(uri);
        if ((wh != null) && (2 == wh.length)) {
            drawableTypeRequest.override(wh[0], wh[1]);
        }
        drawableTypeRequest.diskCacheStrategy(diskStrategy);
        drawableTypeRequest.placeholder(loading);
        drawableTypeRequest.error(error);
        if (isCircle) {
            drawableTypeRequest.transform(new CropCircleTransformation(fragment.getActivity()));
        } else if (radius > 0) {
            if ((wh != null) && (2 == wh.length)) {
                int width = TransformUtil.dip2px(wh[0]);
                int height = TransformUtil.dip2px(wh[1]);
                radius = TransformUtil.dip2px(radius);
                drawableTypeRequest.transform(new RoundedCornersTransformation(fragment.getActivity(), width,
                        height, radius, 0, RoundedCornersTransformation.CornerType.ALL));
            } else {
                radius = TransformUtil.dip2px(radius);
                drawableTypeRequest.transform(new RoundedCornersTransformation(fragment.getActivity(),radius,0));
            }

        }
        // Starts the URI load into imageView under the support fragment's lifecycle.
        drawableTypeRequest.into(imageView);

    }

    /**
     * Byte-array variant for a support Fragment; the bytes are not inspected before loading.
     */
    public static void loadImage(Fragment fragment,ImageView imageView,byte [] buff, @Size(value=2) int[] wh,
                                 DiskCacheStrategy diskStrategy, @DrawableRes int loading, @DrawableRes int error,
                                 int radius,boolean isCircle){
        RequestManager manger = Glide.with(fragment);
        DrawableRequestBuilder drawableTypeRequest = manger.load(buff);
        if ((wh != null) && (2 == wh.length)) {
            drawableTypeRequest.override(wh[0], wh[1]);
        }
        drawableTypeRequest.diskCacheStrategy(diskStrategy);
        drawableTypeRequest.placeholder(loading);
        drawableTypeRequest.error(error);
        if (isCircle) {
            drawableTypeRequest.transform(new CropCircleTransformation(fragment.getActivity()));
        } else if (radius > 0) {
            if ((wh != null) && (2 == wh.length)) {
                int width = TransformUtil.dip2px(wh[0]);
                int height = TransformUtil.dip2px(wh[1]);
                radius = TransformUtil.dip2px(radius);
                drawableTypeRequest.transform(new RoundedCornersTransformation(fragment.getActivity(), width,
                        height, radius, 0, RoundedCornersTransformation.CornerType.ALL));
            } else {
                radius = TransformUtil.dip2px(radius);
                drawableTypeRequest.transform(new RoundedCornersTransformation(fragment.getActivity(),radius,0));
            }

        }
        // The byte-array request starts here, with the same shape and cache settings as the
        // Context byte-array overload.
        drawableTypeRequest.into(imageView);

    }


    //android.app.Fragment

    public static void loadImage(android.app.Fragment fragment, ImageView imageView, String url, @Size(value=2) int[] wh,
                                 DiskCacheStrategy diskStrategy, @DrawableRes int loading, @DrawableRes int error,
                                 int radius,boolean isCircle) {
        // The platform android.app.Fragment overloads repeat the support-Fragment logic, and this
        // URL check and toast behave exactly as in the other two URL overloads.
        if (!ProveUtil.isUrl(url)){
            Toast.makeText(AppContext.mMainContext,
                    AppContext.mMainContext.getString(R.string.imageurl_false),
                    Toast.LENGTH_SHORT).show();
            return;
        }
        // Glide.with also accepts the platform Fragment; the parameter's static type,
        // android.app.Fragment, selects this group of overloads.
        RequestManager manger = Glide.with(fragment);
        DrawableRequestBuilder drawableTypeRequest = manger.load(url);
        if ((wh != null) && (2 == wh.length)) {
            // As with the support-Fragment URL overload, wh reaches override without dip2px.
            drawableTypeRequest.override(wh[0], wh[1]);
        }
        drawableTypeRequest.diskCacheStrategy(diskStrategy);
        drawableTypeRequest.placeholder(loading);
        drawableTypeRequest.error(error);
        if (isCircle) {
            // The transformation context again comes from getActivity(), so the platform fragment
            // must be attached.
            drawableTypeRequest.transform(new CropCircleTransformation(fragment.getActivity()));
        } else if (radius > 0) {
            if ((wh != null) && (2 == wh.length)) {
                int width = TransformUtil.dip2px(wh[0]);
                int height = TransformUtil.dip2px(wh[1]);
                radius = TransformUtil.dip2px(radius);
                drawableTypeRequest.transform(new RoundedCornersTransformation(fragment.getActivity(), width,
                        height, radius, 0, RoundedCornersTransformation.CornerType.ALL));
            } else {
                radius = TransformUtil.dip2px(radius);
                drawableTypeRequest.transform(new RoundedCornersTransformation(fragment.getActivity(),radius,0));
            }

        }
        // Starts the URL load under the platform fragment's lifecycle.
        drawableTypeRequest.into(imageView);

    }

    /**
     * File variant for a platform Fragment; the file is not checked and wh, when valid, is used
     * raw for override.
     */
    public static void loadImage(android.app.Fragment fragment,ImageView imageView,File file,@Size(value=2) int[] wh,
                                 DiskCacheStrategy diskStrategy, @DrawableRes int loading, @DrawableRes int error,
                                 int radius,boolean isCircle){
        RequestManager manger = Glide.with(fragment);
        DrawableRequestBuilder drawableTypeRequest = manger.load(file);
        if ((wh != null) && (2 == wh.length)) {
            drawableTypeRequest.override(wh[0], wh[1]);
        }
        drawableTypeRequest.diskCacheStrategy(diskStrategy);
        drawableTypeRequest.placeholder(loading);
        drawableTypeRequest.error(error);
        if (isCircle) {
            drawableTypeRequest.transform(new CropCircleTransformation(fragment.getActivity()));
        } else if (radius > 0) {
            if ((wh != null) && (2 == wh.length)) {
                int width = TransformUtil.dip2px(wh[0]);
                int height = TransformUtil.dip2px(wh[1]);
                radius = TransformUtil.dip2px(radius);
                drawableTypeRequest.transform(new RoundedCornersTransformation(fragment.getActivity(), width,
                        height, radius, 0, RoundedCornersTransformation.CornerType.ALL));
            } else {
                radius = TransformUtil.dip2px(radius);
                drawableTypeRequest.transform(new RoundedCornersTransformation(fragment.getActivity(),radius,0));
            }

        }
        // Starts the File load into imageView.
        drawableTypeRequest.into(imageView);

    }

    /**
     * Resource-id variant for a platform Fragment, with the same circle-before-radius choice as
     * every overload.
     */
    public static void loadImage(android.app.Fragment fragment,ImageView imageView,int resourceId,@Size(value=2) int[] wh,
                                 DiskCacheStrategy diskStrategy, @DrawableRes int loading, @DrawableRes int error,
                                 int radius,boolean isCircle){
        RequestManager manger = Glide.with(fragment);
        DrawableRequestBuilder drawableTypeRequest = manger.load(resourceId);
        if ((wh != null) && (2 == wh.length)) {
            drawableTypeRequest.override(wh[0], wh[1]);
        }
        drawableTypeRequest.diskCacheStrategy(diskStrategy);
        drawableTypeRequest.placeholder(loading);
        drawableTypeRequest.error(error);
        if (isCircle) {
            drawableTypeRequest.transform(new CropCircleTransformation(fragment.getActivity()));
        } else if (radius > 0) {
            if ((wh != null) && (2 == wh.length)) {
                int width = TransformUtil.dip2px(wh[0]);
                int height = TransformUtil.dip2px(wh[1]);
                radius = TransformUtil.dip2px(radius);
                drawableTypeRequest.transform(new RoundedCornersTransformation(fragment.getActivity(), width,
                        height, radius, 0, RoundedCornersTransformation.CornerType.ALL));
            } else {
                radius = TransformUtil.dip2px(radius);
                drawableTypeRequest.transform(new RoundedCornersTransformation(fragment.getActivity(),radius,0));
            }

        }
        // Starts the resource load into imageView.
        drawableTypeRequest.into(imageView);

    }

    /**
     * URI variant for a platform Fragment; the URI reaches Glide as the unchanged model object.
     */
    public static void loadImage(android.app.Fragment fragment,ImageView imageView,URI uri, @Size(value=2) int[] wh,
                                 DiskCacheStrategy diskStrategy, @DrawableRes int loading, @DrawableRes int error,
                                 int radius,boolean isCircle){
        RequestManager manger = Glide.with(fragment);
        DrawableRequestBuilder drawableTypeRequest = manger.load(uri);
        if ((wh != null) && (2 == wh.length)) {
            drawableTypeRequest.override(wh[0], wh[1]);
        }
        drawableTypeRequest.diskCacheStrategy(diskStrategy);
        drawableTypeRequest.placeholder(loading);
        drawableTypeRequest.error(error);
        if (isCircle) {
            drawableTypeRequest.transform(new CropCircleTransformation(fragment.getActivity()));
        } else if (radius > 0) {
            if ((wh != null) && (2 == wh.length)) {
                int width = TransformUtil.dip2px(wh[0]);
                int height = TransformUtil.dip2px(wh[1]);
                radius = TransformUtil.dip2px(radius);
                drawableTypeRequest.transform(new RoundedCornersTransformation(fragment.getActivity(), width,
                        height, radius, 0, RoundedCornersTransformation.CornerType.ALL));
            } else {
                radius = TransformUtil.dip2px(radius);
                drawableTypeRequest.transform(new RoundedCornersTransformation(fragment.getActivity(),radius,0));
            }

        }
        // Starts the URI load into imageView.
        drawableTypeRequest.into(imageView);

    }

    /**
     * Byte-array variant for a platform Fragment; apart from the owner type, it matches the other
     * two byte-array overloads step for step.
     */
    public static void loadImage(android.app.Fragment fragment,ImageView imageView,byte [] buff, @Size(value=2) int[] wh,
                                 DiskCacheStrategy diskStrategy, @DrawableRes int loading, @DrawableRes int error,
                                 int radius,boolean isCircle){
        RequestManager manger = Glide.with(fragment);
        DrawableRequestBuilder drawableTypeRequest = manger.load(buff);
        if ((wh != null) && (2 == wh.length)) {
            drawableTypeRequest.override(wh[0], wh[1]);
        }
        drawableTypeRequest.diskCacheStrategy(diskStrategy);
        drawableTypeRequest.placeholder(loading);
        drawableTypeRequest.error(error);
        if (isCircle) {
            drawableTypeRequest.transform(new CropCircleTransformation(fragment.getActivity()));
        } else if (radius > 0) {
            if ((wh != null) && (2 == wh.length)) {
                int width = TransformUtil.dip2px(wh[0]);
                int height = TransformUtil.dip2px(wh[1]);
                radius = TransformUtil.dip2px(radius);
                drawableTypeRequest.transform(new RoundedCornersTransformation(fragment.getActivity(), width,
                        height, radius, 0, RoundedCornersTransformation.CornerType.ALL));
            } else {
                radius = TransformUtil.dip2px(radius);
                drawableTypeRequest.transform(new RoundedCornersTransformation(fragment.getActivity(),radius,0));
            }

        }
        // The final step starts the byte-array load under the platform fragment's lifecycle.
        drawableTypeRequest.into(imageView);

    }
}
