package com.belrebex.component.util;

import android.graphics.Bitmap;
import android.util.Base64;

import java.io.ByteArrayOutputStream;

public final class BitmapUtils {

    private BitmapUtils() {
    }

    /**
     * PNG bytes of the bitmap; with recycle the bitmap is freed afterwards.
     */
    public static byte[] toByteArray(Bitmap bitmap, boolean recycle) {
        return toByteArray(bitmap, Bitmap.CompressFormat.PNG, recycle);
    }

    /**
     * The bitmap's bytes in the format at quality 100; with recycle the bitmap is freed afterwards.
     */
    public static byte[] toByteArray(Bitmap bitmap, Bitmap.CompressFormat format, boolean recycle) {
        ByteArrayOutputStream out = new ByteArrayOutputStream();
        bitmap.compress(format, 100, out);
        if (recycle) {
            bitmap.recycle();
        }
        return out.toByteArray();
    }

    public static String toBase64(Bitmap bitmap) {
        return Base64.encodeToString(toByteArray(bitmap, false), Base64.NO_WRAP);
    }
}
