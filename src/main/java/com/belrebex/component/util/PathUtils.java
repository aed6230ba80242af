package com.belrebex.component.util;

import android.content.Context;

import java.io.File;

public final class PathUtils {

    private PathUtils() {
    }

    /**
     * The app's own folder on external storage, or its internal files folder when there is none.
     */
    public static String getRootPath(Context context) {
        File dir = context.getExternalFilesDir(null);
        if (dir == null) {
            dir = context.getFilesDir();
        }
        return dir.getAbsolutePath();
    }
}
