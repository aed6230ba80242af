/*
 * Holds one placed block of handwritten glyph rows with its canvas rect, scale and rotation. It
 * also keeps a derived transformedBounds that encloses the block after scaling and rotating about
 * its centre. setLines, setScaleRotation, saveState and restoreState recompute transformedBounds,
 * and translate moves both rects together. saveState and restoreState keep one snapshot of rows,
 * bounds, scale and rotation.
 */
package com.belrebex.base.core.widget.annotationview.writing;

import android.graphics.Bitmap;
import android.graphics.Matrix;
import android.graphics.RectF;
import android.util.Log;

import com.belrebex.base.core.widget.annotationview.GestureMath;

import java.util.ArrayList;
import java.util.List;

/**
 * 写的字
 *
 * 坐标体系是基于canvas的，在mapper中已经被转换
 *
 * 注意，有两个bounds，原始bounds和transform之后的bounds
 * 二者都是单层，普通矩形的
 */
public class WritingWordGroup {

	private List<List<Bitmap>> lines;
	private RectF bounds;
	/**
	 * Derived from bounds, scale and rotation. After a direct change to bounds, call
	 * updateTransformedBounds or apply the same offset here.
	 */
	private RectF transformedBounds;
	private float scale = 1f;
	private float rotation = 0f;

	private RectF savedBounds;
	private List<List<Bitmap>> savedLines;
	private float savedScale = 1f;
	private float savedRotation = 0f;
	
	private boolean selected = false;

	public WritingWordGroup() {

	}

	public WritingWordGroup(List<List<Bitmap>> lines, RectF bounds){
		this.lines = lines;
		this.bounds = bounds;
		// Equal to bounds at scale 1 and rotation 0.
		transformedBounds = new RectF(bounds);
	}

	public List<List<Bitmap>> getLines() {
		return lines;
	}

	public void setLines(List<List<Bitmap>> lines) {
		this.lines = lines;
		int maxRow = GestureMath.maxRowLength(lines);
		// Keeps left and top, sets the width to the longest row and the height to one ROW_HEIGHT
		// per row.
		bounds.right = bounds.left+(WritingLines.CHAR_SIZE+WritingLines.CHAR_SPACING)*maxRow-WritingLines.CHAR_SPACING;
		bounds.bottom = bounds.top + WritingView.ROW_HEIGHT*lines.size();
		updateTransformedBounds();
	}

	public RectF getBounds() {
		return bounds;
	}

	public float getScale() {
		return scale;
	}

	public RectF getTransformedBounds() {
		return transformedBounds;
	}

	public float getRotation() {
		return rotation;
	}

	public void setScaleRotation(float scale, float rotation) {
		this.scale = scale;
		this.rotation = rotation;
		updateTransformedBounds();
	}

	/**
	 * 按缩放和旋转重新计算变换后的外接矩形
	 */
	public void updateTransformedBounds(){
		// Scaling about the centre keeps the centre, and mapRect returns the axis-aligned box
		// around the result. A 100x20 rect at scale 2 becomes 200x40, at 90 degrees it becomes
		// 20x100, and at 45 degrees it becomes a square about 85 wide.
		RectF rect = new RectF(bounds);

		Matrix matrix = new Matrix();
		matrix.setScale(scale, scale, rect.centerX(), rect.centerY());
		matrix.mapRect(rect);

		matrix.setRotate(rotation, rect.centerX(), rect.centerY());
		matrix.mapRect(rect);
		Log.d("tag", "@@@@ before: " + bounds + " after:" + rect);

		// A new RectF is assigned, so rects obtained earlier from getTransformedBounds stop
		// tracking this group.
		transformedBounds = rect;
	}

	public void translate(float translateX, float translateY){
		bounds.offset(translateX, translateY);
		transformedBounds.offset(translateX, translateY);
	}

	public boolean isSelected() {
		return selected;
	}

	public void setSelected(boolean selected) {
		this.selected = selected;
	}

	/**
	 * save state
	 */
	public void saveState() {
		// Only the outer list is copied, so the row lists and bitmaps are still shared with the
		// live state.
		savedLines = new ArrayList<List<Bitmap>>(lines);
		savedBounds = new RectF(bounds);
		savedRotation = rotation;
		savedScale = scale;
		updateTransformedBounds();
	}

	/**
	 * @return 没有保存的状态时返回true；恢复了保存的状态，返回false
	 */
	public boolean restoreState() {
		if (savedLines == null || savedBounds == null) {
			return true;
		}
		if (!savedBounds.equals(bounds)) {
			// bounds gets its own copy so that later edits leave the snapshot intact for another
			// restore.
			bounds = new RectF(savedBounds);
		}
		lines = new ArrayList<List<Bitmap>>(savedLines);
		scale = savedScale;
		rotation = savedRotation;
		updateTransformedBounds();
		return false;
	}

	/**
	 * A new group counts as unsaved until markSaved is called.
	 */
	private boolean unsaved = true;
	private boolean deleted = false;

	/** A group is unsaved until its page has been uploaded. */
	public boolean isUnsaved() {
		return unsaved;
	}

	public void markSaved() {
		unsaved = false;
	}

	/** Deleted hides the group until the deletion is uploaded (or undone). */
	public boolean isDeleted() {
		return deleted;
	}

	public void setDeleted(boolean deleted) {
		this.deleted = deleted;
	}
}
