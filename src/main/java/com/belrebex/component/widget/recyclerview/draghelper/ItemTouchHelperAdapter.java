package com.belrebex.component.widget.recyclerview.draghelper;

/**
 * An adapter whose rows can be dragged to another place or swiped away.
 */
public interface ItemTouchHelperAdapter {

    /**
     * A row was dragged from one position to another; returns whether it moved.
     */
    boolean onItemMove(int fromPosition, int toPosition);

    void onItemDismiss(int position);
}
