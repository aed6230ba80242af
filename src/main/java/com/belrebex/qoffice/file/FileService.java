package com.belrebex.qoffice.file;

import android.graphics.Bitmap;

import com.belrebex.base.core.util.DataCallback;
import com.belrebex.protocol.emailshare.EmailInfo;

import io.reactivex.Observable;

/**
 * Files on the file server (AppUrlConfig.FILE_SERVER_URL): uploads (files, pictures, the avatar),
 * downloads with a digest check, and sharing by e-mail. Callbacks run on the main thread.
 */
public interface FileService {

    /** Uploads the file at fileUrl (a local path); the callback gets the file's address. */
    void uploadFile(String fileUrl, boolean needMedium, DataCallback<String> callback);

    Observable<String> uploadFileObservable(String fileUrl, boolean needMedium);

    /** Uploads the picture as the user's avatar; emits its address. */
    Observable<String> uploadBitmapObservable(Bitmap bitmap);

    /** Uploads the picture as a file; emits its address. */
    Observable<String> uploadBitmapFileObservable(Bitmap bitmap, boolean needMedium);

    void uploadFileAuthenticated(String uploadUrl, String fileUrl, boolean synchronous, DataCallback<String> callback);

    /** Downloads the file into fileFolder; the callback gets the local path. */
    void downloadFile(String fileUrl, String fileFolder, DataCallback<String> callback);

    void uploadAvatar(String filePath, DataCallback<Void> callback);

    void deleteAvatar(DataCallback<Void> callback);

    /** Whether the file on the server has the digest. */
    void checkFileDigest(String fileUrl, String digest, DataCallback<Boolean> callback);

    /** Sends a file of the file server by e-mail; emits the id of the mail. */
    Observable shareByEmail(EmailInfo emailInfo);
}
