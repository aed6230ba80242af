package com.belrebex.base.core.widget.annotationview.mark.path;

import android.graphics.Canvas;
import android.graphics.Paint;
import android.graphics.Path;
import android.graphics.PointF;
import android.graphics.RectF;

import com.belrebex.base.core.widget.annotationview.GestureMath;

import java.util.ArrayList;
import java.util.List;

/**
 * A pen stroke on a page, in page coordinates. saved is set once it has been uploaded; deleted
 * hides it until the deletion is uploaded (or undone).
 */
public class PathMark {

    private final Path path = new Path();
    private final List<PointF> points = new ArrayList<>();
    private final Paint paint;
    private boolean saved;
    private boolean deleted;

    public PathMark(int color, float strokeWidth, float x, float y) {
        paint = new Paint(Paint.ANTI_ALIAS_FLAG);
        paint.setStyle(Paint.Style.STROKE);
        paint.setStrokeCap(Paint.Cap.ROUND);
        paint.setStrokeJoin(Paint.Join.ROUND);
        paint.setColor(color);
        paint.setStrokeWidth(strokeWidth);
        path.moveTo(x, y);
        points.add(new PointF(x, y));
    }

    public void lineTo(float x, float y) {
        PointF last = points.get(points.size() - 1);
        path.quadTo(last.x, last.y, (last.x + x) / 2f, (last.y + y) / 2f);
        points.add(new PointF(x, y));
    }

    /** Ends the stroke at its last point (a single tap leaves a dot). */
    public void finish() {
        PointF last = points.get(points.size() - 1);
        path.lineTo(last.x + (points.size() == 1 ? 0.1f : 0), last.y);
    }

    public void draw(Canvas canvas) {
        canvas.drawPath(path, paint);
    }

    /** The box the stroke covers, its width included. */
    public RectF getBounds() {
        RectF bounds = new RectF();
        path.computeBounds(bounds, true);
        float half = paint.getStrokeWidth() / 2f;
        bounds.inset(-half, -half);
        return bounds;
    }

    /** Whether the point is within tolerance (plus half the stroke) of the stroke. */
    public boolean isNear(PointF p, float tolerance) {
        float limit = tolerance + paint.getStrokeWidth() / 2f;
        if (points.size() == 1) {
            return GestureMath.distance(p, points.get(0)) <= limit;
        }
        for (int i = 1; i < points.size(); i++) {
            if (GestureMath.distanceToSegment(p, points.get(i - 1), points.get(i)) <= limit) {
                return true;
            }
        }
        return false;
    }

    public boolean isSaved() {
        return saved;
    }

    public void setSaved(boolean saved) {
        this.saved = saved;
    }

    public boolean isDeleted() {
        return deleted;
    }

    public void setDeleted(boolean deleted) {
        this.deleted = deleted;
    }
}
