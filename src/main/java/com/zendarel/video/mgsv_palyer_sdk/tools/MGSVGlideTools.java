/*
 * Static helpers that load URL images into ImageViews with Glide. Every request skips the memory
 * cache, and exceptions are caught and printed. The five setImage helpers return at once on a null
 * context, empty URL or null view. The two bitmap helpers do no such checks; they crop the bitmap
 * and turn it into a circular or corner-rounded RoundedBitmapDrawable.
 */
package com.zendarel.video.mgsv_palyer_sdk.tools;

import android.content.Context;
import android.graphics.Bitmap;
import android.support.v4.graphics.drawable.RoundedBitmapDrawable;
import android.support.v4.graphics.drawable.RoundedBitmapDrawableFactory;
import android.text.TextUtils;
import android.widget.ImageView;

import cn.valrerex.xlncz.javadish.MGLogUtil.MGLog;

import com.bumptech.glide.Glide;
import com.zendarel.video.components.glide.MGSVGlideRoundTransform;
import com.bumptech.glide.request.target.BitmapImageViewTarget;
import com.zendarel.video.mgsv_palyer_sdk.R;

import java.lang.ref.SoftReference;

public class MGSVGlideTools {

    /**
     * 加载带默认图的图片
     */

    public static void setImageWithGlideWithDefault(Context context, String imgUrl, ImageView imageView,boolean isPortrait) {

        // Silent early return: no placeholder is shown and nothing is logged when an argument is
        // missing.
        if ( context == null || TextUtils.isEmpty(imgUrl) || imageView == null) return;

        try {
            SoftReference<ImageView> mImageView = new SoftReference<>(imageView);
            // The placeholder is chosen by isPortrait, logo_v for portrait and logo_h otherwise,
            // and is shown while the URL loads.
            Glide.with(context)
                    .load(imgUrl)
                    .placeholder(isPortrait?R.drawable.logo_v:R.drawable.logo_h)
                    .skipMemoryCache(true)
                    .into(mImageView.get());
        } catch (Exception e) {
            MGLog.e("tommy", "MGSVGlideTools setImageWithGlide"+e.toString());
            e.printStackTrace();
        }
    }


    /**
     * 加载普通图片--不带默认图
     */
    public static void setImageWithGlide(Context context, String imgUrl, ImageView imageView) {
        if (context == null || TextUtils.isEmpty(imgUrl) || imageView == null) return;
        try {
            SoftReference<ImageView> mImageView = new SoftReference<>(imageView);
            Glide.with(context)
                    .load(imgUrl)
                    .skipMemoryCache(true)
                    .into(mImageView.get());
        } catch (Exception e) {
            MGLog.e("tommy", "MGSVGlideTools setImageWithGlide"+e.toString());
            e.printStackTrace();
        }
    }

    /**
     * 加载圆角图片--不带默认图
     *
     */
    public static void setImageWithGlide(Context context, String imgUrl, ImageView imageView,int radius) {
        if (context == null || TextUtils.isEmpty(imgUrl) || imageView == null) return;
        try {
            SoftReference<ImageView> mImageView = new SoftReference<>(imageView);
            // Rounding is done by MGSVGlideRoundTransform with the given radius; there is no
            // placeholder or error image.
            Glide.with(context)
                    .load(imgUrl)
                    .skipMemoryCache(true)
                    .transform(new MGSVGlideRoundTransform(context, radius))
                    .into(mImageView.get());
        } catch (Exception e) {
            MGLog.e("tommy", "MGSVGlideTools setImageWithGlide"+e.toString());
            e.printStackTrace();
        }
    }

    //    加载指定大小图片  模式centerCrop
    public static void setImageWithGlide(Context context, String imgUrl, int width, int height, ImageView imageView) {
        if (context == null || TextUtils.isEmpty(imgUrl) || imageView == null) return;
        try {
            SoftReference<ImageView> mImageView = new SoftReference<>(imageView);
            // override followed by centerCrop fills exactly width by height. For example, a
            // 400x300 image with 200x200 scales to about 267x200, then crops to 200x200.
            Glide.with(context)
                    .load(imgUrl)
                    .skipMemoryCache(true)
                    .override(width,height)
                    .centerCrop()
                    .into(mImageView.get());
        } catch (Exception e) {
            MGLog.e("tommy", "MGSVGlideTools setImageWithGlide"+e.toString());
            e.printStackTrace();
        }
    }


    //加载带错误图图片
    public static void setImageWithGlide(Context context, String finalImgUrl, int errorId, ImageView mImgPlay) {
        if (context == null || TextUtils.isEmpty(finalImgUrl) || mImgPlay == null) return;
        try {
            SoftReference<ImageView> mImageView = new SoftReference<>(mImgPlay);
            // errorId is shown only if the load fails; nothing is shown while loading.
            Glide.with(context)
                    .load(finalImgUrl)
                    .skipMemoryCache(true)
                    .error(errorId)
                    .into(mImageView.get());
        } catch (Exception e) {
            MGLog.e("tommy", "MGSVGlideTools setImageWithGlide"+e.toString());
            e.printStackTrace();
        }
    }


    /**
     * 加载圆形图片
     */

    public static void setCircleImage(final Context context, String url, int defaultImg,final ImageView view) {
        // Unlike the helpers above, arguments are not checked here; any exception while building
        // the request is only printed.
        try {
            SoftReference<ImageView> mImageView = new SoftReference<>(view);
            Glide.with(context).load(url).asBitmap()
                    .centerCrop().skipMemoryCache(true).error(defaultImg)
                    .into(new BitmapImageViewTarget(mImageView.get()) {
                        @Override
                        protected void setResource(Bitmap resource) {
                            // Overriding setResource replaces Glide's plain bitmap with a circular
                            // drawable made from the centre-cropped bitmap.
                            RoundedBitmapDrawable circularBitmapDrawable = RoundedBitmapDrawableFactory.create(context.getResources(), resource);
                            circularBitmapDrawable.setCircular(true);
                            view.setImageDrawable(circularBitmapDrawable);
                        }
                    });
        }catch (Exception e){e.printStackTrace();}
    }


    /**
     * Same flow as setCircleImage, but the drawable gets rounded corners of cornerRadius instead
     * of a full circle.
     */
    public static void seCornorImage(final Context context, String url, int defaultImg,final ImageView view,final int cornerRadius) {
        try {
            SoftReference<ImageView> mImageView = new SoftReference<>(view);
            Glide.with(context).load(url).asBitmap()
                    .centerCrop().skipMemoryCache(true).error(defaultImg)
                    .into(new BitmapImageViewTarget(mImageView.get()) {
                        @Override
                        protected void setResource(Bitmap resource) {
                            RoundedBitmapDrawable circularBitmapDrawable = RoundedBitmapDrawableFactory.create(context.getResources(), resource);
                            circularBitmapDrawable.setCornerRadius(cornerRadius);
                            view.setImageDrawable(circularBitmapDrawable);
                        }
                    });
        }catch (Exception e){e.printStackTrace();}
    }

}
