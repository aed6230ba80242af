package com.belrebex.base.core.widget.annotationview.text;

import android.graphics.Canvas;
import android.graphics.Paint;
import android.graphics.RectF;

import com.belrebex.base.core.util.AppUtils;

/**
 * A line of typed text on a page, placed by its top-left corner in page coordinates. A new mark is
 * unsaved until it has been uploaded; deleted hides it until the deletion is uploaded (or undone).
 */
public class TextMark {

    public static final float TEXT_SIZE = AppUtils.dp2px(16);

    private String text = "";
    private float left;
    private float top;
    private final Paint paint;
    private boolean unsaved = true;
    private boolean deleted;

    public TextMark(int color, float left, float top) {
        paint = new Paint(Paint.ANTI_ALIAS_FLAG);
        paint.setColor(color);
        paint.setTextSize(TEXT_SIZE);
        this.left = left;
        this.top = top;
    }

    public String getText() {
        return text;
    }

    public void setText(String text) {
        this.text = text == null ? "" : text;
    }

    public void offset(float dx, float dy) {
        left += dx;
        top += dy;
    }

    public void draw(Canvas canvas) {
        canvas.drawText(text, left, top - paint.ascent(), paint);
    }

    /** The box of the text; an empty text keeps the height of one line. */
    public RectF getBounds() {
        Paint.FontMetrics metrics = paint.getFontMetrics();
        return new RectF(left, top, left + paint.measureText(text), top + metrics.descent - metrics.ascent);
    }

    public boolean isUnsaved() {
        return unsaved;
    }

    public void markSaved() {
        unsaved = false;
    }

    public boolean isDeleted() {
        return deleted;
    }

    public void setDeleted(boolean deleted) {
        this.deleted = deleted;
    }
}
