package com.belrebex.qoffice;

import android.view.View;

import butterknife.internal.DebouncingOnClickListener;

import org.robolectric.annotation.Implementation;
import org.robolectric.annotation.Implements;
import org.robolectric.annotation.RealObject;

/**
 * ButterKnife drops a tap until the main looper has run after the previous one, in a static flag that outlives
 * a test whose looper never ran again. Taps in tests come one at a time, as a person's do: each one is taken.
 */
@Implements(DebouncingOnClickListener.class)
public class ShadowDebouncingOnClickListener {

    @RealObject
    private DebouncingOnClickListener realListener;

    @Implementation
    public void onClick(View view) {
        realListener.doClick(view);
    }
}
