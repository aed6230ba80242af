/*
 * Wraps another recycler adapter with the wasabeef AnimationAdapter, which plays the animators
 * returned here on each bound row.
 */
package com.zendarel.video.components.widgets.adpaters;

import android.animation.Animator;
import android.animation.ObjectAnimator;
import android.support.v7.widget.RecyclerView;
import android.view.View;

import jp.wasabeef.recyclerview.adapters.AnimationAdapter;

/**
 * Rows of the video list grow in from half size as they are bound.
 */
public class MGSVScaleInAnimationAdapter extends AnimationAdapter {
    /**
     * The starting scale. At 0.5, a 200-pixel row first appears 100 pixels high and grows to full
     * size on both axes.
     */
    private static final float FROM = 0.5f;

    public MGSVScaleInAnimationAdapter(RecyclerView.Adapter adapter) {
        super(adapter);
    }

    @Override
    protected Animator[] getAnimators(View view) {
        return new Animator[]{
                ObjectAnimator.ofFloat(view, "scaleX", FROM, 1f),
                ObjectAnimator.ofFloat(view, "scaleY", FROM, 1f)
        };
    }
}
