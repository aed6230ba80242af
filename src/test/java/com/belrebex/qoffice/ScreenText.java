/*
 * Walks a view tree depth-first and turns it into text, one line per shown text. EditText contents
 * are put in brackets, and an empty TextView with a hint shows the hint in brackets. A view that
 * is not VISIBLE is skipped along with all its children.
 */
package com.belrebex.qoffice;

import android.view.View;
import android.view.ViewGroup;
import android.widget.EditText;
import android.widget.TextView;

/**
 * What a screen shows a person: the visible texts and hints of its views, in layout order.
 */
public final class ScreenText {

    private ScreenText() {
    }

    public static String of(View root) {
        StringBuilder out = new StringBuilder();
        collect(root, out);
        return out.toString();
    }

    private static void collect(View view, StringBuilder out) {
        // Returning here prunes the whole subtree, since the children of an invisible or gone
        // group are not shown either.
        if (view.getVisibility() != View.VISIBLE) {
            return;
        }
        if (view instanceof TextView) {
            TextView textView = (TextView) view;
            CharSequence text = textView.getText();
            if (text != null && text.length() > 0) {
                out.append(view instanceof EditText ? "[" + text + "]" : text).append('\n');
            } else if (textView.getHint() != null) {
                out.append('[').append(textView.getHint()).append("]\n");
            }
        }
        if (view instanceof ViewGroup) {
            ViewGroup group = (ViewGroup) view;
            for (int i = 0; i < group.getChildCount(); i++) {
                collect(group.getChildAt(i), out);
            }
        }
    }
}
