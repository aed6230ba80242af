/*
 * Extends an EditText with one internal TextWatcher that, after every edit, rewrites the whole
 * text as grouped digits and puts the cursor back after the same number of digits. The formatting
 * flag marks that rewrite, so the nested callbacks it triggers skip both formatting and
 * forwarding. The single outside watcher set by setTextWatcher is only called from the internal
 * one.
 */
package com.belrebex.component.widget.textview;

import android.content.Context;
import android.support.v7.widget.AppCompatEditText;
import android.text.Editable;
import android.text.InputType;
import android.text.TextWatcher;
import android.util.AttributeSet;

/**
 * Mobile number input shown as "138 1234 5678": digits only, at most 11, a space after the 3rd
 * and the 7th digit. {@link #getPhoneNumber()} gives the digits without spaces.
 */
public class PhoneEditText extends AppCompatEditText {

    private static final int MAX_DIGITS = 11;

    private TextWatcher textWatcher;
    /**
     * True only while format replaces the text; it keeps the replace from re-entering format.
     */
    private boolean formatting;

    public PhoneEditText(Context context) {
        this(context, null);
    }

    public PhoneEditText(Context context, AttributeSet attrs) {
        this(context, attrs, android.R.attr.editTextStyle);
    }

    public PhoneEditText(Context context, AttributeSet attrs, int defStyleAttr) {
        super(context, attrs, defStyleAttr);
        setInputType(InputType.TYPE_CLASS_PHONE);
        addTextChangedListener(new TextWatcher() {
            @Override
            public void beforeTextChanged(CharSequence s, int start, int count, int after) {
                if (!formatting && textWatcher != null) {
                    textWatcher.beforeTextChanged(s, start, count, after);
                }
            }

            @Override
            public void onTextChanged(CharSequence s, int start, int before, int count) {
                if (!formatting && textWatcher != null) {
                    textWatcher.onTextChanged(s, start, before, count);
                }
            }

            @Override
            public void afterTextChanged(Editable s) {
                if (formatting) {
                    return;
                }
                format(s);
                if (textWatcher != null) {
                    textWatcher.afterTextChanged(s);
                }
            }
        });
    }

    /**
     * The one outside watcher. It sees each edit once, after the text has been formatted.
     */
    public void setTextWatcher(TextWatcher watcher) {
        this.textWatcher = watcher;
    }

    public String getPhoneNumber() {
        Editable text = getText();
        return text == null ? "" : digitsOf(text, text.length());
    }

    /**
     * Puts a space before the 4th and 8th characters, e.g. "1381" becomes "138 1"; the capacity
     * leaves room for the two spaces.
     */
    static String spaced(CharSequence digits) {
        StringBuilder sb = new StringBuilder(digits.length() + 2);
        for (int i = 0; i < digits.length(); i++) {
            if (i == 3 || i == 7) {
                sb.append(' ');
            }
            sb.append(digits.charAt(i));
        }
        return sb.toString();
    }

    private void format(Editable s) {
        String digits = digitsOf(s, s.length());
        if (digits.length() > MAX_DIGITS) {
            digits = digits.substring(0, MAX_DIGITS);
        }
        String formatted = spaced(digits);
        // Returning when the text already has this form keeps the cursor from being moved by edits
        // that need no change.
        if (formatted.contentEquals(s)) {
            return;
        }
        int cursor = getSelectionEnd();
        // Counts the digits left of the cursor, capped at the digits kept; with no selection (-1)
        // the cursor goes to the end.
        int digitsBeforeCursor = cursor < 0 ? digits.length()
                : Math.min(digitsOf(s, Math.min(cursor, s.length())).length(), digits.length());
        formatting = true;
        s.replace(0, s.length(), formatted);
        formatting = false;
        int position = 0;
        // Walks the new text until that many digits are passed, e.g. typing "5" after "138 1234"
        // gives "138 1234 5" with 8 digits before the cursor, so the cursor lands at 10.
        for (int seen = 0; position < formatted.length() && seen < digitsBeforeCursor; position++) {
            if (formatted.charAt(position) != ' ') {
                seen++;
            }
        }
        setSelection(position);
    }

    /**
     * Keeps only the digits among the first end characters; spaces and every other character are
     * dropped.
     */
    private static String digitsOf(CharSequence s, int end) {
        StringBuilder sb = new StringBuilder(end);
        for (int i = 0; i < end; i++) {
            char c = s.charAt(i);
            if (c >= '0' && c <= '9') {
                sb.append(c);
            }
        }
        return sb.toString();
    }
}
