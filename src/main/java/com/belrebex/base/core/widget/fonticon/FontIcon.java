package com.belrebex.base.core.widget.fonticon;

import android.content.Context;
import android.graphics.Typeface;
import android.support.v7.widget.AppCompatTextView;
import android.util.AttributeSet;

/**
 * A glyph of the app's icon font; the text is the glyph's code (the icon_font_* strings).
 * The font is read once from assets/iconfont.ttf; without it the system font is used.
 */
public class FontIcon extends AppCompatTextView {

    private static final String FONT_ASSET = "iconfont.ttf";

    private static Typeface iconTypeface;
    private static boolean iconTypefaceLoaded;

    public FontIcon(Context context) {
        this(context, null);
    }

    public FontIcon(Context context, AttributeSet attrs) {
        this(context, attrs, android.R.attr.textViewStyle);
    }

    public FontIcon(Context context, AttributeSet attrs, int defStyleAttr) {
        super(context, attrs, defStyleAttr);
        Typeface typeface = iconTypeface(context);
        if (typeface != null) {
            setTypeface(typeface);
        }
    }

    static synchronized Typeface iconTypeface(Context context) {
        if (!iconTypefaceLoaded) {
            iconTypefaceLoaded = true;
            try {
                iconTypeface = Typeface.createFromAsset(context.getAssets(), FONT_ASSET);
            } catch (RuntimeException e) {
                iconTypeface = null;
            }
        }
        return iconTypeface;
    }
}
