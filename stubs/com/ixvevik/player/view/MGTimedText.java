/*
 * Stand-in for the vendor player engine com.ixvevik.player (served by no registry): a subtitle
 * cue.
 */
package com.ixvevik.player.view;

public class MGTimedText {
    private final String text;

    public MGTimedText(String text) {
        this.text = text;
    }

    public String getText() {
        return text;
    }
}
