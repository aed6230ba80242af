/*
 * Uploads local files and in-memory bitmaps to a file server, downloads a file into a folder,
 * uploads and deletes the avatar, checks a file digest and shares by email. Callback methods run
 * the blocking OkHttp work on BackgroundExecutor and post each result to the UI thread through
 * DataCallback. Observable methods do the same work inside subscribe, on whatever thread the
 * subscriber uses, and only after isThereInternetConnection returns true. Upload URLs join
 * AppUrlConfig.FILE_SERVER_URL, an endpoint path and the session's URL params. postFile and
 * postBitmap return the server's "fileUrl" value, or an empty string on any failure, and callers
 * turn that empty string into an error. The class keeps no fields, and each request builds its own
 * OkHttpClient.
 */
package com.belrebex.qoffice.file.upload;

import android.graphics.Bitmap;
import android.text.TextUtils;

import com.belrebex.base.component.aace.holder.ValueHolder;
import com.belrebex.base.core.BaseService;
import com.belrebex.base.core.util.DataCallback;
import com.belrebex.base.core.exception.AceException;
import com.belrebex.component.thread.pool.BackgroundExecutor;
import com.belrebex.component.util.FileNames;
import com.belrebex.component.util.MimeUtils;
import com.belrebex.component.utils.UiThreadUtils;
import com.belrebex.core.util.CoreUtils;
import com.belrebex.protocol.emailshare.EmailInfo;
import com.belrebex.protocol.emailshare.EmailShareClient;
import com.belrebex.qoffice.YbApplication;
import com.belrebex.qoffice.biz.login.data.UserSession;
import com.belrebex.qoffice.file.FileService;
import com.belrebex.uban.AppUrlConfig;
import com.belrebex.ysx.R;

import io.reactivex.Observable;
import io.reactivex.ObservableEmitter;
import io.reactivex.ObservableOnSubscribe;

import java.io.ByteArrayOutputStream;
import java.io.File;
import java.io.InputStream;
import java.io.RandomAccessFile;
import java.util.concurrent.TimeUnit;

import okhttp3.Call;
import okhttp3.MediaType;
import okhttp3.OkHttpClient;
import okhttp3.Request;
import okhttp3.RequestBody;
import okhttp3.Response;
import okhttp3.ResponseBody;
import okhttp3.internal.framed.ErrorCode;
import okhttp3.internal.framed.StreamResetException;

import org.json.JSONObject;

/**
 * Stateless FileService on BaseService; BaseService supplies isThereInternetConnection, which
 * gates the Observable methods.
 */
public class FileUploader extends BaseService implements FileService {
    /**
     * Uploads the file at fileUrl (a local path) on a background thread, then reports the server's
     * "fileUrl" or error code 1 on the UI thread.
     */
    @Override
    public void uploadFile(final String fileUrl, boolean needMedium, final DataCallback<String> callback) {
        // When needMedium is true the query gains "&imageSizeType=2"; otherwise nothing is added,
        // so the URL is the plain upload endpoint plus the session params.
        String params = needMedium ? "&imageSizeType=2" : "";
        final String url = AppUrlConfig.FILE_SERVER_URL + "sfs/upload/file" + UserSession.getInstance().getUrlParams() + params;
        BackgroundExecutor.execute(new Runnable() {
            @Override
            public void run() {
                // Blocks this background thread for the whole upload; an empty result means the
                // upload failed.
                final String fileId = postFile(fileUrl, url);
                UiThreadUtils.runOnUiThread(new Runnable() {
                    @Override
                    public void run() {
                        // postFile returns "" for every failure, so an empty id is the only error
                        // signal here and is reported as code 1 with the disk_upload_error text.
                        if (!TextUtils.isEmpty(fileId)) {
                            callback.onDataReceived(fileId);
                        } else {
                            callback.onException(1, YbApplication.getInstance().getString(R.string.disk_upload_error));
                        }
                    }
                });

            }
        });

    }


    /**
     * Sends the file at pathName as the raw POST body and returns the "fileUrl" field of the JSON
     * reply; every failure path returns "".
     */
    private String postFile(String pathName, String url) {
        // The content type comes from MimeUtils for this path, so the server sees the file's own
        // type, not a multipart wrapper.
        MediaType mediaType = MediaType.parse((MimeUtils.getMimeType(pathName)));
        // The body is built from the File, so the bytes are read from disk while the request is
        // written, not loaded into memory first.
        final RequestBody requestBody = RequestBody.create(mediaType, new File(pathName));
        final Request request = new Request.Builder().url(url).post(requestBody).build();
        // A fresh client with 1800-second (30-minute) connect, read and write timeouts, so large
        // uploads on slow links are not cut off by OkHttp's shorter defaults.
        Call call = new OkHttpClient.Builder().connectTimeout(1800, TimeUnit.SECONDS).readTimeout(1800, TimeUnit.SECONDS).writeTimeout(1800, TimeUnit.SECONDS).build().newCall(request);
        try {
            // Synchronous call; it must not run on the UI thread, which is why every caller runs
            // it on BackgroundExecutor or inside an Observable.
            final Response response = call.execute();
            if (response.isSuccessful()) {
                try {
                    final ResponseBody responseBody = response.body();
                    String content = new String(responseBody.bytes(), "utf-8");
                    JSONObject jsonObject = new JSONObject(content);
                    // getString throws if the key is absent; the inner catch then lets the method
                    // fall through to "". For a reply of {"fileUrl":"abc"} the method returns
                    // "abc".
                    String fileId = jsonObject.getString("fileUrl");
                    return fileId;
                } catch (Exception e) {
                    e.printStackTrace();
                }
            }
            // Reached only when the status is not successful or when reading or parsing the reply
            // threw.
            response.body().close();
        } catch (Exception e) {
            e.printStackTrace();
        }
        return "";
    }

    /**
     * Same request and reply handling as postFile, but the body is the bitmap encoded as PNG in
     * memory.
     */
    private String postBitmap(Bitmap bitmap, String url) {
        final ByteArrayOutputStream stream = new ByteArrayOutputStream();
        // PNG is lossless, so the quality value 100 has no effect on the output; the whole encoded
        // image is held in the stream before sending.
        bitmap.compress(Bitmap.CompressFormat.PNG, 100, stream);
        MediaType mediaType = MediaType.parse("image/png");
        final RequestBody requestBody = RequestBody.create(mediaType, stream.toByteArray());
        final Request request = new Request.Builder().url(url).post(requestBody).build();
        Call call = new OkHttpClient.Builder().connectTimeout(1800, TimeUnit.SECONDS).readTimeout(1800, TimeUnit.SECONDS).writeTimeout(1800, TimeUnit.SECONDS).build().newCall(request);
        try {
            final Response response = call.execute();
            if (response.isSuccessful()) {
                try {
                    final ResponseBody responseBody = response.body();
                    String content = new String(responseBody.bytes(), "utf-8");
                    JSONObject jsonObject = new JSONObject(content);
                    return jsonObject.getString("fileUrl");
                } catch (Exception e) {
                    e.printStackTrace();
                }
            }
            response.body().close();
        } catch (Exception e) {
            e.printStackTrace();
        }
        return "";
    }

    /**
     * Cold Observable: each subscription uploads again and emits one file id, then completes, or
     * emits an AceException.
     */
    @Override
    public Observable<String> uploadFileObservable(final String fileUrl, final boolean needMedium) {
        return Observable.create(new ObservableOnSubscribe<String>() {
            @Override
            public void subscribe(ObservableEmitter<String> e) throws Exception {

                // If this check returns false, this method emits nothing itself.
                if (isThereInternetConnection(e)) {
                    String params = needMedium ? "&imageSizeType=2" : "";
                    String url1 = AppUrlConfig.FILE_SERVER_URL + "sfs/upload/file" + UserSession.getInstance().getUrlParams() + params;
                    // Runs postFile on the subscribing thread, so the caller must subscribe on a
                    // background scheduler.
                    String fileId = postFile(fileUrl, url1);
                    if (!TextUtils.isEmpty(fileId)) {
                        e.onNext(fileId);
                        e.onComplete();
                    } else {
                        e.onError(new AceException(YbApplication.getInstance().getString(R.string.disk_upload_error)));
                    }

                }

            }
        });
    }

    /**
     * Uploads the bitmap to the avatar endpoint; unlike the file uploads, no size parameter is
     * ever added.
     */
    @Override
    public Observable<String> uploadBitmapObservable(final Bitmap bitmap) {
        return Observable.create(new ObservableOnSubscribe<String>() {
            @Override
            public void subscribe(ObservableEmitter<String> e) throws Exception {
                if (isThereInternetConnection(e)) {
                    String url1 = AppUrlConfig.FILE_SERVER_URL + "sfs/upload/avatar" + UserSession.getInstance().getUrlParams();
                    String filePath = postBitmap(bitmap, url1);
                    if (!TextUtils.isEmpty(filePath)) {
                        e.onNext(filePath);
                        e.onComplete();
                    } else {
                        e.onError(new AceException(YbApplication.getInstance().getString(R.string.disk_upload_error)));
                    }

                }
            }
        });
    }

    /**
     * Bitmap counterpart of uploadFileObservable: it posts the PNG bytes to the file endpoint and
     * uses the same needMedium parameter.
     */
    @Override
    public Observable<String> uploadBitmapFileObservable(final Bitmap bitmap, final boolean needMedium) {
        return Observable.create(new ObservableOnSubscribe<String>() {
            @Override
            public void subscribe(ObservableEmitter<String> e) throws Exception {
                if (isThereInternetConnection(e)) {
                    String params = needMedium ? "&imageSizeType=2" : "";
                    String url1 = AppUrlConfig.FILE_SERVER_URL + "sfs/upload/file" + UserSession.getInstance().getUrlParams() + params;
                    String filePath = postBitmap(bitmap, url1);
                    if (!TextUtils.isEmpty(filePath)) {
                        e.onNext(filePath);
                        e.onComplete();
                    } else {
                        e.onError(new AceException(YbApplication.getInstance().getString(R.string.disk_upload_error)));
                    }
                }
            }
        });
    }

    /**
     * Uploads to a caller-given endpoint, either on the calling thread or on BackgroundExecutor,
     * and reports on the UI thread the same way as uploadFile.
     */
    @Override
    public void uploadFileAuthenticated(String uploadUrl, final String fileUrl, boolean synchronous, final DataCallback<String> callback) {
        // Session params are appended only if uploadUrl has no '?': "/up" becomes "/up" plus the
        // params, but "/up?a=1" is used unchanged, without the session params.
        String url1 = !uploadUrl.contains("?") ? uploadUrl + UserSession.getInstance().getUrlParams() : uploadUrl;
        if (synchronous) {
            // uploads on the calling thread, only the result is posted to the UI thread
            final String fileId = postFile(fileUrl, url1);
            UiThreadUtils.runOnUiThread(new Runnable() {
                @Override
                public void run() {
                    if (!TextUtils.isEmpty(fileId)) {
                        callback.onDataReceived(fileId);
                    } else {
                        callback.onException(1, YbApplication.getInstance().getString(R.string.disk_upload_error));
                    }
                }
            });
        } else {
            // Final copy of url1 so the anonymous Runnable can capture it.
            final String finalUrl = url1;
            BackgroundExecutor.execute(new Runnable() {
                @Override
                public void run() {
                    final String fileId = postFile(fileUrl, finalUrl);
                    UiThreadUtils.runOnUiThread(new Runnable() {
                        @Override
                        public void run() {
                            if (!TextUtils.isEmpty(fileId)) {
                                callback.onDataReceived(fileId);
                            } else {
                                callback.onException(1, YbApplication.getInstance().getString(R.string.disk_upload_error));
                            }
                        }
                    });
                }
            });
        }

    }

    /**
     * Downloads fileUrl into fileFolder on a background thread and reports the absolute path, or
     * code 0 with a fixed failure message; a null callback is allowed.
     */
    @Override
    public void downloadFile(final String fileUrl, final String fileFolder, final DataCallback<String> callback) {
        // The request goes to the URL that CoreUtils derives from fileUrl, not to fileUrl itself.
        final String url = CoreUtils.getDownloadUrl(fileUrl);
        BackgroundExecutor.execute(new Runnable() {
            @Override
            public void run() {
                final Request request = new Request.Builder().url(url).build();
                Call call = new OkHttpClient.Builder().build().newCall(request);
                Response response = null;
                byte[] buf = new byte[2048];
                int len;
                InputStream is = null;
                RandomAccessFile file = null;
                File output = null;
                // The local name comes from fileUrl, so two URLs with the same file name write to
                // the same local file.
                String name = FileNames.getFileName(fileUrl);
                try {
                    response = call.execute();

                    if (response != null && response.isSuccessful()) {
                        output = new File(fileFolder, name);
                        // An existing file of the same name is deleted first, so the download
                        // replaces it.
                        if (output.exists()) {
                            output.delete();
                        }
                        // "rwd" mode makes every write go to storage synchronously, so the file
                        // content is on disk when the callback fires.
                        file = new RandomAccessFile(output, "rwd");
                        is = response.body().byteStream();

                        // Copies the body in 2048-byte chunks until read returns -1.
                        while ((len = is.read(buf)) != -1) {
                            if (call.isCanceled()) {
                                // A cancelled call aborts the copy; the exception is caught below
                                // and the failure callback fires.
                                throw new StreamResetException(ErrorCode.CANCEL);
                            }

                            file.write(buf, 0, len);
                        }

                        // Success is posted before the finally block closes the streams; the
                        // posted Runnable runs later on the UI thread.
                        if (callback != null) {
                            final File finalOutput = output;
                            UiThreadUtils.runOnUiThread(new Runnable() {
                                @Override
                                public void run() {
                                    callback.onDataReceived(finalOutput.getAbsolutePath());
                                }
                            });

                        }

                        // This return skips the failure callback below, but the finally block
                        // still closes the streams and the response.
                        return;
                    }
                } catch (Exception e) {

                } finally {
                    // Cleanup runs on every path; errors while closing are swallowed so they
                    // cannot replace the result already chosen.
                    try {
                        if (is != null) {
                            is.close();
                        }
                        if (file != null) {
                            file.close();
                        }
                        if (response != null) {
                            response.body().close();
                        }
                    } catch (Exception e) {
                    }
                }
                // Reached when the status was not successful or any step threw.
                UiThreadUtils.runOnUiThread(new Runnable() {
                    @Override
                    public void run() {
                        if (callback != null) {
                            callback.onException(0, "文件下载失败");
                        }
                    }
                });


            }
        });
    }

    /**
     * Posts the file at filePath to the avatar endpoint with the long upload timeouts.
     * handleResponse decides the result of a successful reply; notifyError handles the rest.
     */
    @Override
    public void uploadAvatar(final String filePath, final DataCallback<Void> callback) {
        BackgroundExecutor.execute(new Runnable() {
                    @Override
                    public void run() {
                        MediaType mediaType = MediaType.parse((MimeUtils.getMimeType(filePath)));
                        final RequestBody requestBody = RequestBody.create(mediaType, new File(filePath));
                        final Request request = new Request.Builder().url(AppUrlConfig.FILE_SERVER_URL + "sfs/upload/avatar" + UserSession.getInstance().getUrlParams()).post(requestBody).build();
                        Call call = new OkHttpClient.Builder().connectTimeout(1800, TimeUnit.SECONDS).readTimeout(1800, TimeUnit.SECONDS).writeTimeout(1800, TimeUnit.SECONDS).build().newCall(request);
                        Response response = null;
                        try {
                            response = call.execute();
                            if (response.isSuccessful()) {
                                handleResponse(response, callback);
                                return;
                            }
                        } catch (Throwable e) {
                            // ignore
                        }
                        // Runs for a failed status and for any throwable, including one thrown by
                        // handleResponse after a successful status.
                        notifyError(response, callback);
                    }
                }
        );
    }

    /**
     * Reports an error on the UI thread. If no response arrived (response is null), it uses code 0
     * and the server_error text. Otherwise it uses the HTTP code and reason phrase, so a 200 reply
     * whose body could not be handled arrives as code 200.
     */
    private void notifyError(Response response, final DataCallback callback) {
        String msg = YbApplication.getInstance().getString(com.belrebex.cmcc.R.string.server_error);
        int code = 0;
        if (response != null) {
            code = response.code();
            msg = response.message();
            // Closes the body so the connection is released when no reply was read.
            response.body().close();
        }
        final int finalCode = code;
        final String finalMsg = msg;
        UiThreadUtils.runOnUiThread(new Runnable() {
            @Override
            public void run() {
                if (callback != null) {
                    callback.onException(finalCode, finalMsg);
                }
            }
        });
    }

    /**
     * Reads the whole reply body as text. If it contains "200" anywhere, success is reported with
     * null. Otherwise the body is parsed as JSON and its "msg" is reported with code 0. For
     * example, {"code":500,"msg":"x"} gives onException(0, "x"). If parsing throws, the exception
     * goes to the caller, which then calls notifyError.
     */
    private void handleResponse(Response response, final DataCallback callback) throws Throwable {
        String content = response.body().string();
        if (content.contains("200")) {
            UiThreadUtils.runOnUiThread(new Runnable() {
                @Override
                public void run() {
                    if (callback != null) {
                        callback.onDataReceived(null);
                    }
                }
            });
        } else {
            // optString yields "" when "msg" is absent, so the callback may get an empty message.
            JSONObject json = new JSONObject(content);
            final String msg = json.optString("msg");
            UiThreadUtils.runOnUiThread(new Runnable() {
                @Override
                public void run() {
                    if (callback != null) {
                        callback.onException(0, msg);
                    }
                }
            });
        }
    }

    /**
     * Sends a DELETE to the avatar delete endpoint with default client timeouts; the reply goes
     * through the same handleResponse and notifyError path as uploadAvatar.
     */
    @Override
    public void deleteAvatar(final DataCallback<Void> callback) {
        BackgroundExecutor.execute(new Runnable() {
                    @Override
                    public void run() {
                        Response response = null;
                        Request.Builder builder = new Request.Builder();
                        try {
                            OkHttpClient okClient = new OkHttpClient();
                            response = okClient.newCall(builder.url(AppUrlConfig.FILE_SERVER_URL + "sfs/delete/avatar" + UserSession.getInstance().getUrlParams()).delete().build()).execute();
                            if (response.isSuccessful()) {
                                handleResponse(response, callback);
                                return;
                            }
                        } catch (Throwable e) {
                            // ignore
                        }
                        notifyError(response, callback);
                    }
                }
        );
    }

    /**
     * Sends a GET to fileUrl with the digest appended. It reports true when the reply body is
     * non-empty and false when it is empty; other failures go through notifyError.
     */
    @Override
    public void checkFileDigest(final String fileUrl, final String digest, final DataCallback<Boolean> callback) {
        BackgroundExecutor.execute(new Runnable() {
                    @Override
                    public void run() {
                        Response response = null;
                        Request.Builder builder = new Request.Builder();
                        try {
                            OkHttpClient okClient = new OkHttpClient();
                            // The digest is appended with '&', so fileUrl is expected to already
                            // contain a query string.
                            response = okClient.newCall(builder.url(fileUrl + "&digest=" + digest).get().build()).execute();
                            if (response.isSuccessful()) {
                                try {
                                    final byte[] data = response.body().bytes();
                                    // Only the body's length is checked, not its content: any
                                    // non-empty reply counts as a match.
                                    if (data != null && data.length > 0) {
                                        UiThreadUtils.runOnUiThread(new Runnable() {
                                            @Override
                                            public void run() {
                                                if (callback != null) {
                                                    callback.onDataReceived(true);
                                                }
                                            }
                                        });
                                    } else {
                                        UiThreadUtils.runOnUiThread(new Runnable() {
                                            @Override
                                            public void run() {
                                                if (callback != null) {
                                                    callback.onDataReceived(false);
                                                }
                                            }
                                        });
                                    }
                                    // Returns after posting either result, so notifyError below
                                    // runs only on failure.
                                    return;
                                } catch (Throwable e) {
                                }
                            }
                        } catch (Throwable e) {
                            // ignore
                        }
                        // Also reached when reading the body of a successful reply threw, in which
                        // case the HTTP code passed on is the success code.
                        notifyError(response, callback);
                    }
                }
        );
    }

    /**
     * Cold, untyped Observable that shares emailInfo through EmailShareClient on the subscribing
     * thread.
     */
    @Override
    public Observable shareByEmail(final EmailInfo emailInfo) {
        return Observable.create(new ObservableOnSubscribe<Object>() {
            @Override
            public void subscribe(ObservableEmitter<Object> e) throws Exception {
                if (isThereInternetConnection(e)) {
                    // Output holder that shareMailV613 fills with the value emitted on success.
                    ValueHolder fileId = new ValueHolder();
                    int rc = EmailShareClient.get().shareMailV613(emailInfo, fileId);
                    // A return code of 0 means success, and the value placed in the holder is
                    // emitted, and the share completes. Any other code is passed on inside AceException.
                    if (rc == 0) {
                        e.onNext(fileId.getValue());
                        e.onComplete();
                    } else {
                        e.onError(new AceException(rc));
                    }
                }
            }
        });
    }
}
