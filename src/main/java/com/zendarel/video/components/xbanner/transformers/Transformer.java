/*
 * Picks an optional ViewPager page animation for XBanner from three constants.
 */
package com.zendarel.video.components.xbanner.transformers;

import android.support.v4.view.ViewPager;
import android.view.View;

/**
 * Page switch animations of XBanner.
 */
public enum Transformer {
    Default,
    Alpha,
    Scale;

    /** The pager transformer of this animation; null for the plain slide. */
    public ViewPager.PageTransformer create() {
        switch (this) {
            case Alpha:
                return new ViewPager.PageTransformer() {
                    @Override
                    public void transformPage(View page, float position) {
                        // Fades with distance from the centre: position 0 gives alpha 1, 0.5 gives
                        // 0.75, and 1 or further is held at 0.5.
                        page.setAlpha(1 - Math.min(1, Math.abs(position)) * 0.5f);
                    }
                };
            case Scale:
                return new ViewPager.PageTransformer() {
                    @Override
                    public void transformPage(View page, float position) {
                        // Shrinks the same way: full size at the centre, 0.85 at one page away or
                        // more.
                        float scale = 1 - Math.min(1, Math.abs(position)) * 0.15f;
                        page.setScaleX(scale);
                        page.setScaleY(scale);
                    }
                };
            default:
                return null;
        }
    }
}
