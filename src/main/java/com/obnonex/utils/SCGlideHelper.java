/*
 * Wraps Glide image loading in static one-call helpers. Each helper builds a RequestOptions set
 * (disk cache strategy, crop, fixed size, placeholder and error images) and loads a URL into an
 * ImageView or into a target the caller supplies. Requests start from Glide.with(context), so they
 * follow that context's lifecycle. The circle loaders decode to a Bitmap and wrap it in a circular
 * drawable before showing it. The cache and memory methods act on Glide's shared state rather than
 * on any single request.
 */
package com.obnonex.utils;

import android.content.Context;
import android.graphics.Bitmap;
import android.graphics.drawable.Drawable;
import android.widget.ImageView;

import androidx.core.graphics.drawable.RoundedBitmapDrawable;
import androidx.core.graphics.drawable.RoundedBitmapDrawableFactory;

import com.bumptech.glide.Glide;
import com.bumptech.glide.load.engine.DiskCacheStrategy;
import com.bumptech.glide.request.RequestListener;
import com.bumptech.glide.request.RequestOptions;
import com.bumptech.glide.request.target.BitmapImageViewTarget;
import com.bumptech.glide.request.target.SimpleTarget;

/**
 * this is Glide load image view.
 *
 */
public final class SCGlideHelper{

    /*
    * 访问图片的网址
    * */
    public static void loadImageView(Context mContext, String url, ImageView mImageView) {
        // Uses Glide's defaults for caching and scaling, so the ImageView's size and scale type
        // decide how the image is fitted.
        Glide.with(mContext).load(url).into(mImageView);
    }

    /*
     * 访问图片的网址
     * */
    public static void loadImageView(Context mContext, String url, ImageView mImageView, DiskCacheStrategy strategy) {

        // The caller's strategy decides what goes to disk, for example DiskCacheStrategy.NONE
        // skips disk caching; centerCrop fills the view and trims the overflow.
        RequestOptions options = RequestOptions.diskCacheStrategyOf(strategy).centerCrop();

        Glide.with(mContext).load(url).apply(options).into(mImageView);
    }

    /*
     * 访问图片的网址
     * */
    public static void loadImageViewSize(Context mContext, String url,
                                         int imageWidth, int imageHeight,ImageView mImageView) {

        // Asks Glide to decode at imageWidth by imageHeight pixels instead of the view's measured
        // size.
        RequestOptions options = RequestOptions.overrideOf(imageWidth,imageHeight);

        Glide.with(mContext).load(url).apply(options).into(mImageView);
    }

    /*
     * 访问图片的网址
     * */
    public static void loadImageViewLoding(Context mContext,
                                           String url,ImageView mImageView,
                                           DiskCacheStrategy strategy,
                                           int lodingImageId,int errorImageId) {
        // The placeholder resource shows while the request runs, and the error resource replaces
        // it if the load fails; both are drawable resource ids.
        RequestOptions options = RequestOptions.diskCacheStrategyOf(strategy).placeholder
                (lodingImageId).error(errorImageId);

        Glide.with(mContext).load(url).apply(options).into(mImageView);
    }

    /*
     * 访问图片的网址
     * */
    public static void loadImageViewLodingSize(Context mContext,
                                               String url,
                                               int imageWidth, int imageHeight,
                                               ImageView mImageView,
                                               DiskCacheStrategy strategy,
                                               int lodingImageId,int errorImageId) {
        // Combines the loading and error images with a fixed decode size, so the view shows the
        // placeholder first and then an image sized to imageWidth by imageHeight.
        RequestOptions options = RequestOptions.diskCacheStrategyOf(strategy).placeholder(lodingImageId).
                override(imageWidth,imageHeight).error(errorImageId);

        Glide.with(mContext).load(url).apply(options).into(mImageView);
    }

    /*
     * 加载图片并监听结果
     * */
    public static void loadImageViewListener(Context mContext,
                                             String url,
                                             ImageView mImageView,
                                             DiskCacheStrategy strategy,
                                             RequestListener<Drawable> mRequestListener) {
        RequestOptions options = RequestOptions.diskCacheStrategyOf(strategy).centerCrop();

        // The listener is called when the load finishes or fails, before the drawable is set; if
        // it returns true, Glide does not put the result into the view.
        Glide.with(mContext).load(url).apply(options).listener(mRequestListener).into(mImageView);
    }

    /*
     * 加载圆形图片
     * */
    public static void loadCircleImageView(final Context mContext,
                                           String url,
                                           final ImageView mImageView) {
        RequestOptions options = RequestOptions.diskCacheStrategyOf(DiskCacheStrategy.ALL).centerCrop();

        // asBitmap makes the target receive a Bitmap rather than a Drawable, which
        // RoundedBitmapDrawableFactory needs.
        Glide.with(mContext).asBitmap().load(url).apply(options).into(new BitmapImageViewTarget
                (mImageView) {
            @Override
            protected void setResource(Bitmap resource) {
                // Overrides the target's default setResource so the decoded bitmap is shown as a
                // circle; centerCrop above has already made the bitmap fill the view.
                RoundedBitmapDrawable circularBitmapDrawable =
                        RoundedBitmapDrawableFactory.create(mContext.getResources(), resource);
                circularBitmapDrawable.setCircular(true);
                mImageView.setImageDrawable(circularBitmapDrawable);
            }
        });
    }

    /*
     * 加载圆形图片
     * */
    public static void loadCircleImageView(final Context cxt,
                                           String url,
                                           final ImageView imageView,
                                           int resourceId) {
        RequestOptions options = RequestOptions.diskCacheStrategyOf(DiskCacheStrategy.ALL)
                .centerCrop().placeholder(resourceId);

        // The placeholder goes through the target's own drawable path, not setResource, so it
        // appears without the circular crop.
        Glide.with(cxt).asBitmap().load(url).apply(options).into(new BitmapImageViewTarget
                (imageView) {
            @Override
            protected void setResource(Bitmap resource) {
                RoundedBitmapDrawable circularBitmapDrawable =
                        RoundedBitmapDrawableFactory.create(cxt.getResources(),resource);
                circularBitmapDrawable.setCircular(true);
                imageView.setImageDrawable(circularBitmapDrawable);
            }
        });
    }

    /*
     * 先显示缩略图，再显示原图
     * */
    public static void loadImageViewThumbnail(final Context mContext,
                                           String url,
                                           final float sizeMultiplier ,
                                           final ImageView mImageView) {
        // Starts a second load of the same URL at sizeMultiplier of the target size, for example
        // 0.1 gives a tenth of the width and height, and shows it until the full image arrives.
        Glide.with(mContext).load(url).thumbnail(sizeMultiplier).into(mImageView);
    }

    /*
     * 拿到图片返回回来的数据
     * */
    public static void loadImageViewContent(final Context mContext,
                                            String url,
                                            SimpleTarget<Drawable> mSimpleTarget) {

        // Nothing is put into a view here; the caller's target receives the Drawable and decides
        // how to use it.
        Glide.with(mContext).load(url).into(mSimpleTarget);
    }


    /**
     * 清除图片磁盘缓存
     */
    public static void clearDiskCache(final Context cxt){
        // Glide requires disk cache clearing to run off the main thread, so callers must invoke
        // this from a background thread.
        Glide.get(cxt).clearDiskCache();
    }

    /**
     * 清除图片内存缓存
     * @param cxt 上下文
     */
    public static void clearMemory(final Context cxt){
        // Unlike the disk variant, memory cache clearing is expected to run on the main thread.
        Glide.get(cxt).clearMemory();
    }

    /**
     * 根据系统内存回收级别清理图片内存
     * @param cxt 上下文
     * @param level 内存回收级别
     */
    public static void onTrimMemory (final Context cxt,int level){
        // Passes the system trim level to the RequestManager for this context, not to the shared
        // instance that Glide.get returns.
        Glide.with(cxt).onTrimMemory(level);
    }

    /**
     * 手机中内存小的时候，清理内存
     * @param cxt 上下文
     */
    public static void onLowMemory (final Context cxt){
        // Like onTrimMemory, this goes through the context's RequestManager.
        Glide.with(cxt).onLowMemory();
    }
}
