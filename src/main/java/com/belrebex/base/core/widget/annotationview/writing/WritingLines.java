/*
 * Collects the glyph bitmaps typed into the writing box as rows and lays them on a fixed grid.
 * Each glyph steps CHAR_SIZE plus CHAR_SPACING across and each row steps ROW_HEIGHT down. New
 * glyphs go to the last row, which is made on demand, and addLine starts another row. buildWords
 * turns the rows into a WritingWordGroup that is as wide as the longest row.
 */
package com.belrebex.base.core.widget.annotationview.writing;

import android.content.Context;
import android.graphics.Bitmap;
import android.graphics.Canvas;
import android.graphics.Paint;
import android.graphics.RectF;

import com.belrebex.base.core.util.AppUtils;
import com.belrebex.base.core.widget.annotationview.GestureMath;
import com.belrebex.component.util.CollectionUtils;

import java.util.ArrayList;
import java.util.List;

public class WritingLines {

	// 字体大小
	public static final int CHAR_SIZE = AppUtils.dp2px(22);
	// 字体间留白
	public static final int CHAR_SPACING = AppUtils.dp2px(2);
	
	private Context context;
	private List<List<Bitmap>> lines = new ArrayList<>();
	private Paint paint;

	public WritingLines(Context context, RectF bounds) {
		this.context = context;
		paint = new Paint(Paint.ANTI_ALIAS_FLAG);
	}

	/**
	 * 绘制字符（居左等分）
	 */
	public void draw(Canvas canvas, RectF bounds) {
		float curX = bounds.left;
		float curY = bounds.top + (WritingView.ROW_HEIGHT - CHAR_SIZE) / 2f;

		for (int i=0; i<lines.size(); ++i) {
			List<Bitmap> chars = lines.get(i);
			for (Bitmap char_bmp : chars) {
				canvas.drawBitmap(char_bmp, curX, curY, paint);
				curX += CHAR_SIZE + CHAR_SPACING;
			}
			curY += WritingView.ROW_HEIGHT;
			curX = bounds.left;
		}
	}

	public WritingWordGroup buildWords(RectF viewPort){
		int maxRow = GestureMath.maxRowLength(lines);
		if(maxRow == 0){
			return null;
		}
		// The width covers the longest row without trailing spacing, so 3 glyphs give
		// 3*(CHAR_SIZE+CHAR_SPACING)-CHAR_SPACING. The caller's rect is changed, and the group
		// keeps that rect and this lines list by reference.
		viewPort.right = viewPort.left+(CHAR_SIZE+CHAR_SPACING)*maxRow-CHAR_SPACING;
		return new WritingWordGroup(lines, viewPort);
	}
	
	public void addBitmap(Bitmap bitmap){
		List<Bitmap> list = getLastLine();
		list.add(bitmap);
	}
	
	private List<Bitmap> getLastLine(){
		if(CollectionUtils.isEmpty(lines)){
			List<Bitmap> list = new ArrayList<Bitmap>();
			lines.add(list);
			return list;
		} else {
			return lines.get(lines.size()-1);
		}
	}
	
	public void addLine(){
		List<Bitmap> list = new ArrayList<Bitmap>();
		lines.add(list);
	}
	
	/**
	 * 4 glyphs give 5*(CHAR_SIZE+CHAR_SPACING).
	 */
	public int getLineWidth(){
		int lineChars = getLastLine().size();
		if(lineChars == 0)
			return 0;
		else
			return (lineChars + 1) * (CHAR_SIZE + CHAR_SPACING);// 多预留一个字符的宽度
	}
	
	/**
	 * 
	 * @return 是否删除了整行
	 */
	public boolean removeLastBitmap(){
		// An empty last row is removed instead of a glyph, so clearing a row takes one extra call.
		// With no rows at all, an empty row is made and then removed, and true is returned.
		List<Bitmap> list = getLastLine();
		if(list.size() == 0){
			lines.remove(list);
			return true;
		}
		list.remove(list.size()-1);
		return false;
	}

	public void setLines(List<List<Bitmap>> lines) {
		this.lines = lines;
	}
	
	public List<List<Bitmap>> getLines() {
		return lines;
	}
	
	public int getLineCount(){
		return lines.size();
	}
}
