package com.belrebex.base.core.widget.annotationview;

import android.view.MotionEvent;

import com.belrebex.base.core.widget.annotationview.writing.WritingWordGroup;

/**
 * What the AnnotationView reports to its host while the user works on the page.
 */
public interface AnnotationListener {

    /** A pen stroke starts. */
    void onDrawStart(MotionEvent motionEvent);

    /** A mark is changed in place (erased, moved, scaled, opened for editing). */
    void onMarkEdit(MotionEvent motionEvent);

    /** A finger went down on a text or handwriting mark; moves and the end follow. */
    void onDragStart(MotionEvent motionEvent);

    void onDragMove(MotionEvent motionEvent);

    /** The dragged mark was let go after moving. */
    void onDragEnd(MotionEvent motionEvent);

    /** The finger went up without moving the mark (a tap), or the gesture was cancelled. */
    void onDragCancel();

    /** The page's place in the view: its edges and its offset from the view's corner. */
    void onPageLayout(int left, int top, int right, int bottom, float offsetX, float offsetY);

    /** A text mark was tapped: its text goes to the input box for editing. */
    void onTextEdit(String s);

    /** The text being edited was changed by the view (cleared when the edit ends). */
    void onTextUpdate(String s);

    /** A handwriting mark was tapped: its lines are to be edited. */
    void onWritingEdit(WritingWordGroup group);

    /** A swipe while drawing is off: 1 the next page, 2 the previous one. */
    void onFlipEvent(int direction);
}
