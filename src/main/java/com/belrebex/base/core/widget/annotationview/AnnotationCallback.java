package com.belrebex.base.core.widget.annotationview;

/**
 * The host's state that the AnnotationView reads: the mark status (1 draw, 2 browse and swipe, 3
 * eraser; 4 and 5 during an edit or a drag) and whether pen strokes are allowed now.
 */
public interface AnnotationCallback {

    int getMarkStatus();

    /** Puts back the status a gesture started with, once the gesture is over. */
    void setMarkStatus(int initStatus);

    boolean isDrawEnabled();
}
