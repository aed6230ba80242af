/*
 * Shows an image that can be zoomed from its fitted size up to MAX_SCALE and panned while zoomed.
 * The fitted look comes from the ordinary scale type. Zoom lives in suppMatrix, which the pinch,
 * double-tap and scroll handlers change. After each change applyMatrix either returns to the
 * fitted scale type, when zoom is 1 or less, or switches to MATRIX and draws the fit mapping
 * followed by suppMatrix. A new drawable or a new load resets suppMatrix. Taps are turned into
 * fractions of the drawn picture by mapping the drawable's bounds through the current image
 * matrix.
 */
package com.belrebex.component.widget.photoview;

import android.content.Context;
import android.graphics.Matrix;
import android.graphics.RectF;
import android.graphics.drawable.Drawable;
import android.support.v7.widget.AppCompatImageView;
import android.util.AttributeSet;
import android.view.GestureDetector;
import android.view.MotionEvent;
import android.view.ScaleGestureDetector;
import android.view.View;

import com.bumptech.glide.Glide;
import com.bumptech.glide.request.RequestListener;
import com.bumptech.glide.request.target.Target;

/**
 * A picture that can be zoomed (pinch, or double tap for 2x) and moved while zoomed. A tap on the
 * picture reports where it fell, as fractions of the picture's width and height.
 */
public class PhotoView extends AppCompatImageView {

    /**
     * Largest zoom relative to the fitted size.
     */
    private static final float MAX_SCALE = 4f;

    /**
     * baseMatrix fits the drawable into the padded area, suppMatrix adds the user's zoom and pan
     * on top, and drawMatrix combines the two for drawing.
     */
    private final Matrix baseMatrix = new Matrix();
    private final Matrix suppMatrix = new Matrix();
    private final Matrix drawMatrix = new Matrix();
    private final ScaleGestureDetector scaleDetector;
    private final GestureDetector gestureDetector;
    /**
     * The scale type to return to whenever zoom drops to 1.
     */
    private ScaleType fitScaleType = ScaleType.FIT_CENTER;
    private OnPhotoTapListener onPhotoTapListener;

    public PhotoView(Context context) {
        this(context, null);
    }

    public PhotoView(Context context, AttributeSet attrs) {
        super(context, attrs);
        scaleDetector = new ScaleGestureDetector(context, new ScaleGestureDetector.SimpleOnScaleGestureListener() {
            @Override
            public boolean onScale(ScaleGestureDetector detector) {
                float scale = currentScale();
                // Clamps the step so the new zoom stays between 1 and MAX_SCALE. At zoom 2, a
                // pinch factor of 3 is cut to 4/2 = 2, giving zoom 4; a factor of 0.3 is raised to
                // 1/2, giving zoom 1.
                float factor = Math.max(1f / scale, Math.min(detector.getScaleFactor(), MAX_SCALE / scale));
                suppMatrix.postScale(factor, factor, detector.getFocusX(), detector.getFocusY());
                applyMatrix();
                return true;
            }
        });
        gestureDetector = new GestureDetector(context, new GestureDetector.SimpleOnGestureListener() {
            @Override
            public boolean onSingleTapConfirmed(MotionEvent e) {
                // Fractions come from the drawn rectangle: with left 100 and width 400, a tap at x
                // 300 gives 0.5.
                RectF rect = displayRect();
                // A tap on the empty area around the picture reports nothing and is left
                // unhandled.
                if (onPhotoTapListener != null && rect != null && rect.contains(e.getX(), e.getY())) {
                    onPhotoTapListener.onPhotoTap(PhotoView.this, (e.getX() - rect.left) / rect.width(),
                            (e.getY() - rect.top) / rect.height());
                    return true;
                }
                return false;
            }

            @Override
            public boolean onDoubleTap(MotionEvent e) {
                // Toggles between the fitted view and a 2x zoom centred on the tapped point.
                if (currentScale() > 1f) {
                    suppMatrix.reset();
                } else {
                    suppMatrix.postScale(2f, 2f, e.getX(), e.getY());
                }
                applyMatrix();
                return true;
            }

            @Override
            public boolean onScroll(MotionEvent e1, MotionEvent e2, float distanceX, float distanceY) {
                // At fitted size a drag is not used, so it can reach other handlers.
                if (currentScale() <= 1f) {
                    return false;
                }
                // Scroll distances are the finger's motion reversed, so negating them moves the
                // picture with the finger.
                suppMatrix.postTranslate(-distanceX, -distanceY);
                applyMatrix();
                return true;
            }
        });
    }

    public void setOnPhotoTapListener(OnPhotoTapListener onPhotoTapListener) {
        this.onPhotoTapListener = onPhotoTapListener;
    }

    /**
     * Loads a picture (path or url) no larger than maxSize pixels a side; placeholder stays until
     * it is there, then onLoaded (may be null) runs.
     */
    public void loadUrl(String url, int maxSize, Drawable placeholder, final Runnable onLoaded) {
        // Clears any zoom left from the previous picture before the new load starts.
        suppMatrix.reset();
        Glide.with(getContext()).load(url).override(maxSize, maxSize).fitCenter().placeholder(placeholder)
                .listener(new LoadListener<String, com.bumptech.glide.load.resource.drawable.GlideDrawable>(onLoaded))
                .into(this);
    }

    /**
     * Shows the first frame of a video file, no larger than maxSize pixels a side.
     */
    public void loadVideoUrl(String url, int maxSize, Drawable placeholder, final Runnable onLoaded) {
        suppMatrix.reset();
        // asBitmap loads a still image for the file rather than a drawable.
        Glide.with(getContext()).load(url).asBitmap().override(maxSize, maxSize).fitCenter().placeholder(placeholder)
                .listener(new LoadListener<String, android.graphics.Bitmap>(onLoaded))
                .into(this);
    }

    @Override
    public void setScaleType(ScaleType scaleType) {
        // MATRIX is what applyMatrix itself sets, so only the other types are remembered as the
        // fit to return to.
        if (scaleType != ScaleType.MATRIX) {
            fitScaleType = scaleType;
        }
        super.setScaleType(scaleType);
    }

    @Override
    public void setImageDrawable(Drawable drawable) {
        suppMatrix.reset();
        // A new drawable always starts unzoomed in the remembered fit type.
        super.setScaleType(fitScaleType);
        super.setImageDrawable(drawable);
    }

    @Override
    public boolean onTouchEvent(MotionEvent event) {
        // Both detectors see every event, so a pinch and a tap or scroll can each be recognised;
        // either one handling the event is enough.
        boolean handled = scaleDetector.onTouchEvent(event);
        handled = gestureDetector.onTouchEvent(event) || handled;
        // While zoomed, the parent may not intercept, so panning is not taken over by a scrolling
        // container.
        if (currentScale() > 1f && getParent() != null) {
            getParent().requestDisallowInterceptTouchEvent(true);
        }
        return handled || super.onTouchEvent(event);
    }

    private float currentScale() {
        float[] values = new float[9];
        suppMatrix.getValues(values);
        // Only the x scale is read; the handlers above always scale x and y equally.
        return values[Matrix.MSCALE_X];
    }

    private RectF displayRect() {
        Drawable drawable = getDrawable();
        if (drawable == null) {
            return null;
        }
        // The drawable's own size, mapped through the image matrix actually in use (fitted or
        // zoomed) and shifted by padding, gives its rectangle in view coordinates.
        RectF rect = new RectF(0, 0, drawable.getIntrinsicWidth(), drawable.getIntrinsicHeight());
        getImageMatrix().mapRect(rect);
        rect.offset(getPaddingLeft(), getPaddingTop());
        return rect;
    }

    private void applyMatrix() {
        Drawable drawable = getDrawable();
        if (drawable == null) {
            return;
        }
        // Zoom at or below 1 goes back to the plain fitted scale type instead of a matrix.
        if (currentScale() <= 1f) {
            suppMatrix.reset();
            super.setScaleType(fitScaleType);
            return;
        }
        RectF source = new RectF(0, 0, drawable.getIntrinsicWidth(), drawable.getIntrinsicHeight());
        RectF view = new RectF(0, 0, getWidth() - getPaddingLeft() - getPaddingRight(),
                getHeight() - getPaddingTop() - getPaddingBottom());
        // This recomputes the fit into the current padded size on each call, so it tracks the
        // view's present size.
        baseMatrix.setRectToRect(source, view, Matrix.ScaleToFit.CENTER);
        drawMatrix.set(baseMatrix);
        // postConcat applies the user's zoom and pan after the fit, in view space.
        drawMatrix.postConcat(suppMatrix);
        super.setScaleType(ScaleType.MATRIX);
        setImageMatrix(drawMatrix);
    }

    public interface OnPhotoTapListener {
        void onPhotoTap(View view, float x, float y);
    }

    /**
     * Glide callback that hands the load result on to the caller's onLoaded, if any.
     */
    private final class LoadListener<T, R> implements RequestListener<T, R> {
        private final Runnable onLoaded;

        LoadListener(Runnable onLoaded) {
            this.onLoaded = onLoaded;
        }

        @Override
        public boolean onException(Exception e, T model, Target<R> target, boolean isFirstResource) {
            // Returning false lets Glide carry on with its own failure handling.
            return false;
        }

        @Override
        public boolean onResourceReady(R resource, T model, Target<R> target, boolean isFromMemoryCache, boolean isFirstResource) {
            // posted, so the picture is on the view when onLoaded runs
            if (onLoaded != null) {
                post(onLoaded);
            }
            // Returning false lets Glide put the resource on the view itself.
            return false;
        }
    }
}
