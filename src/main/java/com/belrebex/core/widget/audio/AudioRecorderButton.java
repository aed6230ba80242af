package com.belrebex.core.widget.audio;

import android.content.Context;
import android.support.v7.widget.AppCompatButton;
import android.util.AttributeSet;

/**
 * The hold-to-talk key of the chat input bar, shown in voice mode in place of the text field.
 */
public class AudioRecorderButton extends AppCompatButton {

    public AudioRecorderButton(Context context) {
        super(context);
    }

    public AudioRecorderButton(Context context, AttributeSet attrs) {
        super(context, attrs);
    }
}
