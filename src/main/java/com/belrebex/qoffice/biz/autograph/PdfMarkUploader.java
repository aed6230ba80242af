/*
 * Downloads PDF files into a local cache, and turns each page's annotations into a cropped image
 * that is uploaded along with where it sits on the page. downloadPdf wraps an asynchronous OkHttp
 * call in an Observable that emits the local file path, and reuses a file already saved under the
 * same hashed name. uploadPdfMarks walks the pages by index and has the AnnotationView draw path,
 * text and handwriting marks onto a page-sized bitmap. It then unions their bounds, crops and
 * uploads that area, and stores a MarkInfo with the relative box and the returned url. The
 * MarkInfo map is held by the DocumentMarkCallback under the given key and is changed in place, so
 * callers read results through that callback rather than the emitted value.
 */
package com.belrebex.qoffice.biz.autograph;

import android.content.Context;
import android.graphics.Bitmap;
import android.graphics.Canvas;
import android.graphics.RectF;
import android.text.TextUtils;
import android.util.Log;

import com.belrebex.base.core.util.AppUtils;
import com.belrebex.base.core.widget.annotationview.AnnotationView;
import com.belrebex.base.core.widget.annotationview.mark.path.PathMark;
import com.belrebex.base.core.widget.annotationview.text.TextMark;
import com.belrebex.base.core.widget.annotationview.writing.WritingWordGroup;
import com.belrebex.component.util.BitmapUtils;
import com.belrebex.component.util.CollectionUtils;
import com.belrebex.component.utils.FileUtils;
import com.belrebex.component.utils.HashUtils;
import com.belrebex.qoffice.app.AppHolder;
import com.belrebex.qoffice.biz.autograph.model.DocumentMarkCallback;
import com.belrebex.qoffice.biz.autograph.model.MarkInfo;
import com.belrebex.qoffice.biz.autograph.model.PageImgSize;

import io.reactivex.Observable;
import io.reactivex.ObservableEmitter;
import io.reactivex.ObservableOnSubscribe;

import java.io.BufferedInputStream;
import java.io.File;
import java.io.FileOutputStream;
import java.io.IOException;
import java.util.HashMap;
import java.util.LinkedList;
import java.util.List;
import java.util.Map;
import java.util.concurrent.TimeUnit;

import okhttp3.Call;
import okhttp3.Callback;
import okhttp3.OkHttpClient;
import okhttp3.Request;
import okhttp3.Response;
import okhttp3.ResponseBody;

public class PdfMarkUploader {

    /**
     * Shared by every download in this class; only the connect timeout is set, and other timeouts
     * keep OkHttp's defaults.
     */
    public static OkHttpClient httpClient;

    static {
        httpClient = new OkHttpClient.Builder()
                .connectTimeout(10, TimeUnit.SECONDS)
                .build();
    }


    /**
     * Each subscription repeats the cache check and, on a miss, starts a new download. It emits
     * one path and completes, or it errors. When a download is needed, signals arrive on OkHttp's
     * callback thread; on a cache hit they arrive on the subscribing thread.
     */
    public static Observable<String> downloadPdf(final String url, final Context context) {
        return Observable.create(new ObservableOnSubscribe<String>() {
            @Override
            public void subscribe(ObservableEmitter<String> emitter) throws Exception {
                downloadToFile(url, context, emitter);
            }
        });
    }

    /**
     * The file name is computed from the url alone, so a repeated url leads to the same path.
     */
    private static void downloadToFile(String url, Context context, ObservableEmitter incoming) throws Exception {
        final ObservableEmitter emitter = incoming;
        final String fileName = HashUtils.hash(url);
        final String path = FileUtils.getFileDir(context).concat(File.separator).concat(fileName).concat(".pdf");
        // On a cache hit it emits at once without a network call. Only existence is checked, so
        // any file at this path counts as finished, which is why a failed write deletes its file
        // below.
        if (new File(path).exists()) {
            emitter.onNext(path);
            emitter.onComplete();
            return;
        }

        Request request = new Request.Builder().url(url).build();
        httpClient.newCall(request).enqueue(new Callback() {
            @Override
            public void onResponse(Call call, Response response) throws IOException {
                ResponseBody body = null;
                BufferedInputStream is = null;
                FileOutputStream fos = null;
                try {
                    if (call.isCanceled()) {
                        emitter.onError(new IOException("Request Canceled"));
                        return;
                    }
                    if (response.isSuccessful()) {
                        body = response.body();
                        is = new BufferedInputStream(body.byteStream());
                        File file = new File(path);
                        fos = new FileOutputStream(file);
                        // Copies the body to disk in 8 KiB chunks, so the whole PDF is never held
                        // in memory.
                        final byte[] buffer = new byte[8 * 1024];
                        int len = 0;
                        while ((len = is.read(buffer)) != -1) {
                            fos.write(buffer, 0, len);
                            fos.flush();
                        }
                        is.close();
                        fos.close();
                        // The path is emitted only after both streams are closed, so subscribers
                        // get the complete file.
                        emitter.onNext(path);
                        emitter.onComplete();
                    } else {
                        // A non-2xx response is closed here because no body stream was opened, and
                        // nothing is written to disk.
                        response.close();
                        emitter.onError(new IOException("Request Failed"));
                    }
                } catch (Exception ex) {
                    // A set fos means the file may hold a partial write; deleting it keeps the
                    // next existence check from returning a truncated PDF.
                    if (fos != null) {
                        new File(path).delete();
                    }
                    emitter.onError(ex);
                } finally {
                    if (body != null) {
                        body.close();
                    }
                    if (is != null) {
                        is.close();
                    }
                    if (fos != null) {
                        fos.close();
                    }
                }
            }

            @Override
            public void onFailure(Call call, IOException e) {
                emitter.onError(e);
            }
        });
    }

    /**
     * Lists are indexed by page, with index 0 being page 1. Each list must be at least as long as
     * pdfPaths, which sets the page count. Drawing and the blocking uploads run on the subscribing
     * thread, and a single true is emitted once every page has been handled.
     */
    public static Observable<Boolean> uploadPdfMarks(final List<LinkedList<PathMark>> pdfPaths,
                                                     final List<PageImgSize> imgSizes,
                                                     final List<LinkedList<TextMark>> pdfWord,
                                                     final List<LinkedList<WritingWordGroup>> writings,
                                                     final AnnotationView pdfFragment,
                                                     final DocumentMarkCallback callback,
                                                     final String key) {

        return Observable.create(new ObservableOnSubscribe<Boolean>() {
            @Override
            public void subscribe(ObservableEmitter<Boolean> emitter) throws Exception {
                saveMarks(callback, key, pdfPaths, pdfWord, writings, imgSizes, pdfFragment, emitter);
            }
        });
    }

    private static void saveMarks(DocumentMarkCallback documentMarkCallback, String key, List<LinkedList<PathMark>> pdfPaths, List<LinkedList<TextMark>> pdfWord, List<LinkedList<WritingWordGroup>> pdfWords, List<PageImgSize> imgSizes, AnnotationView pdfFragment, ObservableEmitter<Boolean> emitter) throws Exception {

        Map<String, MarkInfo> markInfoMap;
        // Reuses the map stored for this key, or registers a new empty one, so marks stored under
        // other keys stay untouched.
        if (documentMarkCallback.getMarks().get(key) == null) {
            markInfoMap = new HashMap<>();
            documentMarkCallback.setPdfMarks(key, markInfoMap);
        } else {
            markInfoMap = documentMarkCallback.getMarks().get(key);
        }

        for (int i = 0; i < pdfPaths.size(); i++) {
            // Map keys are 1-based page numbers as strings, e.g. index 0 uses key "1".
            MarkInfo markInfo = markInfoMap.get(String.valueOf(i + 1));
            // A page that already has an uploaded url and is not flagged as marked is left alone;
            // every other page is redrawn and uploaded again.
            if (markInfo != null && !TextUtils.isEmpty(markInfo.getUrl()) && !markInfo.isMarked()) {
                continue;
            }

            LinkedList<PathMark> drawPaths = pdfPaths.get(i);
            LinkedList<TextMark> wordList = pdfWord.get(i);
            LinkedList<WritingWordGroup> writingWordsList = pdfWords.get(i);
            // A page with no marks of any kind loses its stored entry.
            if (drawPaths.isEmpty() && wordList.isEmpty() && writingWordsList.isEmpty()) {
                markInfoMap.remove(String.valueOf(i + 1));
                continue;
            }

            PageImgSize pageImgSize = imgSizes.get(i);
            // Without a page size nothing can be drawn, so the page is skipped and any existing
            // entry is kept.
            if (pageImgSize == null || pageImgSize.width == 0) {
                continue;
            }

            // The bitmap is page-sized, so the bounds that the drawers return are in page pixels.
            Bitmap bitmap = Bitmap.createBitmap(pageImgSize.width, pageImgSize.height, Bitmap.Config.ARGB_8888);
            Canvas pdfMarkCanvas = new Canvas(bitmap);

            RectF pathRectF = null;
            if (!drawPaths.isEmpty()) {
                pathRectF = pdfFragment.drawPaths(drawPaths, pdfMarkCanvas);
                if (pathRectF != null) {
                    pathRectF.right = pathRectF.right + AppUtils.dp2px(1);
                    Log.d("tag","#### uploadPdfMark pathRect:"+pathRectF);
                }
            }
            RectF textRectF = null;
            if (!wordList.isEmpty()) {
                textRectF = pdfFragment.drawTexts(wordList, pdfMarkCanvas);
                if (textRectF != null) {
                    // Text bounds grow by one pixel at right and bottom, e.g. (10,20,110,60)
                    // becomes (10,20,111,61); handwriting bounds are used as returned.
                    textRectF.right = textRectF.right + 1;
                    textRectF.bottom = textRectF.bottom + 1;
                    Log.d("tag","#### uploadPdfMark textRect:"+textRectF);
                }
            }
            RectF writingWordsRectF = null;
            if (!writingWordsList.isEmpty()) {
                writingWordsRectF = pdfFragment.drawWritingWords(writingWordsList, pdfMarkCanvas, pageImgSize.width, pageImgSize.height);
                Log.d("tag","#### uploadPdfMark writingWordsRect:"+writingWordsRectF);
            }

            // None of the drawers returned bounds, so the bitmap is freed and the page's entry is
            // dropped.
            if (pathRectF == null && textRectF == null && writingWordsRectF == null) {
                bitmap.recycle();
                markInfoMap.remove(String.valueOf(i + 1));
                continue;
            }
            // unionRect returns a new RectF, so the in-place clamping in toMarkInfo never changes
            // the per-type bounds.
            RectF uploadRectF = unionRect(unionRect(pathRectF, textRectF), writingWordsRectF);
            Log.d("tag","#### uploadPdfMark rectF:"+uploadRectF);
            // This must run before the crop. toMarkInfo clamps the box in place to the
            // page size, which keeps the crop inside the bitmap, e.g. right 1085 on width 1080
            // becomes 1080.
            markInfo = toMarkInfo(uploadRectF, pageImgSize.width, pageImgSize.height);

            // The entry is stored before the upload and gets its url only after the upload
            // returns. If the upload throws, the exception leaves subscribe and Observable.create
            // delivers it as onError, and the remaining pages are not processed.
            markInfoMap.put(String.valueOf(i + 1), markInfo);
            // The int casts truncate, e.g. left 10.7 and width 100.6 give x 10 and width 100.
            // Because the box was clamped, x plus width stays inside the bitmap.
            final Bitmap cutMarkBitmap = Bitmap.createBitmap(bitmap, (int) uploadRectF.left, (int) uploadRectF.top, (int) uploadRectF.width(), (int) uploadRectF.height(), null, false);
            try {
                //上传截取后只有标记的图片
                final String cutMarkUrl = (String) AppHolder.getInstance().getUploadManager().uploadBitmap(cutMarkBitmap, false).blockingFirst();
                markInfo.setUrl(cutMarkUrl);
                Log.d("tag","@@@@ uploadBitmapBase64:"+ BitmapUtils.toBase64(cutMarkBitmap));
            } finally {
                // Both bitmaps are released whether the upload succeeds or throws.
                bitmap.recycle();
                cutMarkBitmap.recycle();
            }
        }
        // If every page entry was removed, the key itself is dropped from the callback's marks.
        if(CollectionUtils.isEmpty(markInfoMap)){
            documentMarkCallback.getMarks().remove(key);
        }
        emitter.onNext(true);
        emitter.onComplete();
    }

    /**
     * Clamps the box in place to the page, then stores each edge and size as a fraction of the
     * page, passed through AppUtils.round with 2. For example, left 270 and width 540 on a
     * 1080-wide page give x 0.25 and w 0.5.
     */
    private static MarkInfo toMarkInfo(RectF uploadRectF, int width, int height) {
        MarkInfo markInfo = new MarkInfo();
        if (uploadRectF.left < 0) {
            uploadRectF.left = 0;
        }
        if (uploadRectF.top < 0) {
            uploadRectF.top = 0;
        }
        if (uploadRectF.right > width) {
            uploadRectF.right = width;
        }
        if (uploadRectF.bottom > height) {
            uploadRectF.bottom = height;
        }
        markInfo.setX(AppUtils.round(uploadRectF.left / width, 2));
        markInfo.setY(AppUtils.round(uploadRectF.top / height, 2));
        markInfo.setW(AppUtils.round((uploadRectF.right - uploadRectF.left) / width, 2));
        markInfo.setH(AppUtils.round((uploadRectF.bottom - uploadRectF.top) / height, 2));
        return markInfo;
    }

    /**
     * Returns null when both boxes are null, and a copy of the one present when only one is.
     * Otherwise it returns the smallest box holding both, e.g. (10,20,50,60) and (30,5,80,40) give
     * (10,5,80,60).
     */
    private static RectF unionRect(RectF one, RectF two) {
        if (one == null && two == null) {
            return null;
        } else {
            RectF rectF = new RectF();
            if (one == null) {
                rectF = new RectF(two);
            } else if (two == null) {
                rectF = new RectF(one);
            } else {
                rectF.left = Math.min(one.left, two.left);
                rectF.top = Math.min(one.top, two.top);
                rectF.right = Math.max(one.right, two.right);
                rectF.bottom = Math.max(one.bottom, two.bottom);
            }
            return rectF;
        }
    }

}
