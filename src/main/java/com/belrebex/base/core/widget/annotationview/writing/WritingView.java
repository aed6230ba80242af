/*
 * Shows a white writing box of one or more rows and keeps its bounds in step with the WritingLines
 * it draws. The box spans the width less MARGIN on each side and sits in the vertical centre.
 * Wrapping, addLine and removing a row grow or shrink it by ROW_HEIGHT. onSizeChanged creates the
 * bounds and lines, so the other methods need a laid-out view or a prior setWords.
 */
package com.belrebex.base.core.widget.annotationview.writing;

import android.content.Context;
import android.graphics.Bitmap;
import android.graphics.Canvas;
import android.graphics.Paint;
import android.graphics.RectF;
import android.util.AttributeSet;
import android.view.View;

import com.belrebex.base.core.util.AppUtils;

import java.util.List;

/**
 * 
 * 控件坐标完全基于viewport，若要使用画布，请自行转换
 *
 */
public class WritingView extends View {
	
	public static final int ROW_HEIGHT = AppUtils.dp2px(26);
	public static final int MARGIN = AppUtils.dp2px(20);
	
	private RectF bounds = null;
	private Paint bgPaint = null;
	private WritingLines lines;

	public WritingView(Context context) {
		this(context, null);
	}
	
	public WritingView(Context context, AttributeSet attrs) {
		this(context, attrs, 0);
	}

	public WritingView(Context context, AttributeSet attrs, int defStyle) {
		super(context, attrs, defStyle);
		
		bgPaint = new Paint(Paint.ANTI_ALIAS_FLAG);
		bgPaint.setStyle(Paint.Style.FILL);
		bgPaint.setColor(0xFFFFFFFF);
	}
	
	@Override
	protected void onSizeChanged(int w, int h, int oldw, int oldh) {
		super.onSizeChanged(w, h, oldw, oldh);
		// The first layout builds a one-row box. Later layouts keep one ROW_HEIGHT per current
		// row. h/2 and ROW_HEIGHT/2 are integer divisions.
		float top = (h / 2) - (ROW_HEIGHT / 2);
		if(bounds == null){
			bounds = new RectF(MARGIN, top, w-MARGIN, top+ROW_HEIGHT);
			lines = new WritingLines(getContext(), bounds);
		} else {
			float left = MARGIN;
			float right = w - MARGIN;
			float bottom = top + (ROW_HEIGHT * lines.getLines().size());
			bounds.set(left, top, right, bottom);
		}
	}

	@Override
	protected void onDraw(Canvas canvas) {
		canvas.drawRect(bounds, bgPaint);
		lines.draw(canvas, bounds);
	}
	
	public void addBitmap(Bitmap bitmap){
		// getLineWidth already counts the incoming glyph's slot, so this passes only while that
		// glyph still fits in the row.
		if(lines.getLineWidth() <= bounds.width()){
			lines.addBitmap(bitmap);
		} else {
			bounds.bottom += ROW_HEIGHT;
			lines.addLine();
			lines.addBitmap(bitmap);
		}
		invalidate();
	}
	
	public void addLine(){
		bounds.bottom += ROW_HEIGHT;
		lines.addLine();
		invalidate();
	}
	
	public void removeLastBitmap(){
		// 退格删除
		boolean deleteLine = lines.removeLastBitmap();
		
		// 删除了整行：没有剩余行时直接返回，否则减少一行高度
		if(deleteLine){
			if(lines.getLineCount() == 0){
				return;
			}
			bounds.bottom -= ROW_HEIGHT;
		}

		invalidate();
	}
	
	public RectF getRectF(){
		return bounds;
	}

	public WritingWordGroup getWritingWords(){
		// The group shares this view's bounds RectF and its rows, and its right edge is narrowed
		// to the longest row.
		return lines.buildWords(bounds);
	}

	public void setWords(List<List<Bitmap>> bitmaps) {
		// Starts from an empty rect. A later onSizeChanged sizes it by the given row count.
		bounds = new RectF();
		lines = new WritingLines(getContext(), bounds);
		lines.setLines(bitmaps);
	}
}
