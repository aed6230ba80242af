package com.belrebex.qoffice.biz.im.bean;

/**
 * One cell of the chat "+" panel: its icon (also the tag the click listener receives) and title.
 */
public class ChatSelectItem {
    public int iconResId;
    public String title;

    public ChatSelectItem(int iconResId, String title) {
        this.iconResId = iconResId;
        this.title = title;
    }
}
