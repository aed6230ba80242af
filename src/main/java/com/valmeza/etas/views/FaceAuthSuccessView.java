/*
 * Draws a stroked circle centred in the view, with a tick path scaled from the same radius.
 * animate drives that radius from 0 to a target over 500 ms and redraws on each frame, then calls
 * an optional listener. setPaintColor can recolour the mark at any time.
 */
package com.valmeza.etas.views;

import android.animation.Animator;
import android.animation.AnimatorListenerAdapter;
import android.animation.ValueAnimator;
import android.content.Context;
import android.graphics.Canvas;
import android.graphics.Paint;
import android.graphics.Path;
import android.util.AttributeSet;
import android.view.View;

/**
 * The success mark of FaceAuthActivity: a circle that grows to the given radius with a tick in it.
 */
public class FaceAuthSuccessView extends View {

    public interface AnimationEndListener {
        void onAnimationEnd();
    }

    /**
     * Stroke-only, 6 px wide and opaque white by default. The circle and the tick share this
     * paint, so setPaintColor recolours both.
     */
    private final Paint paint = new Paint(Paint.ANTI_ALIAS_FLAG);
    /**
     * Written by the animator on each frame and read by onDraw. It is 0 until the first animation
     * update.
     */
    private float radius;
    private AnimationEndListener animationEndListener;

    public FaceAuthSuccessView(Context context, AttributeSet attrs) {
        super(context, attrs);
        paint.setStyle(Paint.Style.STROKE);
        paint.setStrokeWidth(6);
        paint.setColor(0xFFFFFFFF);
    }

    /** Shows the view and grows the mark to maxRadius; the listener is called at the end. */
    public void animate(int maxRadius) {
        setVisibility(VISIBLE);
        ValueAnimator animator = ValueAnimator.ofFloat(0, maxRadius).setDuration(500);
        animator.addUpdateListener(new ValueAnimator.AnimatorUpdateListener() {
            @Override
            public void onAnimationUpdate(ValueAnimator animation) {
                // ofFloat animates float values, hence the Float cast. invalidate makes onDraw run
                // again with the new radius.
                radius = (Float) animation.getAnimatedValue();
                invalidate();
            }
        });
        animator.addListener(new AnimatorListenerAdapter() {
            @Override
            public void onAnimationEnd(Animator animation) {
                // The field is read only when the animation ends, so a listener set after animate
                // started is still called.
                if (animationEndListener != null) {
                    animationEndListener.onAnimationEnd();
                }
            }
        });
        animator.start();
    }

    public void setOnAnimationEndListener(AnimationEndListener listener) {
        this.animationEndListener = listener;
    }

    public void setPaintColor(int color) {
        paint.setColor(color);
        invalidate();
    }

    @Override
    protected void onDraw(Canvas canvas) {
        super.onDraw(canvas);
        float cx = getWidth() / 2f;
        float cy = getHeight() / 2f;
        canvas.drawCircle(cx, cy, radius, paint);
        Path tick = new Path();
        // With radius 100 the tick runs from (cx-50, cy) down to (cx-12.5, cy+33.3) and up to
        // (cx+50, cy-33.3). On a Canvas, y grows downward.
        tick.moveTo(cx - radius / 2, cy);
        tick.lineTo(cx - radius / 8, cy + radius / 3);
        tick.lineTo(cx + radius / 2, cy - radius / 3);
        canvas.drawPath(tick, paint);
    }
}
