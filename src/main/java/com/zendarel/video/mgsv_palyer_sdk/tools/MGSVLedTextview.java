package com.zendarel.video.mgsv_palyer_sdk.tools;

import android.content.Context;
import android.graphics.Typeface;
import android.util.AttributeSet;
import android.widget.TextView;

/**
 * Countdown digits of the video ad, drawn in a monospace face so the width does not jump.
 */
public class MGSVLedTextview extends TextView {
    public MGSVLedTextview(Context context) {
        super(context);
        init();
    }

    public MGSVLedTextview(Context context, AttributeSet attrs) {
        super(context, attrs);
        init();
    }

    public MGSVLedTextview(Context context, AttributeSet attrs, int defStyleAttr) {
        super(context, attrs, defStyleAttr);
        init();
    }

    private void init() {
        setTypeface(Typeface.MONOSPACE);
    }
}
