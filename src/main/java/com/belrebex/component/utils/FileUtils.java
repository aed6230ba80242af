/*
 * Returns the documents folder, preferring the app's external storage. When that is unavailable it
 * uses a "file" folder under internal storage.
 */
package com.belrebex.component.utils;

import android.content.Context;

import java.io.File;

public final class FileUtils {

    private FileUtils() {
    }

    /**
     * The folder where downloaded documents are kept; made when missing.
     */
    public static String getFileDir(Context context) {
        // This is null when external storage is not available.
        File dir = context.getExternalFilesDir("file");
        if (dir == null) {
            dir = new File(context.getFilesDir(), "file");
        }
        if (!dir.exists()) {
            dir.mkdirs();
        }
        return dir.getAbsolutePath();
    }
}
