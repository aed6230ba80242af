/*
 * Lets the user close a screen by dragging the whole window to the right from near the left edge
 * of the screen. dispatchTouchEvent sees each touch before any view does. ACTION_DOWN decides
 * whether to track the gesture, ACTION_MOVE turns tracking into dragging and moves the page, and
 * ACTION_UP or ACTION_CANCEL either finishes the activity or puts the page back. The four fields
 * carry one gesture's state between these calls, and each ACTION_DOWN resets them.
 */
package com.belrebex.base.core.widget.swipeback;

import android.view.MotionEvent;
import android.view.View;
import android.view.ViewConfiguration;

import com.belrebex.base.core.AppBaseActivity;

/**
 * A screen that closes when it is dragged from its left edge to the right: a touch that starts
 * at the edge moves the page with the finger, and letting go past a third of the width finishes
 * the activity; otherwise the page slides back.
 */
public abstract class SwipeBackActivity extends AppBaseActivity {

    /**
     * Width of the edge zone in dp; at density 3 a touch must start within 60 px of the left side
     * to be tracked.
     */
    private static final float EDGE_DP = 20f;

    private float downX;
    private float downY;
    private boolean tracking;
    private boolean dragging;

    @Override
    public boolean dispatchTouchEvent(MotionEvent ev) {
        // The decor view holds the whole window content, so translating it moves the entire page
        // with the finger.
        View page = getWindow().getDecorView();
        switch (ev.getActionMasked()) {
            case MotionEvent.ACTION_DOWN:
                // Raw coordinates are screen positions; every later delta is measured from this
                // starting point.
                downX = ev.getRawX();
                downY = ev.getRawY();
                tracking = downX <= EDGE_DP * getResources().getDisplayMetrics().density;
                dragging = false;
                break;
            case MotionEvent.ACTION_MOVE:
                if (tracking) {
                    float dx = ev.getRawX() - downX;
                    float dy = Math.abs(ev.getRawY() - downY);
                    int slop = ViewConfiguration.get(this).getScaledTouchSlop();
                    // Dragging starts only when the finger has gone right by more than the touch
                    // slop and more sideways than vertically: with slop 24, dx 30 and dy 10 start
                    // a drag, while dx 30 and dy 40 do not.
                    if (!dragging && dx > slop && dx > dy) {
                        dragging = true;
                        // The views below get a CANCEL so that anything they started for this
                        // touch, such as a pressed state, is ended; later moves are consumed here
                        // and never reach them.
                        MotionEvent cancel = MotionEvent.obtain(ev);
                        cancel.setAction(MotionEvent.ACTION_CANCEL);
                        super.dispatchTouchEvent(cancel);
                        cancel.recycle();
                    } else if (!dragging && dy > slop) {
                        tracking = false;
                    }
                    if (dragging) {
                        // The clamp at 0 keeps the page from moving left of its resting place when
                        // the finger goes back past the starting point.
                        page.setTranslationX(Math.max(0f, dx));
                        return true;
                    }
                }
                break;
            case MotionEvent.ACTION_UP:
            case MotionEvent.ACTION_CANCEL:
                if (dragging) {
                    dragging = false;
                    tracking = false;
                    // Only a lift, not a cancel, closes the page, and only past a third of the
                    // width: on a 1080 px page that is more than 360 px.
                    boolean close = ev.getActionMasked() == MotionEvent.ACTION_UP
                            && ev.getRawX() - downX > page.getWidth() / 3f;
                    // The page is put back before any finish, so it never stays shifted.
                    page.setTranslationX(0f);
                    if (close) {
                        finish();
                    }
                    // The lift that ends a drag is consumed, since the views below were already
                    // cancelled.
                    return true;
                }
                // A touch that never became a drag ends normally and is passed on by the super
                // call below.
                tracking = false;
                break;
            default:
                break;
        }
        return super.dispatchTouchEvent(ev);
    }
}
