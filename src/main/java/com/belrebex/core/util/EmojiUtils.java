package com.belrebex.core.util;

import android.content.Context;
import android.graphics.drawable.Drawable;
import android.text.Editable;
import android.text.SpannableString;
import android.text.Spanned;
import android.text.TextUtils;
import android.text.style.ImageSpan;
import android.widget.EditText;

import java.util.HashMap;
import java.util.Map;
import java.util.regex.Matcher;
import java.util.regex.Pattern;

/**
 * Shows the smiley texts of a message ("[微笑]") as their pictures, and puts smileys into the input.
 * emojiResIds are the smileys of the pop-up emoji panel; emojiIdMap gives each picture its emoji id
 * (its place, from 1).
 */
public class EmojiUtils {

    public static final int[] emojiResIds = SmileUtils.smileIds;
    public static final Map<Integer, Integer> emojiIdMap = new HashMap<>();

    private static final Pattern SMILE = Pattern.compile("\\[[^\\[\\]]{1,8}\\]");

    static {
        for (int i = 0; i < emojiResIds.length; i++) {
            emojiIdMap.put(emojiResIds[i], i + 1);
        }
    }

    /** The text with its smileys drawn at the size of 20dp text. */
    public static CharSequence getSmileText(Context context, String text) {
        return parseEmoji(context, text, (int) (20 * context.getResources().getDisplayMetrics().density));
    }

    /** The text with each known smiley text drawn as its picture, size pixels square. */
    public static CharSequence parseEmoji(Context context, String text, int size) {
        if (TextUtils.isEmpty(text)) {
            return "";
        }
        SpannableString spannable = new SpannableString(text);
        Matcher matcher = SMILE.matcher(text);
        while (matcher.find()) {
            Integer resId = SmileUtils.pictures.get(matcher.group());
            if (resId != null) {
                Drawable drawable = context.getResources().getDrawable(resId);
                drawable.setBounds(0, 0, size, size);
                spannable.setSpan(new ImageSpan(drawable), matcher.start(), matcher.end(), Spanned.SPAN_EXCLUSIVE_EXCLUSIVE);
            }
        }
        return spannable;
    }

    /** Puts the smiley text at the cursor of the input (replacing a selection), drawn as its picture. */
    public static void insertSmile(String text, EditText editText) {
        Editable editable = editText.getText();
        int start = Math.max(0, editText.getSelectionStart());
        int end = Math.max(0, editText.getSelectionEnd());
        editable.replace(Math.min(start, end), Math.max(start, end),
                parseEmoji(editText.getContext(), text, (int) editText.getTextSize()));
    }
}
