package com.belrebex.base.core.widget.annotationview;

import android.graphics.PointF;

/**
 * Maps between the view and the page (canvas) coordinates: the page bitmap is drawn scaled to fit
 * the view and centred in it. Marks are kept in page coordinates.
 */
public class CoordinateMapper {

    private float scale = 1f;
    private float offsetX;
    private float offsetY;
    private int pageWidth;
    private int pageHeight;

    /** Fits a page of pageWidth x pageHeight into a view of viewWidth x viewHeight. */
    public void update(int viewWidth, int viewHeight, int pageWidth, int pageHeight) {
        this.pageWidth = pageWidth;
        this.pageHeight = pageHeight;
        if (viewWidth <= 0 || viewHeight <= 0 || pageWidth <= 0 || pageHeight <= 0) {
            scale = 1f;
            offsetX = 0;
            offsetY = 0;
            return;
        }
        scale = Math.min((float) viewWidth / pageWidth, (float) viewHeight / pageHeight);
        offsetX = (viewWidth - pageWidth * scale) / 2f;
        offsetY = (viewHeight - pageHeight * scale) / 2f;
    }

    public PointF toCanvas(float x, float y) {
        return new PointF((x - offsetX) / scale, (y - offsetY) / scale);
    }

    /** Centre of the page, where new handwriting is placed. */
    public PointF getCenter() {
        return new PointF(pageWidth / 2f, pageHeight / 2f);
    }

    /** Highest place a mark may be moved to: the page's top edge. */
    public float getMinY() {
        return 0;
    }

    public boolean isOnPage(PointF canvasPoint) {
        return canvasPoint.x >= 0 && canvasPoint.y >= 0 && canvasPoint.x <= pageWidth && canvasPoint.y <= pageHeight;
    }

    public float getScale() {
        return scale;
    }

    public float getOffsetX() {
        return offsetX;
    }

    public float getOffsetY() {
        return offsetY;
    }
}
