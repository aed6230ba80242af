/*
 * Keeps handwritten word groups on the annotation canvas and lets the user pick, drag, pinch-scale
 * and rotate one of them. Touch points go through the CoordinateMapper into canvas space before
 * hit tests and moves, so setMapper must be called before addGroup or any touch method. The
 * selection is the shared state: selectGroupAt sets it, moveSelected, scaleSelected,
 * setSelectedLines and removeSelected act on it, and clearSelection resets it. Both draw methods
 * lay out each unselected group's glyphs on a fixed grid, scaled and rotated about the centre of
 * its untransformed bounds.
 */
package com.belrebex.base.core.widget.annotationview.writing;

import android.graphics.Bitmap;
import android.graphics.Canvas;
import android.graphics.Paint;
import android.graphics.PointF;
import android.graphics.RectF;
import android.view.MotionEvent;

import com.belrebex.base.core.widget.annotationview.CoordinateMapper;
import com.belrebex.base.core.widget.annotationview.GestureMath;
import com.belrebex.base.core.widget.annotationview.TouchEditor;
import com.belrebex.component.util.CollectionUtils;

import java.util.ArrayList;
import java.util.LinkedList;
import java.util.List;

public class WritingEditor extends TouchEditor {
	
	public static float MAX_SCALE = 3f;
	public static float MIN_SCALE = 0.5f;
	
	private CoordinateMapper mapper;
	
	private Paint paint = null;
	/**
	 * Groups in drawing order. Later entries are drawn on top and are hit first by selectGroupAt.
	 */
	private List<WritingWordGroup> groups = new LinkedList<WritingWordGroup>();
	private WritingWordGroup selected = null;
	
	/**
	 * Pinch state from the previous event. beginScale sets it and scaleSelected advances it, so
	 * each step applies only the change since the last event.
	 */
	private float lastSpan = 0;
	private float lastMidY = 0;

	public WritingEditor(Paint paint) {
		this.paint = paint;
	}
	
	public void draw(Canvas canvas){
		for(WritingWordGroup group: groups){
			if(group.isSelected()){
				continue;
			}
			RectF bounds = group.getBounds();
			float curX = bounds.left;
			// Glyphs are CHAR_SIZE tall inside a ROW_HEIGHT row, so this offset centres them
			// vertically in the first row.
			float curY = bounds.top + (WritingView.ROW_HEIGHT - WritingLines.CHAR_SIZE) / 2f;
			List<List<Bitmap>> lines = group.getLines();
			
			canvas.save();
			canvas.scale(group.getScale(), group.getScale(), bounds.centerX(), bounds.centerY());
			canvas.rotate(group.getRotation(), bounds.centerX(), bounds.centerY());
			for (int i=0; i<lines.size(); ++i) {
				List<Bitmap> chars = lines.get(i);
				for (Bitmap char_bmp : chars) {
					canvas.drawBitmap(char_bmp, curX, curY, paint);
					curX += WritingLines.CHAR_SIZE + WritingLines.CHAR_SPACING;
				}
				curY += WritingView.ROW_HEIGHT;
				curX = bounds.left;
			}
			canvas.restore();
		}
	}
	
	public void addGroup(WritingWordGroup group){
		RectF bounds = group.getBounds();
		// The group is moved so its bounds centre lands on the mapper's centre. A group whose
		// bounds are null is not added.
		PointF center = mapper.getCenter();
		if(bounds != null){
			group.translate(center.x-bounds.centerX(), center.y-bounds.centerY());
			groups.add(group);
		}
	}
	
	public void setMapper(CoordinateMapper mapper) {
		this.mapper = mapper;
	}

	/**
	 * 从后往前找
	 */
	public boolean selectGroupAt(MotionEvent event){
		if(CollectionUtils.isEmpty(groups)){
			return false;
		} else {
			// Hit testing uses the transformed bounds. That is the axis-aligned box around the
			// scaled and rotated group, so its empty corners also count as hits.
			PointF pos = mapper.toCanvas(event.getX(), event.getY());
			for(int i=groups.size()-1; i>=0; --i){
				WritingWordGroup group = groups.get(i);
				RectF bounds = group.getTransformedBounds();
				if(bounds.contains(pos.x, pos.y)){
					selected = group;
					// lastPoint, downPoint and downTime are inherited from TouchEditor. lastPoint
					// is where moveSelected measures its first delta from.
					lastPoint = pos;
					downPoint = pos;
					downTime = System.currentTimeMillis();
					return true;
				}
			}
		}
		return false;
	}
	
	/**
	 * Offsets the group's own bounds RectF in place by the canvas-space change since the last
	 * event. If the top would rise above mapper.getMinY, the rect is pinned there at its old
	 * height and the transformed bounds are rebuilt. For example, top 10, minY 0 and dy -15 give
	 * top 0 instead of -5. Otherwise the transformed bounds shift by the same delta.
	 */
	public boolean moveSelected(MotionEvent event){
		if(!CollectionUtils.isEmpty(groups) && selected != null){
			PointF pos = mapper.toCanvas(event.getX(), event.getY());
			float dx = pos.x - lastPoint.x;
			float dy = pos.y - lastPoint.y;
			RectF bounds = selected.getBounds();
			float height = bounds.bottom-bounds.top;
			bounds.offset(dx, dy);
			
			float minY = mapper.getMinY();
			if(bounds.top < minY){
				bounds.top = minY;
				bounds.bottom = bounds.top+height;
				selected.updateTransformedBounds();
			} else {
				selected.getTransformedBounds().offset(dx, dy);
			}
			lastPoint = pos;

			return true;
		}
		return false;
	}
	
	public boolean beginMove(MotionEvent event){
		if(CollectionUtils.isEmpty(groups) || selected == null){
			return false;
		}

		return isClick(mapper.toCanvas(event.getX(), event.getY()));
	}
	
	public void beginScale(MotionEvent event){
		lastSpan = GestureMath.spanOf(event);
		lastMidY = GestureMath.midYOf(event);
	}
	
	/**
	 * Multiplies the scale by the ratio of the new finger span to the last one, so span 220 after
	 * 200 turns 1.0 into 1.1, clamped to MIN_SCALE..MAX_SCALE. beginScale must run first. The
	 * rotation grows by the change in the fingers' mid Y, applied as degrees.
	 */
	public void scaleSelected(MotionEvent event){
		if(selected == null){
			return;
		}
		float span = GestureMath.spanOf(event);
		float scale = selected.getScale()*((span-lastSpan)/lastSpan+1f);
		lastSpan = span;
		if(scale > MAX_SCALE){
			scale = MAX_SCALE;
		}
		if(scale < MIN_SCALE){
			scale = MIN_SCALE;
		}

		float midy = GestureMath.midYOf(event);
		float rotation = midy - lastMidY + selected.getRotation();
		lastMidY = midy;

		selected.setScaleRotation(scale, rotation);
	}
	
	public WritingWordGroup getSelected(){
		return selected;
	}
	
	public void removeSelected(){
		if(selected != null){
			groups.remove(selected);
			selected = null;
		}
	}
	
	public void setSelectedLines(List<List<Bitmap>> lines){
		if(selected != null){
			// An empty list, or a single row with no glyphs, removes the group itself.
			if(CollectionUtils.isEmpty(lines) || (lines.size()==1 && CollectionUtils.isEmpty(lines.get(0)))){
				removeSelected();
			} else {
				// Only the outer list is copied. setLines then resizes the bounds to the new rows.
				lines = new ArrayList<List<Bitmap>>(lines);
				selected.setLines(lines);
			}
		}
	}
	
	public List<WritingWordGroup> getGroups() {
		return groups;
	}
	
	public void setGroups(List<WritingWordGroup> groups) {
		this.groups = groups;
	}
	
	/**
	 * @param translateX 画到canvas内的x坐标求值时，需要减去 translateX
	 * @param translateY 画到canvas内的y坐标求值时，需要减去 translateY
	 * @return 所有写字的pics区域合并起来的bounds
	 */
	public RectF drawGroups(List<WritingWordGroup> groups, Canvas canvas,
			float translateX, float translateY, int maxWidth, int maxHeight) {
		// Positions are shifted by minus translateX and translateY for another canvas. The result
		// is the union of the drawn groups' transformed bounds, clamped to 0..maxWidth and
		// 0..maxHeight. It is null when the list is empty or every group is selected.
		if(CollectionUtils.isEmpty(groups)){
			return null;
		}
		RectF picBounds = null;
		for(WritingWordGroup group: groups){
			if(group.isSelected()){
				continue;
			}
			RectF bounds = new RectF(group.getBounds());
			offsetRect(bounds, translateX, translateY);
			RectF transformedBounds = new RectF(group.getTransformedBounds());
			offsetRect(transformedBounds, translateX, translateY);
			if (picBounds == null) {
				picBounds = new RectF(transformedBounds);
			}

			float curX = bounds.left;
			float curY = bounds.top + (WritingView.ROW_HEIGHT - WritingLines.CHAR_SIZE) / 2f;
			List<List<Bitmap>> lines = group.getLines();

			canvas.save();
			canvas.scale(group.getScale(), group.getScale(),
					bounds.centerX(), bounds.centerY());
			canvas.rotate(group.getRotation(),
					bounds.centerX(), bounds.centerY());

			for (int i = 0; i < lines.size(); ++i) {
				List<Bitmap> chars = lines.get(i);
				for (Bitmap char_bmp : chars) {
					canvas.drawBitmap(char_bmp, curX, curY, paint);
					curX += WritingLines.CHAR_SIZE + WritingLines.CHAR_SPACING;
				}
				curY += WritingView.ROW_HEIGHT;
				curX = bounds.left;
			}

			canvas.restore();

			unionBounds(transformedBounds, picBounds, maxWidth, maxHeight);
		}
		return picBounds;
	}

	/**
	 * Grows rectF in place to cover newBounds, then clips it to the 0..width, 0..height area. For
	 * example, with a width of 60, the union of (-5,0,50,50) and (10,10,80,30) becomes
	 * (0,0,60,50).
	 */
	private void unionBounds(RectF newBounds, RectF rectF, int width, int height) {
		if (newBounds.left < rectF.left) {
			rectF.left = newBounds.left;
		}
		if (newBounds.top < rectF.top) {
			rectF.top = newBounds.top;
		}
		if (newBounds.right > rectF.right) {
			rectF.right = newBounds.right;
		}
		if (newBounds.bottom > rectF.bottom) {
			rectF.bottom = newBounds.bottom;
		}
		if (rectF.left < 0) {
			rectF.left = 0;
		}
		if (rectF.top < 0) {
			rectF.top = 0;
		}
		if (rectF.right > width) {
			rectF.right = width;
		}
		if (rectF.bottom > height) {
			rectF.bottom = height;
		}
	}

	private void offsetRect(RectF rectF, float dx, float dy) {
		rectF.left -= dx;
		rectF.right -= dx;
		rectF.top -= dy;
		rectF.bottom -= dy;
	}

	/**
	 * Clears the selected flag of every group and drops the current selection. Does nothing when
	 * there are no groups.
	 */
	public void clearSelection() {
		if(!CollectionUtils.isEmpty(groups)){
			for(WritingWordGroup group: groups){
				group.setSelected(false);
			}
			selected = null;
		}
	}
}
