/*
 * Glide module that picks the bitmap decode format from the system's memory state when Glide is
 * built. If the system reports low memory, images decode as RGB_565, at 2 bytes per pixel with no
 * alpha, instead of ARGB_8888 at 4 bytes. Without an ActivityManager Glide's default is kept, and
 * registerComponents adds nothing.
 */
package com.zendarel.video.mgsv_palyer_sdk.widgets;

import android.app.ActivityManager;
import android.content.Context;

import cn.valrerex.xlncz.javadish.MGLogUtil.MGLog;

import com.bumptech.glide.Glide;
import com.bumptech.glide.GlideBuilder;
import com.bumptech.glide.load.DecodeFormat;
import com.bumptech.glide.module.GlideModule;

public class MGSVSubGlideModule implements GlideModule {
    @Override
    public void applyOptions(Context context, GlideBuilder builder) {
        ActivityManager activityManager =
                (ActivityManager) context.getSystemService(Context.ACTIVITY_SERVICE);

        if (activityManager != null) {
            ActivityManager.MemoryInfo memoryInfo = new ActivityManager.MemoryInfo();
            activityManager.getMemoryInfo(memoryInfo);


            MGLog.d("devuser","memoryInfo.lowMemory="+memoryInfo.lowMemory);

            DecodeFormat decodeFormat =
                    memoryInfo.lowMemory
                            ? DecodeFormat.PREFER_RGB_565
                            : DecodeFormat.PREFER_ARGB_8888;

            builder.setDecodeFormat(decodeFormat);
        }
    }

    @Override
    public void registerComponents(Context context, Glide glide) {

    }


}
