package com.belrebex.qoffice.file;

import android.graphics.Bitmap;

import com.belrebex.base.core.util.DataCallback;
import com.sankuai.waimai.router.Router;

import io.reactivex.Observable;

/**
 * The user's avatar on the file server: upload a picture or a built-in avatar, or go back to the
 * default one (the avatar drawn from the name), which removes the uploaded avatar.
 */
public class AvatarManager {

    private FileService fileService() {
        return Router.getService(FileService.class, "file");
    }

    public void uploadAvatar(String path, DataCallback<Void> callback) {
        fileService().uploadAvatar(path, callback);
    }

    /** Emits the address of the uploaded avatar, or "" when the upload failed. */
    public Observable<String> uploadAvatar(Bitmap bitmap) {
        return fileService().uploadBitmapObservable(bitmap).onErrorReturnItem("");
    }

    public void setDefaultAvatar(DataCallback<Void> callback) {
        fileService().deleteAvatar(callback);
    }
}
