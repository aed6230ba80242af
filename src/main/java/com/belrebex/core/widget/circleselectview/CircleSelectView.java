/*
 * Draws a round option dot centred in the view, and a thin ring around it while it is selected.
 * The colour and radius come from XML attributes, dark grey and 6dp by default. setThisSelected
 * stores the flag and invalidates, so the next onDraw adds or drops the ring.
 */
package com.belrebex.core.widget.circleselectview;

import android.content.Context;
import android.content.res.TypedArray;
import android.graphics.Canvas;
import android.graphics.Paint;
import android.util.AttributeSet;
import android.view.View;

import com.belrebex.hncy.R;

/**
 * A round option button (pen colour or thickness): a dot of circleColor and circleRadius, ringed
 * when it is the selected option.
 */
public class CircleSelectView extends View {

    /**
     * Both paints get the same colour in the constructor; only the ring paint is switched to
     * stroke.
     */
    private final Paint dotPaint = new Paint(Paint.ANTI_ALIAS_FLAG);
    private final Paint ringPaint = new Paint(Paint.ANTI_ALIAS_FLAG);
    private final float radius;
    private boolean thisSelected;

    public CircleSelectView(Context context) {
        this(context, null);
    }

    public CircleSelectView(Context context, AttributeSet attrs) {
        super(context, attrs);
        float density = getResources().getDisplayMetrics().density;
        TypedArray a = context.obtainStyledAttributes(attrs, R.styleable.CircleSelectView);
        int color = a.getColor(R.styleable.CircleSelectView_circleColor, 0xFF333333);
        // getDimension returns pixels, so the default is scaled by density: 6dp is 18px at density
        // 3.
        radius = a.getDimension(R.styleable.CircleSelectView_circleRadius, 6 * density);
        a.recycle();
        dotPaint.setColor(color);
        ringPaint.setColor(color);
        ringPaint.setStyle(Paint.Style.STROKE);
        // 1.5dp, which is 4.5px at density 3.
        ringPaint.setStrokeWidth(1.5f * density);
    }

    public void setThisSelected(boolean selected) {
        thisSelected = selected;
        invalidate();
    }

    public boolean isThisSelected() {
        return thisSelected;
    }

    @Override
    protected void onDraw(Canvas canvas) {
        float cx = getWidth() / 2f;
        float cy = getHeight() / 2f;
        canvas.drawCircle(cx, cy, radius, dotPaint);
        if (thisSelected) {
            // The ring sits two stroke widths beyond the dot: with an 18px dot and a 4.5px stroke
            // it is drawn at radius 27px, leaving a visible gap around the dot.
            canvas.drawCircle(cx, cy, radius + ringPaint.getStrokeWidth() * 2, ringPaint);
        }
    }
}
