package com.belrebex.qoffice;

import android.content.Context;

import com.facebook.soloader.SoLoader;

import org.robolectric.annotation.Implementation;
import org.robolectric.annotation.Implements;

/**
 * Fresco's native-library loader on the JVM: there is no native library folder here (the
 * application's nativeLibraryDir is null under Robolectric), so init puts SoLoader in its test mode,
 * which loads nothing. Registered for every test in robolectric.properties.
 */
@Implements(SoLoader.class)
public class ShadowSoLoader {

    @Implementation
    protected static void init(Context context, int flags) {
        SoLoader.setInTestMode();
    }
}
