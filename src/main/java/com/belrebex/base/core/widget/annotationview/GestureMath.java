package com.belrebex.base.core.widget.annotationview;

import android.graphics.Bitmap;
import android.graphics.PointF;
import android.view.MotionEvent;

import java.util.List;

/**
 * Geometry of touches and handwriting lines.
 */
public final class GestureMath {

    private GestureMath() {
    }

    /** Length of the longest line (characters); 0 for no lines. */
    public static int maxRowLength(List<List<Bitmap>> lines) {
        int max = 0;
        if (lines != null) {
            for (List<Bitmap> line : lines) {
                if (line != null && line.size() > max) {
                    max = line.size();
                }
            }
        }
        return max;
    }

    /** Distance between the first two fingers. */
    public static float spanOf(MotionEvent event) {
        float dx = event.getX(0) - event.getX(1);
        float dy = event.getY(0) - event.getY(1);
        return (float) Math.sqrt(dx * dx + dy * dy);
    }

    /** Height of the point between the first two fingers. */
    public static float midYOf(MotionEvent event) {
        return (event.getY(0) + event.getY(1)) / 2f;
    }

    public static float distance(PointF a, PointF b) {
        return (float) Math.hypot(a.x - b.x, a.y - b.y);
    }

    /** Distance from p to the segment a-b. */
    public static float distanceToSegment(PointF p, PointF a, PointF b) {
        float dx = b.x - a.x;
        float dy = b.y - a.y;
        float len2 = dx * dx + dy * dy;
        float t = len2 == 0 ? 0 : Math.max(0, Math.min(1, ((p.x - a.x) * dx + (p.y - a.y) * dy) / len2));
        return (float) Math.hypot(p.x - (a.x + t * dx), p.y - (a.y + t * dy));
    }
}
