package com.belrebex.base.core.widget.annotationview;

import android.content.Context;
import android.graphics.Bitmap;
import android.graphics.Canvas;
import android.graphics.DashPathEffect;
import android.graphics.Paint;
import android.graphics.PointF;
import android.graphics.RectF;
import android.view.MotionEvent;
import android.view.View;

import com.belrebex.base.R;
import com.belrebex.base.core.util.AppUtils;
import com.belrebex.base.core.widget.annotationview.mark.path.PathMark;
import com.belrebex.base.core.widget.annotationview.text.TextMark;
import com.belrebex.base.core.widget.annotationview.writing.WritingEditor;
import com.belrebex.base.core.widget.annotationview.writing.WritingWordGroup;

import java.util.ArrayList;
import java.util.Iterator;
import java.util.LinkedList;
import java.util.List;

/**
 * Shows one page (a rendered bitmap, scaled to fit and centred) with its marks, and lets the user
 * add and change them: pen strokes, typed text, placed handwriting; erase strokes; move, scale and
 * delete text and handwriting; undo and clear. Marks are kept in page coordinates in the lists the
 * host hands over (setPage), so they survive page changes. The host is told of each step through
 * AnnotationListener and is asked for the current mode through AnnotationCallback.
 */
public class AnnotationView extends View {

    private static final int MODE_NONE = 0;
    private static final int MODE_DRAW = 1;
    private static final int MODE_ERASE = 2;
    private static final int MODE_DRAG_TEXT = 3;
    private static final int MODE_DRAG_WRITING = 4;
    private static final int MODE_SCALE = 5;
    private static final int MODE_FLIP = 6;

    /** Pen widths of the two thickness buttons. */
    private static final float[] STROKE_WIDTHS = {AppUtils.dp2px(2), AppUtils.dp2px(4)};
    private static final float ERASE_TOLERANCE = AppUtils.dp2px(10);

    private final AnnotationListener listener;
    private final AnnotationCallback callback;
    private final CoordinateMapper mapper = new CoordinateMapper();
    private final WritingEditor writingEditor;
    private final Paint bitmapPaint = new Paint(Paint.FILTER_BITMAP_FLAG);
    private final Paint selectionPaint = new Paint(Paint.ANTI_ALIAS_FLAG);

    private Bitmap page;
    private LinkedList<PathMark> paths = new LinkedList<>();
    private LinkedList<TextMark> texts = new LinkedList<>();
    private LinkedList<WritingWordGroup> writings = new LinkedList<>();
    /** The steps of this page that undo takes back, the last one first. */
    private final LinkedList<Step> history = new LinkedList<>();

    private int pathColor;
    private float strokeWidth = STROKE_WIDTHS[1];

    private TextMark editingText;
    /** The text or handwriting mark that was last touched (the one a drag to the bin deletes). */
    private Object selected;
    private PathMark currentPath;
    private Step eraseStep;
    private int mode = MODE_NONE;
    private int initStatus;
    private PointF downView;
    private PointF lastCanvas;
    private boolean moved;

    public AnnotationView(Context context, Bitmap page, AnnotationListener listener, AnnotationCallback callback) {
        super(context);
        this.page = page;
        this.listener = listener;
        this.callback = callback;
        pathColor = getResources().getColor(R.color.c_mark_black);
        writingEditor = new WritingEditor(new Paint(Paint.FILTER_BITMAP_FLAG));
        writingEditor.setMapper(mapper);
        selectionPaint.setStyle(Paint.Style.STROKE);
        selectionPaint.setStrokeWidth(AppUtils.dp2px(1));
        selectionPaint.setColor(getResources().getColor(R.color.c_mark_red));
        selectionPaint.setPathEffect(new DashPathEffect(new float[]{AppUtils.dp2px(4), AppUtils.dp2px(3)}, 0));
    }

    public void setPaths(LinkedList<PathMark> paths) {
        this.paths = paths;
    }

    public void setTexts(LinkedList<TextMark> texts) {
        this.texts = texts;
    }

    public void setWritings(LinkedList<WritingWordGroup> writings) {
        this.writings = writings;
        refreshWritings();
    }

    public void refreshPaths(LinkedList<PathMark> paths) {
        this.paths = paths;
    }

    /** Shows another page with its marks; what could be undone on the old page is dropped. */
    public void setPage(Bitmap page, LinkedList<PathMark> paths, LinkedList<TextMark> texts, LinkedList<WritingWordGroup> writings) {
        this.page = page;
        this.paths = paths;
        this.texts = texts;
        this.writings = writings;
        history.clear();
        editingText = null;
        selected = null;
        refreshWritings();
        writingEditor.clearSelection();
        layoutPage();
        invalidate();
    }

    public void setPathColor(int color) {
        pathColor = color;
    }

    /** 0 the thin pen, 1 the thick one. */
    public void setStrokeWidth(int thickness) {
        strokeWidth = STROKE_WIDTHS[Math.max(0, Math.min(thickness, STROKE_WIDTHS.length - 1))];
    }

    /** Adds an empty text mark in the middle of the page and starts editing it. */
    public void addText() {
        finishEdit();
        TextMark text = new TextMark(pathColor, Math.max(0, page.getWidth() / 2f - 2 * TextMark.TEXT_SIZE),
                page.getHeight() / 2f - TextMark.TEXT_SIZE / 2);
        texts.add(text);
        history.add(new Step(true, text));
        editingText = text;
        selected = text;
        invalidate();
    }

    /** The text typed in the host's input box, for the text mark being edited. */
    public void setEditText(String text) {
        if (editingText != null) {
            editingText.setText(text);
            invalidate();
        }
    }

    /**
     * Ends the text edit (a text left empty is dropped) and shows again a handwriting mark that was
     * hidden while it was edited.
     */
    public void finishEdit() {
        if (editingText != null) {
            TextMark text = editingText;
            editingText = null;
            if (text.getText().trim().isEmpty()) {
                dropMark(text);
                for (Iterator<Step> it = history.descendingIterator(); it.hasNext(); ) {
                    Step step = it.next();
                    if (step.added && step.marks.contains(text)) {
                        it.remove();
                        break;
                    }
                }
            }
            listener.onTextUpdate("");
        }
        writingEditor.clearSelection();
        invalidate();
    }

    /** Gets ready for new handwriting: edits end and nothing stays selected. */
    public void prepareWriting() {
        finishEdit();
        selected = null;
    }

    /** Places new handwriting in the middle of the page. */
    public void applyWriting(WritingWordGroup group) {
        if (group == null) {
            return;
        }
        writingEditor.addGroup(group);
        writings.add(group);
        history.add(new Step(true, group));
        refreshWritings();
        invalidate();
    }

    /** New lines for the handwriting that was opened for editing; no lines delete it. */
    public void applyWriting(List<List<Bitmap>> lines) {
        WritingWordGroup group = writingEditor.getSelected();
        if (group == null) {
            return;
        }
        writingEditor.setSelectedLines(lines);
        if (!writingEditor.getGroups().contains(group)) {
            group.setDeleted(true);
            history.add(new Step(false, group));
        }
        writingEditor.clearSelection();
        selected = null;
        refreshWritings();
        invalidate();
    }

    /** Deletes the text or handwriting mark last touched (dropped on the recycle bin). */
    public void deleteSelected() {
        if (selected instanceof TextMark) {
            ((TextMark) selected).setDeleted(true);
            if (editingText == selected) {
                editingText = null;
            }
        } else if (selected instanceof WritingWordGroup) {
            ((WritingWordGroup) selected).setDeleted(true);
        } else {
            return;
        }
        history.add(new Step(false, selected));
        selected = null;
        refreshWritings();
        invalidate();
    }

    /** Takes back the last step on this page: an added mark goes, deleted marks come back. */
    public void undo(boolean refresh) {
        if (history.isEmpty()) {
            return;
        }
        Step step = history.removeLast();
        for (Object mark : step.marks) {
            if (step.added) {
                dropMark(mark);
            } else {
                setDeleted(mark, false);
            }
        }
        editingText = null;
        selected = null;
        refreshWritings();
        if (refresh) {
            invalidate();
        }
    }

    /** Deletes every mark of the page (undo brings them back). */
    public void clear() {
        finishEdit();
        Step step = new Step(false);
        for (PathMark path : paths) {
            if (!path.isDeleted()) {
                step.marks.add(path);
            }
        }
        for (TextMark text : texts) {
            if (!text.isDeleted()) {
                step.marks.add(text);
            }
        }
        for (WritingWordGroup group : writings) {
            if (!group.isDeleted()) {
                step.marks.add(group);
            }
        }
        for (Object mark : step.marks) {
            setDeleted(mark, true);
        }
        if (!step.marks.isEmpty()) {
            history.add(step);
        }
        selected = null;
        refreshWritings();
        invalidate();
    }

    /** Draws the page with its marks onto a canvas of the page's size. */
    public void drawTo(Canvas canvas) {
        canvas.drawBitmap(page, 0, 0, bitmapPaint);
        drawPaths(paths, canvas);
        drawTexts(texts, canvas);
        drawWritingWords(writings, canvas, page.getWidth(), page.getHeight());
    }

    /** Draws the strokes not deleted; returns the box they cover, or null when none was drawn. */
    public RectF drawPaths(List<PathMark> pathList, Canvas canvas) {
        RectF bounds = null;
        for (PathMark path : pathList) {
            if (path.isDeleted()) {
                continue;
            }
            path.draw(canvas);
            bounds = union(bounds, path.getBounds());
        }
        return bounds;
    }

    /** Draws the texts not deleted; returns the box they cover, or null when none was drawn. */
    public RectF drawTexts(List<TextMark> textList, Canvas canvas) {
        RectF bounds = null;
        for (TextMark text : textList) {
            if (text.isDeleted() || text.getText().isEmpty()) {
                continue;
            }
            text.draw(canvas);
            bounds = union(bounds, text.getBounds());
        }
        return bounds;
    }

    /** Draws the handwriting not deleted; returns the box it covers within width x height, or null. */
    public RectF drawWritingWords(List<WritingWordGroup> groups, Canvas canvas, int width, int height) {
        return writingEditor.drawGroups(visible(groups), canvas, 0, 0, width, height);
    }

    @Override
    protected void onSizeChanged(int w, int h, int oldw, int oldh) {
        super.onSizeChanged(w, h, oldw, oldh);
        layoutPage();
    }

    private void layoutPage() {
        if (page == null) {
            return;
        }
        mapper.update(getWidth(), getHeight(), page.getWidth(), page.getHeight());
        float left = mapper.getOffsetX();
        float top = mapper.getOffsetY();
        listener.onPageLayout((int) left, (int) top, (int) (left + page.getWidth() * mapper.getScale()),
                (int) (top + page.getHeight() * mapper.getScale()), left, top);
    }

    @Override
    protected void onDraw(Canvas canvas) {
        if (page == null) {
            return;
        }
        canvas.save();
        canvas.translate(mapper.getOffsetX(), mapper.getOffsetY());
        canvas.scale(mapper.getScale(), mapper.getScale());
        canvas.drawBitmap(page, 0, 0, bitmapPaint);
        drawPaths(paths, canvas);
        if (currentPath != null) {
            currentPath.draw(canvas);
        }
        drawTexts(texts, canvas);
        writingEditor.draw(canvas);
        if (editingText != null) {
            canvas.drawRect(editingText.getBounds(), selectionPaint);
        } else if (selected instanceof TextMark) {
            canvas.drawRect(((TextMark) selected).getBounds(), selectionPaint);
        } else if (selected instanceof WritingWordGroup && !((WritingWordGroup) selected).isSelected()) {
            canvas.drawRect(((WritingWordGroup) selected).getTransformedBounds(), selectionPaint);
        }
        canvas.restore();
    }

    @Override
    public boolean onTouchEvent(MotionEvent event) {
        if (page == null) {
            return false;
        }
        PointF pos = mapper.toCanvas(event.getX(), event.getY());
        switch (event.getActionMasked()) {
            case MotionEvent.ACTION_DOWN:
                onDown(event, pos);
                break;
            case MotionEvent.ACTION_POINTER_DOWN:
                if (mode == MODE_DRAG_WRITING && event.getPointerCount() == 2) {
                    mode = MODE_SCALE;
                    writingEditor.beginScale(event);
                }
                break;
            case MotionEvent.ACTION_MOVE:
                onMove(event, pos);
                break;
            case MotionEvent.ACTION_UP:
                onUp(event, pos);
                break;
            case MotionEvent.ACTION_CANCEL:
                if (mode == MODE_DRAG_TEXT || mode == MODE_DRAG_WRITING || mode == MODE_SCALE) {
                    listener.onDragCancel();
                }
                if (mode == MODE_ERASE && !eraseStep.marks.isEmpty()) {
                    history.add(eraseStep);
                }
                currentPath = null;
                endGesture();
                break;
            default:
                break;
        }
        invalidate();
        return true;
    }

    private void onDown(MotionEvent event, PointF pos) {
        initStatus = callback.getMarkStatus();
        downView = new PointF(event.getX(), event.getY());
        lastCanvas = pos;
        moved = false;
        if (initStatus == 3) {
            mode = MODE_ERASE;
            eraseStep = new Step(false);
            erase(event, pos);
            return;
        }
        TextMark text = textAt(pos);
        if (text != null) {
            if (editingText != text) {
                finishEdit();
            }
            selected = text;
            mode = MODE_DRAG_TEXT;
            listener.onDragStart(event);
            return;
        }
        if (editingText != null) {
            finishEdit();
        }
        if (writingEditor.selectGroupAt(event)) {
            selected = writingEditor.getSelected();
            mode = MODE_DRAG_WRITING;
            listener.onDragStart(event);
            return;
        }
        selected = null;
        writingEditor.clearSelection();
        if (callback.isDrawEnabled() && mapper.isOnPage(pos)) {
            mode = MODE_DRAW;
            currentPath = new PathMark(pathColor, strokeWidth, pos.x, pos.y);
            listener.onDrawStart(event);
        } else {
            mode = MODE_FLIP;
        }
    }

    private void onMove(MotionEvent event, PointF pos) {
        switch (mode) {
            case MODE_DRAW:
                currentPath.lineTo(pos.x, pos.y);
                break;
            case MODE_ERASE:
                erase(event, pos);
                break;
            case MODE_DRAG_TEXT:
                if (!moved && Math.hypot(event.getX() - downView.x, event.getY() - downView.y) < TouchEditor.DRAG_THRESHOLD) {
                    break;
                }
                moved = true;
                ((TextMark) selected).offset(pos.x - lastCanvas.x, pos.y - lastCanvas.y);
                lastCanvas = pos;
                listener.onDragMove(event);
                break;
            case MODE_DRAG_WRITING:
                if (!moved && writingEditor.beginMove(event)) {
                    break;
                }
                moved = true;
                writingEditor.moveSelected(event);
                listener.onDragMove(event);
                break;
            case MODE_SCALE:
                if (event.getPointerCount() >= 2) {
                    writingEditor.scaleSelected(event);
                    if (!moved) {
                        moved = true;
                        listener.onMarkEdit(event);
                    }
                }
                break;
            default:
                break;
        }
    }

    private void onUp(MotionEvent event, PointF pos) {
        switch (mode) {
            case MODE_DRAW:
                currentPath.lineTo(pos.x, pos.y);
                currentPath.finish();
                paths.add(currentPath);
                history.add(new Step(true, currentPath));
                currentPath = null;
                break;
            case MODE_ERASE:
                erase(event, pos);
                if (!eraseStep.marks.isEmpty()) {
                    history.add(eraseStep);
                }
                eraseStep = null;
                callback.setMarkStatus(initStatus);
                break;
            case MODE_DRAG_TEXT:
            case MODE_DRAG_WRITING:
                if (moved) {
                    listener.onMarkEdit(event);
                    listener.onDragEnd(event);
                } else {
                    listener.onDragCancel();
                    listener.onMarkEdit(event);
                    if (mode == MODE_DRAG_TEXT) {
                        editingText = (TextMark) selected;
                        listener.onTextEdit(editingText.getText());
                    } else {
                        WritingWordGroup group = writingEditor.getSelected();
                        // Hidden on the page while its lines are being edited.
                        group.setSelected(true);
                        listener.onWritingEdit(group);
                    }
                }
                callback.setMarkStatus(initStatus);
                break;
            case MODE_SCALE:
                listener.onDragCancel();
                callback.setMarkStatus(initStatus);
                break;
            case MODE_FLIP:
                float dx = event.getX() - downView.x;
                float dy = event.getY() - downView.y;
                if (Math.abs(dx) > 3 * TouchEditor.DRAG_THRESHOLD && Math.abs(dx) > Math.abs(dy)) {
                    listener.onFlipEvent(dx < 0 ? 1 : 2);
                }
                break;
            default:
                break;
        }
        endGesture();
    }

    private void endGesture() {
        mode = MODE_NONE;
        eraseStep = null;
    }

    /** Deletes the strokes under the eraser; the first hit of a gesture marks the page as changed. */
    private void erase(MotionEvent event, PointF pos) {
        float tolerance = ERASE_TOLERANCE / mapper.getScale();
        for (PathMark path : paths) {
            if (!path.isDeleted() && path.isNear(pos, tolerance)) {
                path.setDeleted(true);
                if (eraseStep.marks.isEmpty()) {
                    listener.onMarkEdit(event);
                }
                eraseStep.marks.add(path);
            }
        }
    }

    /** The topmost text mark under the point. */
    private TextMark textAt(PointF pos) {
        for (int i = texts.size() - 1; i >= 0; i--) {
            TextMark text = texts.get(i);
            if (!text.isDeleted() && text.getBounds().contains(pos.x, pos.y)) {
                return text;
            }
        }
        return null;
    }

    /** Removes a mark that was never uploaded; one already uploaded is flagged deleted instead. */
    private void dropMark(Object mark) {
        if (mark instanceof PathMark && !((PathMark) mark).isSaved()) {
            paths.remove(mark);
        } else if (mark instanceof TextMark && ((TextMark) mark).isUnsaved()) {
            texts.remove(mark);
        } else if (mark instanceof WritingWordGroup && ((WritingWordGroup) mark).isUnsaved()) {
            writings.remove(mark);
        } else {
            setDeleted(mark, true);
        }
    }

    private static void setDeleted(Object mark, boolean deleted) {
        if (mark instanceof PathMark) {
            ((PathMark) mark).setDeleted(deleted);
        } else if (mark instanceof TextMark) {
            ((TextMark) mark).setDeleted(deleted);
        } else if (mark instanceof WritingWordGroup) {
            ((WritingWordGroup) mark).setDeleted(deleted);
        }
    }

    /** The handwriting editor works on the groups of the page that are not deleted. */
    private void refreshWritings() {
        writingEditor.setGroups(visible(writings));
    }

    private static List<WritingWordGroup> visible(List<WritingWordGroup> groups) {
        List<WritingWordGroup> list = new LinkedList<>();
        if (groups != null) {
            for (WritingWordGroup group : groups) {
                if (!group.isDeleted()) {
                    list.add(group);
                }
            }
        }
        return list;
    }

    private static RectF union(RectF bounds, RectF more) {
        if (bounds == null) {
            return new RectF(more);
        }
        bounds.union(more);
        return bounds;
    }

    /** One undoable step: marks that were added, or marks that were deleted. */
    private static class Step {
        final boolean added;
        final List<Object> marks = new ArrayList<>();

        Step(boolean added, Object... marks) {
            this.added = added;
            for (Object mark : marks) {
                this.marks.add(mark);
            }
        }
    }
}
