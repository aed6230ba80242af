/*
 * Finds a MIME type from a file name's extension using Android's MimeTypeMap, falling back to
 * application/octet-stream.
 */
package com.belrebex.component.util;

import android.webkit.MimeTypeMap;

import java.util.Locale;

public final class MimeUtils {

    private static final String DEFAULT_TYPE = "application/octet-stream";

    private MimeUtils() {
    }

    /**
     * The MIME type of a file by its extension; unknown or none gives application/octet-stream.
     */
    public static String getMimeType(String path) {
        if (path == null) {
            return DEFAULT_TYPE;
        }
        // Folder names are cut off first, so for "/a.b/file" no extension is found and the default
        // is returned.
        String name = path.substring(path.lastIndexOf('/') + 1);
        int dot = name.lastIndexOf('.');
        if (dot < 0) {
            return DEFAULT_TYPE;
        }
        // Lower-casing makes "PHOTO.JPG" and "photo.jpg" look up the same extension.
        String type = MimeTypeMap.getSingleton().getMimeTypeFromExtension(name.substring(dot + 1).toLowerCase(Locale.ROOT));
        return type == null ? DEFAULT_TYPE : type;
    }
}
