package com.belrebex.qoffice.file;

import android.graphics.Bitmap;

import com.sankuai.waimai.router.Router;

import io.reactivex.Observable;

/**
 * Uploads of pictures that the screens make (e.g. the marks of a signed page), through the app's
 * FileService.
 */
public class UploadManager {

    /** Uploads the picture as a file; emits its address on the file server. */
    public Observable<String> uploadBitmap(Bitmap bitmap, boolean needMedium) {
        FileService fileService = Router.getService(FileService.class, "file");
        return fileService.uploadBitmapFileObservable(bitmap, needMedium);
    }
}
