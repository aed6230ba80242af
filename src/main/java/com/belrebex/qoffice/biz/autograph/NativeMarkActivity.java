/*
 * Lets the user annotate PDF documents page by page and upload the annotations, one PDF at a time.
 * The list of PDFs arrives in the launching intent, and each PDF is downloaded, opened with
 * PdfiumCore and rendered one page at a time into a bitmap shown by an AnnotationView. Path, text
 * and handwriting marks live in static lists indexed by PDF and then by page, so they outlive this
 * activity. Switching PDFs or leaving uploads the current PDF's marks first. The result returns a
 * DocumentMarkCallback plus a static bitmap of the last page with its marks drawn on it.
 */
package com.belrebex.qoffice.biz.autograph;

import android.app.Activity;
import android.content.Intent;
import android.graphics.Bitmap;
import android.graphics.Canvas;
import android.graphics.PointF;
import android.os.Bundle;
import android.os.ParcelFileDescriptor;
import android.text.Editable;
import android.text.TextUtils;
import android.text.TextWatcher;
import android.util.Log;
import android.view.MotionEvent;
import android.view.View;
import android.widget.EditText;
import android.widget.FrameLayout;
import android.widget.LinearLayout;
import android.widget.RelativeLayout;
import android.widget.TextView;

import butterknife.BindView;
import butterknife.OnClick;

import com.belrebex.base.core.AppBaseActivity;
import com.belrebex.base.core.BasePresenter;
import com.belrebex.base.core.util.SchedulerUtils;
import com.belrebex.base.core.util.AppUtils;
import com.belrebex.base.core.utils.DialogUtils;
import com.belrebex.base.core.widget.annotationview.AnnotationCallback;
import com.belrebex.base.core.widget.annotationview.AnnotationListener;
import com.belrebex.base.core.widget.annotationview.AnnotationView;
import com.belrebex.base.core.widget.annotationview.TouchEditor;
import com.belrebex.base.core.widget.annotationview.mark.path.PathMark;
import com.belrebex.base.core.widget.annotationview.text.TextMark;
import com.belrebex.base.core.widget.annotationview.writing.WritingWordGroup;
import com.belrebex.base.core.widget.fonticon.FontIcon;
import com.belrebex.base.core.widget.fonticon.FontIconTextView;
import com.belrebex.component.util.CollectionUtils;
import com.belrebex.component.util.ToastUtil;
import com.belrebex.core.widget.KeyboardHelper;
import com.belrebex.core.widget.circleselectview.CircleSelectView;
import com.belrebex.hncy.R;
import com.belrebex.qoffice.biz.autograph.presenter.NativeMarkPresenter;
import com.belrebex.qoffice.biz.autograph.model.DocumentMarkCallback;
import com.belrebex.qoffice.biz.autograph.model.NewDocumentMark;
import com.belrebex.qoffice.biz.autograph.model.PageImgSize;
import com.shockwave.pdfium.PdfDocument;
import com.shockwave.pdfium.PdfiumCore;

import java.io.File;
import java.io.Serializable;
import java.util.ArrayList;
import java.util.LinkedList;
import java.util.List;

public class NativeMarkActivity extends AppBaseActivity implements AnnotationListener, AnnotationCallback {


    /**
     * Path marks, indexed first by PDF position and then by zero-based page (pageIndex - 1). Being
     * static, the lists survive between launches; initData keeps them only while the same PDF URLs
     * are opened again.
     */
    public static List<List<LinkedList<PathMark>>> marks;
    /**
     * Text marks, shaped the same way as marks: one list per PDF, one LinkedList per page.
     */
    public static List<List<LinkedList<TextMark>>> textMarks;
    /**
     * Handwriting groups, shaped the same way as marks and reused or dropped together with them.
     */
    public static List<List<LinkedList<WritingWordGroup>>> writingMarks;
    /**
     * Rendered size and layout offset of each page, per PDF; renderPage fills the size and
     * onPageLayout fills the offset.
     */
    public static List<List<PageImgSize>> pageSizes;
    /**
     * PDF entries of the document these static lists were built for, compared in initData against
     * the incoming document.
     */
    public static List<NewDocumentMark.PdfFilesBean> pdfFiles;
    /**
     * URLs of those PDFs in order; a list that differs from the incoming document's URLs forces a
     * rebuild of all the static lists.
     */
    private static List<String> pdfUrls;
    /**
     * Current page with its marks drawn over it, set just before finishing with a result so the
     * caller can read it.
     */
    public static Bitmap markBitmap;
    @BindView(R.id.fl_container)
    FrameLayout mFlContainer;

    @BindView(R.id.fi_pdf_left)
    FontIcon mFiPdfLeft;

    @BindView(R.id.fi_pdf_right)
    FontIcon mFiPdfRight;

    @BindView(R.id.tv_pdf_left)
    TextView mTvPdfLeft;

    @BindView(R.id.tv_pdf_right)
    TextView mTvPdfRight;

    @BindView(R.id.ll_pdf_left)
    LinearLayout mLlPdfLeft;

    @BindView(R.id.ll_pdf_right)
    LinearLayout mLlPdfRight;

    @BindView(R.id.fi_eraser)
    FontIcon mFiEraser;

    @BindView(R.id.tv_eraser)
    TextView mTvEraser;

    @BindView(R.id.ll_eraser)
    View mLlEraser;

    @BindView(R.id.fi_page_left)
    FontIcon mFiPageLeft;

    @BindView(R.id.tv_pdf_index)
    TextView mTvPdfIndex;

    @BindView(R.id.tv_page_index)
    TextView mTvPageIndex;

    @BindView(R.id.fi_page_right)
    FontIcon mFiPageRight;

    @BindView(com.belrebex.ysx.R.id.et_text)
    EditText mEtText;

    @BindView(R.id.fi_mark_status)
    FontIconTextView mFiMarkStatus;

    @BindView(R.id.ll_mark_opt)
    View mLlMarkOpt;

    @BindView(R.id.rl_mark_bottom)
    View mRlMarkBottom;

    @BindView(R.id.ll_recycle_bin)
    View mRecycleBin;

    @BindView(R.id.tv_delete_desc)
    TextView mTvDeleteDesc;

    @BindView(R.id.csv_red)
    CircleSelectView mCsvRed;

    @BindView(R.id.csv_black)
    CircleSelectView mCsvBlack;

    @BindView(R.id.csv_thickness_1)
    CircleSelectView mCsvThickness1;

    @BindView(R.id.csv_thickness_2)
    CircleSelectView mCsvThickness2;

    /**
     * Created only after the first PDF loads, so handlers that touch it assume loadPdfFile has
     * run.
     */
    private AnnotationView markView;
    private Bitmap pageBitmap;
    private PdfiumCore pdfiumCore;
    private PdfDocument pdfDocument;
    private NewDocumentMark documentMark;
    private int disabledColor;
    private int enabledColor;
    private CircleSelectView[] colorViews;
    private CircleSelectView[] thicknessViews;
    /**
     * Where the current drag began; onDragMove measures the drag threshold from this point.
     */
    private PointF downPoint;
    /**
     * Screen Y beyond which a released drag deletes the selected mark; onPageLayout sets it to the
     * page's vertical middle.
     */
    private int recycleBinTop;
    TextWatcher textWatcher = new TextWatcher() {
        @Override
        public void beforeTextChanged(CharSequence s, int start, int count, int after) {

        }

        @Override
        public void onTextChanged(CharSequence s, int start, int before, int count) {
            // Text is capped at 50 characters. Typing a 51st character cuts the text back to its
            // first 50, writes them back without re-triggering this watcher, and passes the
            // shortened text to the view.
            if (s.length() > 50) {
                ToastUtil.show(NativeMarkActivity.this, "最多输入50字");
                String str = s.subSequence(0, 50).toString();
                setTextSilently(str);
                markView.setEditText(str);
            } else {
                markView.setEditText(s.toString());
            }
        }

        @Override
        public void afterTextChanged(Editable editable) {

        }
    };
    /**
     * Set while a text mark is open for editing and cleared when drawing starts.
     */
    private boolean textEditing = false;
    /**
     * One-based page number within the current PDF.
     */
    private int pageIndex = 1;
    /**
     * Zero-based position of the current PDF in the document.
     */
    private int pdfIndex = 0;
    private int pdfCount = 0;
    private int pageCount = 0;
    /**
     * Interaction mode. 1 shows the pen options and allows drawing, 2 hides them and enables swipe
     * page flips, 3 is eraser mode. onMarkEdit sets 4 and onDragStart sets 5.
     */
    private int markStatus = 1;
    /**
     * Collects the result for the caller: whether anything was marked on which URL and page, plus
     * the final PDF and page index.
     */
    private DocumentMarkCallback markCallback = new DocumentMarkCallback();
    /**
     * True from drag start until the finger first moves past the drag threshold; the recycle bin
     * appears at that moment.
     */
    private boolean dragging = false;
    private CircleSelectView selectedColorView = mCsvBlack;
    private CircleSelectView selectedThicknessView = mCsvThickness2;
    /**
     * Tracks whether the dragged finger is inside the delete zone, so the bin's background and
     * text change only when that state flips.
     */
    private boolean inRecycleBin = false;


    @Override
    public BasePresenter providePresenter() {
        return createMarkPresenter();
    }

    /**
     * The result comes back to the caller under request code 145, with the DocumentMarkCallback in
     * the "documentMark" extra.
     */
    public static void start(Activity activity, NewDocumentMark mark) {
        Intent intent = new Intent(activity, NativeMarkActivity.class);
        intent.putExtra("documentMark", mark);
        activity.startActivityForResult(intent, 145);
    }

    public NativeMarkPresenter createMarkPresenter() {
        return new NativeMarkPresenter();
    }

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);

        pdfiumCore = new PdfiumCore(this);

        // Opened by its router path (a to-do's or an app's target), the documents come as JSON text.
        Serializable extra = getIntent().getSerializableExtra("documentMark");
        // Any other extra type is cast straight to NewDocumentMark.
        documentMark = extra instanceof String ? NewDocumentMark.fromJson((String) extra) : (NewDocumentMark) extra;

        initData();

        // Radio-style groups: selectColor and selectThickness clear their whole group before
        // selecting the tapped view.
        colorViews = new CircleSelectView[]{mCsvRed, mCsvBlack};
        thicknessViews = new CircleSelectView[]{mCsvThickness1, mCsvThickness2};

        mCsvBlack.setThisSelected(true);
        mCsvThickness2.setThisSelected(true);

        // These record which views to reselect after eraser mode is left or drawing mode is
        // restored.
        selectedColorView = mCsvBlack;
        selectedThicknessView = mCsvThickness2;

        mEtText.addTextChangedListener(textWatcher);

        KeyboardHelper.setKeyboardListener(this, new KeyboardHelper.KeyboardListener() {
            @Override
            public void onKeyboardShown(int keyboardHeight) {

            }

            @Override
            public void onKeyboardHidden(int keyboardHeight) {
                // Closing the keyboard ends any text edit so the typed text is committed to the
                // view.
                markView.finishEdit();
            }
        });
    }


    private void initData() {
        // With nothing to sign, the activity cancels and finishes before any download starts.
        if(documentMark.isEmpty()) {
            ToastUtil.show(this, "没有需要签署的公文");
            setResult(RESULT_CANCELED);
            finish();
            return;
        }

        // Static state from an earlier run is kept only if it is for the same files;
        // otherwise all five lists are dropped and rebuilt.
        if(pdfFiles != null && (pdfFiles.size() != documentMark.getPdfSize() || !urlsOf(documentMark).equals(pdfUrls))) {
            pdfFiles = null;
            marks = null;
            textMarks = null;
            writingMarks = null;
            pageSizes = null;
        }

        // Each PDF gets an empty page list here; the per-page entries are added once the PDF is
        // opened and its page count is known.
        if(marks == null) {
            marks = new ArrayList<>();
            textMarks = new ArrayList<>();
            writingMarks = new ArrayList<>();
            pageSizes = new ArrayList<>();
            pdfFiles = documentMark.getPdfFiles();
            pdfUrls = urlsOf(documentMark);

            for (int i = 0; i < documentMark.getPdfSize(); i++) {
                List<LinkedList<PathMark>> markList = new ArrayList<>();
                List<LinkedList<TextMark>> textList = new ArrayList<>();
                List<LinkedList<WritingWordGroup>> writingList = new ArrayList<>();
                marks.add(markList);
                textMarks.add(textList);
                writingMarks.add(writingList);

                List<PageImgSize> pages = new ArrayList<>();
                pageSizes.add(pages);
            }
        }

        disabledColor = getResources().getColor(com.belrebex.ysx.R.color.c_gray3);
        enabledColor = getResources().getColor(com.belrebex.ysx.R.color.c_gray5);

        // The starting PDF and page come from the incoming document, so the user can resume where
        // a previous run stopped.
        pdfIndex = documentMark.getPdfIndex();
        pageIndex = documentMark.getPageIndex();
        pdfCount = documentMark.getPdfSize();

        showLoading();

        // Only the current PDF is downloaded now; the others are fetched when the user switches to
        // them.
        disposables.add(PdfMarkUploader.downloadPdf(documentMark.getUrlByIndex(pdfIndex), this)
                .compose(SchedulerUtils.applySchedulers())
                .subscribe(path -> loadPdfFile(path), this::onLoadError)
        );
    }



    /**
     * Collects the URL of every PDF in index order, for comparison with the URLs of the previous
     * run.
     */
    private static List<String> urlsOf(NewDocumentMark mark) {
        List<String> urls = new ArrayList<>();
        for (int i = 0; i < mark.getPdfSize(); i++) {
            urls.add(mark.getUrlByIndex(i));
        }
        return urls;
    }

    /**
     * Runs on the first successful download. It opens the file, sizes the per-page mark lists,
     * renders the current page, and only then creates the AnnotationView, because the view needs
     * the rendered bitmap.
     */
    private void loadPdfFile(String path) throws Exception {
        hideLoading();

        pdfDocument = pdfiumCore.newDocument(ParcelFileDescriptor.open(new File(path), ParcelFileDescriptor.MODE_READ_ONLY));
        pageCount = pdfiumCore.getPageCount(pdfDocument);

        updateIndicators();

        List<LinkedList<PathMark>> pathList = marks.get(pdfIndex);
        List<PageImgSize> pages = pageSizes.get(pdfIndex);
        List<LinkedList<TextMark>> textList = textMarks.get(pdfIndex);
        List<LinkedList<WritingWordGroup>> writingList = writingMarks.get(pdfIndex);

        // Each list is filled only if it is empty, so marks kept from an earlier run with the same
        // files are not doubled. A 3-page PDF on a fresh run gets three empty entries in each of
        // the four lists.
        boolean isEmptyMarkList = CollectionUtils.isEmpty(pathList);
        boolean isEmptyPageList = CollectionUtils.isEmpty(pages);
        boolean isEmptyTextList = CollectionUtils.isEmpty(textList);
        boolean isEmptyWritingList = CollectionUtils.isEmpty(writingList);

        for (int i = 0; i < pageCount; i++) {
            if(isEmptyMarkList) {
                pathList.add(new LinkedList<>());
            }
            if(isEmptyPageList) {
                 pages.add(new PageImgSize());
            }
            if(isEmptyTextList) {
                textList.add(new LinkedList<>());
            }

            if(isEmptyWritingList) {
                writingList.add(new LinkedList<>());
            }
        }

        renderPage();

        markView = new AnnotationView(this, pageBitmap, this, this);
        markView.setPaths(getCurrentPaths());
        markView.setTexts(getCurrentTexts());
        markView.setWritings(getCurrentWritings());
        // Runs once the view is laid out, so the stored paths are redrawn against the page's final
        // position.
        markView.post(this::refreshMarks);
        FrameLayout.LayoutParams layoutParams = new FrameLayout.LayoutParams(FrameLayout.LayoutParams.MATCH_PARENT, FrameLayout.LayoutParams.MATCH_PARENT);
        mFlContainer.addView(markView, layoutParams);


    }

    private void refreshMarks() {
        markView.refreshPaths(getCurrentPaths());
        markView.postInvalidate();
    }

    /**
     * A failed first download leaves nothing to show, so the activity cancels and closes.
     */
    private void onLoadError(Throwable throwable) throws Exception {
        throwable.printStackTrace();
        hideLoading();
        ToastUtil.show(this, "下载文件失败，请重试");
        setResult(RESULT_CANCELED);
        finish();
    }

    /**
     * Scales the page to fit inside the container while keeping its aspect ratio. A 600x800 page
     * in a 1080x1920 container gives width ratio 1.8 and height ratio 2.4; the smaller ratio, 1.8,
     * yields a 1080x1440 bitmap.
     */
    private void renderPage() {
        int page = pageIndex - 1;

        pdfiumCore.openPage(pdfDocument, page);
        int pageWidth = pdfiumCore.getPageWidth(pdfDocument, page);
        int pageHeight = pdfiumCore.getPageHeight(pdfDocument, page);

        int screenWidth = mFlContainer.getWidth();
        int screenHeight = mFlContainer.getHeight();
        // Before the container is measured its size is 0, so the page is rendered at its own size
        // (ratio 1).
        if(screenWidth == 0 || screenHeight == 0) {
            screenWidth = pageWidth;
            screenHeight = pageHeight;
        }

        float widthRatio = (float) screenWidth / (float) pageWidth;
        float heightRatio = (float) screenHeight / (float) pageHeight;
        float ratio = widthRatio > heightRatio ? heightRatio : widthRatio;

        int estimatedWidth = (int) (pdfiumCore.getPageWidth(pdfDocument, page) * ratio);
        int estimatedHeight = (int) (pdfiumCore.getPageHeight(pdfDocument, page) * ratio);

        pageBitmap = Bitmap.createBitmap(estimatedWidth,
                estimatedHeight, Bitmap.Config.RGB_565);

        pdfiumCore.renderPageBitmap(pdfDocument, pageBitmap, page, 0, 0, estimatedWidth, estimatedHeight, true);

        // Stores the rendered size for the current page so uploads can relate mark coordinates to
        // the bitmap.
        PageImgSize pageSize = pageSizes.get(pdfIndex).get(pageIndex - 1);
        pageSize.width = estimatedWidth;
        pageSize.height = estimatedHeight;
    }

    /**
     * Renders the page now pointed to by pageIndex and gives the view the new bitmap and that
     * page's marks.
     */
    private void refreshPage() {
        renderPage();
        markView.setPage(pageBitmap, getCurrentPaths(), getCurrentTexts(), getCurrentWritings());
    }

    /**
     * The caller has already moved pdfIndex, so this downloads the PDF at the new index.
     * adjacentIndex records the direction (1 after prevPdf, 2 after nextPdf) so a failure can move
     * pdfIndex back.
     */
    private void loadAdjacentPdf(int adjacentIndex) {
        showLoading(false);
        disposables.add(PdfMarkUploader.downloadPdf(documentMark.getUrlByIndex(pdfIndex), this)
                .compose(SchedulerUtils.applySchedulers())
                .subscribe(path -> reloadPdfFile(path), throwable -> onAdjacentLoadError(adjacentIndex, throwable))
        );
    }

    private void reloadPdfFile(String path) throws Exception {
        hideLoading();

        // The previous document is closed before the new one replaces it.
        if(pdfDocument != null) {
            pdfiumCore.closeDocument(pdfDocument);
        }
        pdfDocument = pdfiumCore.newDocument(ParcelFileDescriptor.open(new File(path), ParcelFileDescriptor.MODE_READ_ONLY));

        // Every PDF switch starts at its first page.
        pageIndex = 1;
        pageCount = pdfiumCore.getPageCount(pdfDocument);

        updateIndicators();

        List<LinkedList<PathMark>> pathList = marks.get(pdfIndex);
        List<PageImgSize> pages = pageSizes.get(pdfIndex);
        List<LinkedList<TextMark>> textList = textMarks.get(pdfIndex);
        List<LinkedList<WritingWordGroup>> writingList = writingMarks.get(pdfIndex);

        //重新构造空数据
        if(pathList.size() == 0 || pages.size() == 0 || textList.size() == 0 || writingList.size() == 0) {
            for (int i = 0; i < pageCount; i++) {
                pathList.add(new LinkedList<>());
                pages.add(new PageImgSize());
                textList.add(new LinkedList<>());
                writingList.add(new LinkedList<>());
            }
        }
        renderPage();
        markView.setPage(pageBitmap, getCurrentPaths(), getCurrentTexts(), getCurrentWritings());
    }

    /**
     * Reverses the index change made before the download. For example, prevPdf moves 2 to 1 and
     * passes 1, so a failed download returns the index to 2 and the current view stays as it was.
     */
    private void onAdjacentLoadError(int adjacentIndex, Throwable throwable) throws Exception {
        throwable.printStackTrace();
        hideLoading();
        ToastUtil.show(this, "下载文件失败，请重试");
        if(adjacentIndex == 1) {
            pdfIndex++;
        } else {
            pdfIndex--;
        }
    }

    /**
     * Shows the PDF position one-based (index 0 of 3 shows "1/3") and the page as
     * "page/pageCount". Arrows at either end are greyed and made unclickable; onFlipEvent relies
     * on that clickable state as its bound.
     */
    private void updateIndicators() {
        mTvPdfIndex.setText(pdfIndex + 1 + "/" + pdfCount);
        mTvPageIndex.setText(pageIndex + "/" + pageCount);

        if(pdfIndex == 0) {
            mFiPdfLeft.setTextColor(disabledColor);
            mTvPdfLeft.setTextColor(disabledColor);
            mLlPdfLeft.setClickable(false);
        } else {
            mFiPdfLeft.setTextColor(enabledColor);
            mTvPdfLeft.setTextColor(enabledColor);
            mLlPdfLeft.setClickable(true);
        }

        if(pdfIndex == pdfCount - 1) {
            mFiPdfRight.setTextColor(disabledColor);
            mTvPdfRight.setTextColor(disabledColor);
            mLlPdfRight.setClickable(false);
        } else {
            mFiPdfRight.setTextColor(enabledColor);
            mTvPdfRight.setTextColor(enabledColor);
            mLlPdfRight.setClickable(true);
        }

        if(pageIndex == 1) {
            mFiPageLeft.setTextColor(disabledColor);
            mFiPageLeft.setClickable(false);
        } else {
            mFiPageLeft.setTextColor(enabledColor);
            mFiPageLeft.setClickable(true);
        }

        if(pageIndex == pageCount) {
            mFiPageRight.setTextColor(disabledColor);
            mFiPageRight.setClickable(false);
        } else {
            mFiPageRight.setTextColor(enabledColor);
            mFiPageRight.setClickable(true);
        }
    }

    /**
     * Returns the path list of the current page, or null if the lists are absent or either index
     * is out of range. pageIndex is one-based, so page 1 maps to element 0.
     */
    public LinkedList<PathMark> getCurrentPaths() {
        if(marks == null) {
            return null;
        }
        if(pdfIndex < 0 || pdfIndex >= marks.size()) {
            return null;
        }
        List<LinkedList<PathMark>> pdfPages = marks.get(pdfIndex);
        if(pdfPages == null) {
            return null;
        }
        if(pageIndex < 1 || pageIndex > pdfPages.size()) {
            return null;
        }
        return pdfPages.get(pageIndex - 1);
    }

    /**
     * Same lookup and null rules as getCurrentPaths, over the text marks.
     */
    public LinkedList<TextMark> getCurrentTexts() {
        if(textMarks == null) {
            return null;
        }
        if(pdfIndex < 0 || pdfIndex >= textMarks.size()) {
            return null;
        }
        List<LinkedList<TextMark>> pdfPages = textMarks.get(pdfIndex);
        if(pdfPages == null) {
            return null;
        }
        if(pageIndex < 1 || pageIndex > pdfPages.size()) {
            return null;
        }
        return pdfPages.get(pageIndex - 1);
    }

    /**
     * Same lookup and null rules as getCurrentPaths, over the handwriting groups.
     */
    public LinkedList<WritingWordGroup> getCurrentWritings() {
        if(writingMarks == null) {
            return null;
        }
        if(pdfIndex < 0 || pdfIndex >= writingMarks.size()) {
            return null;
        }
        List<LinkedList<WritingWordGroup>> pdfPages = writingMarks.get(pdfIndex);
        if(pdfPages == null) {
            return null;
        }
        if(pageIndex < 1 || pageIndex > pdfPages.size()) {
            return null;
        }
        return pdfPages.get(pageIndex - 1);
    }

    @Override
    public int getMarkStatus() {
        return markStatus;
    }

    /**
     * Swipe flips work only in mode 2. Direction 1 goes to the next page and 2 to the previous
     * one, and only while the matching arrow is clickable, that is, not on the last or first page.
     */
    @Override
    public void onFlipEvent(int direction) {
        if(markStatus != 2) {
            return;
        }
        if(direction == 1) {//next
            if(mFiPageRight.isClickable()) nextPage();
        } else if(direction == 2) {//prev
            if(mFiPageLeft.isClickable()) prevPage();
        }
    }

    /**
     * Drawing is allowed only while the pen options bar is visible, which updateMarkStatusUi ties
     * to mode 1.
     */
    @Override
    public boolean isDrawEnabled() {
        final boolean hasFocus = mLlMarkOpt.getVisibility() == View.VISIBLE;
        Log.d("tag", "@@@@ isDrawEnable:" + hasFocus);
        return hasFocus;
    }

    /**
     * Releases the native PDF document; a failure while closing is only logged.
     */
    @Override
    protected void onDestroy() {
        super.onDestroy();

        if(pdfDocument != null && pdfiumCore != null) {
            try {
                pdfiumCore.closeDocument(pdfDocument);
            } catch (Exception e) {
                e.printStackTrace();
            }
        }
    }



    /**
     * Uploads all marks of the current PDF together with its page sizes. windDown runs only after
     * a successful upload, so a failed upload leaves the user on the same PDF with nothing
     * discarded.
     */
    private void saveMarks(Runnable windDown) {
        showLoading(false);
        disposables.add(PdfMarkUploader.uploadPdfMarks(marks.get(pdfIndex), pageSizes.get(pdfIndex), textMarks.get(pdfIndex), writingMarks.get(pdfIndex), markView, markCallback, documentMark.getUrlByIndex(pdfIndex))
                .compose(SchedulerUtils.applySchedulers())
                .subscribe(result -> applyMarks(windDown, result), this::onSaveError)
        );
    }

    private void applyMarks(Runnable windDown, Boolean result) throws Exception {
        hideLoading();
        // On a false result the marks keep their unsaved and deleted flags, so a later save sends
        // them again.
        if(!result) {
            ToastUtil.show(this, R.string.upload_failed);
            return;
        }

        //上传成功后更新当前公文所有页的标注状态
        for (LinkedList<PathMark> pathMarks : marks.get(pdfIndex)) {
            for (int i = 0; i < pathMarks.size(); i++) {
                PathMark pathMark = pathMarks.get(i);
                if (pathMark.isDeleted()) {
                    pathMarks.remove(i);
                    i--;
                } else if(!pathMark.isSaved()) {
                   pathMark.setSaved(true);
                }
            }
        }

        for (LinkedList<TextMark> textList : textMarks.get(pdfIndex)) {
            for (int i = 0; i < textList.size(); i++) {
                TextMark textMark = textList.get(i);
                if (textMark.isDeleted()) {
                    textList.remove(i);
                    i--;
                } else {
                    textMark.markSaved();
                }
            }
        }

        for (LinkedList<WritingWordGroup> writingList : writingMarks.get(pdfIndex)) {
            for (int i = 0; i < writingList.size(); i++) {
                WritingWordGroup wordGroup = writingList.get(i);
                if (wordGroup.isDeleted()) {
                    writingList.remove(i);
                    i--;
                } else {
                    wordGroup.markSaved();
                }
            }
        }
        windDown.run();
    }

    private void onSaveError(Throwable throwable) throws Exception {
        hideLoading();
        ToastUtil.show(this, R.string.upload_failed);
    }


    @OnClick({R.id.txt_save, R.id.fi_undo, R.id.fi_clear, R.id.ll_undo, R.id.ll_pdf_left, R.id.ll_pdf_right, R.id.back,  R.id.fi_page_left, R.id.ll_eraser, R.id.fi_type_text, R.id.fi_page_right, R.id.fi_writing_status, R.id.fi_mark_status})
    public void onViewClicked(View view) {
        // Ends any open text edit first, so the typed text is committed before the button acts.
        markView.finishEdit();


        switch (view.getId()) {
            case com.belrebex.cmcc.R.id.back:
                exitWithConfirm();
                break;
            case R.id.txt_save:
                saveMarks(this::finishWithResult);
                break;
            case R.id.fi_undo:
            case R.id.ll_undo:
                markView.undo(true);
                // Flags the current PDF URL and page as marked; exitWithConfirm checks this flag
                // before asking to discard.
                markCallback.setIsMarked(1, documentMark.getUrlByIndex(pdfIndex), pageIndex);
                break;
            case R.id.fi_clear:
                markView.clear();
                markCallback.setIsMarked(1, documentMark.getUrlByIndex(pdfIndex), pageIndex);
                break;
            case R.id.ll_pdf_left:
                if(pdfIndex > 0) {
                    // The current PDF is uploaded before moving; on success prevPdf lowers the
                    // index and loads the PDF there.
                    saveMarks(this::prevPdf);
                }
                break;
            case R.id.ll_pdf_right:
                if(pdfIndex < pdfCount) {
                    saveMarks(this::nextPdf);
                }
                break;
            case R.id.fi_page_left:
                prevPage();
                break;
            case R.id.ll_eraser:
                // Toggles eraser mode against mode 1. The color and thickness selections are
                // hidden while erasing and shown again when leaving it.
                if(markStatus == 3) {//已经是擦除模式
                    markStatus = 1;
                    mLlEraser.setBackground(getResources().getDrawable(R.drawable.writing_btn_bg));
                    mFiEraser.setTextColor(getResources().getColor(com.belrebex.ysx.R.color.c_gray5));
                    mTvEraser.setTextColor(getResources().getColor(com.belrebex.ysx.R.color.c_gray5));

                    selectedColorView.setThisSelected(true);
                    selectedThicknessView.setThisSelected(true);
                } else {
                    markStatus = 3;
                    mLlEraser.setBackground(getResources().getDrawable(R.drawable.writing_btn_pressed_bg));
                    mFiEraser.setTextColor(getResources().getColor(com.belrebex.cmcc.R.color.c_brand));
                    mTvEraser.setTextColor(getResources().getColor(com.belrebex.cmcc.R.color.c_brand));

                    selectedColorView.setThisSelected(false);
                    selectedThicknessView.setThisSelected(false);
                }
                break;
            case R.id.fi_page_right:
                nextPage();
                break;
            case R.id.fi_type_text:
                // Clears the input without firing the watcher, then opens a new text mark in the
                // view and shows the keyboard to type into it.
                setTextSilently("");

                markView.addText();
                textEditing = true;
                showKeyboard(this, mEtText);
                markCallback.setIsMarked(1, documentMark.getUrlByIndex(pdfIndex), pageIndex);
                break;
            case R.id.fi_writing_status:
                // Opens the handwriting screen for a new group (request 1001) and switches to mode
                // 2, so the pen options hide while writing is placed.
                markView.prepareWriting();
                WritingActivity.editLines = null;
                WritingActivity.start(this, 1, 1001);
                markStatus = 2;
                updateMarkStatusUi();
                break;
            case R.id.fi_mark_status:
                // Toggles between drawing (1) and flip mode (2); the eraser is reset either way by
                // updateMarkStatusUi.
                if(markStatus == 2) {
                    markStatus = 1;
                } else {
                    markStatus = 2;
                }
                updateMarkStatusUi();
            default:
                break;
        }
    }

    /**
     * Called only after a successful save; passes 1 so a failed download raises the index back.
     */
    private void prevPdf() {
        pdfIndex--;
        loadAdjacentPdf(1);
    }

    /**
     * Called only after a successful save; passes 2 so a failed download lowers the index back.
     */
    private void nextPdf() {
        pdfIndex++;
        loadAdjacentPdf(2);
    }

    /**
     * Mode 1 shows the pen options and enables the eraser button; any other mode hides the options
     * and disables the eraser. Both paths reset the eraser button to its normal look.
     */
    private void updateMarkStatusUi() {
        if(markStatus == 1) {
            mFiMarkStatus.setIconTextColor(getResources().getColor(com.belrebex.cmcc.R.color.c_brand));
            mLlEraser.setEnabled(true);
            mLlMarkOpt.setVisibility(View.VISIBLE);
            selectedColorView.setThisSelected(true);
            selectedThicknessView.setThisSelected(true);
        } else {
            mFiMarkStatus.setIconTextColor(getResources().getColor(com.belrebex.cmcc.R.color.c_dark));
            mLlEraser.setEnabled(false);
            mLlMarkOpt.setVisibility(View.INVISIBLE);
        }

        mLlEraser.setBackground(getResources().getDrawable(R.drawable.writing_btn_bg));
        mFiEraser.setTextColor(getResources().getColor(com.belrebex.ysx.R.color.c_gray5));
        mTvEraser.setTextColor(getResources().getColor(com.belrebex.ysx.R.color.c_gray5));
    }

    /**
     * Colors are radio-style: clear both, select the tapped one, tell the view the new path color
     * and leave eraser mode if it was on. Any other view id keeps the black default.
     */
    @OnClick({R.id.csv_red, R.id.csv_black})
    void selectColor(View view) {
        clearColorSelection();

        if (view instanceof CircleSelectView) {
            ((CircleSelectView) view).setThisSelected(true);
        }

        int color = getResources().getColor(com.belrebex.ysx.R.color.c_mark_black);
        switch (view.getId()) {
            case R.id.csv_red:
                color = getResources().getColor(com.belrebex.ysx.R.color.c_mark_red);
                selectedColorView = mCsvRed;
                break;
            case R.id.csv_black:
                color = getResources().getColor(com.belrebex.ysx.R.color.c_mark_black);
                selectedColorView = mCsvBlack;
                break;
            default:
                break;
        }

        markView.setPathColor(color);

        exitEraserMode();
    }

    private void clearColorSelection() {
        for (CircleSelectView colorView : colorViews) {
            colorView.setThisSelected(false);
        }
    }

    /**
     * csv_thickness_1 sends stroke width 0 and csv_thickness_2 sends 1 to the view; like color,
     * choosing a thickness leaves eraser mode.
     */
    @OnClick({R.id.csv_thickness_1, R.id.csv_thickness_2})
    void selectThickness(View view) {
        clearThicknessSelection();
        if (view instanceof CircleSelectView) {
            ((CircleSelectView) view).setThisSelected(true);
        }

        int thickness = 1;
        switch (view.getId()) {
            case R.id.csv_thickness_1:
                thickness = 0;
                selectedThicknessView = mCsvThickness1;
                break;
            case R.id.csv_thickness_2:
                selectedThicknessView = mCsvThickness2;
                break;
            default:
                break;
        }

        markView.setStrokeWidth(thickness);

        exitEraserMode();
    }

    private void clearThicknessSelection() {
        for (CircleSelectView thicknessView : thicknessViews) {
            thicknessView.setThisSelected(false);
        }
    }

    /**
     * Leaves eraser mode only if it is on, restoring the normal button look and the stored color
     * and thickness selections.
     */
    private void exitEraserMode() {
        if(markStatus == 3) {//已经是擦除模式
            markStatus = 1;
            mLlEraser.setBackground(getResources().getDrawable(R.drawable.writing_btn_bg));
            mFiEraser.setTextColor(getResources().getColor(com.belrebex.ysx.R.color.c_gray5));
            mTvEraser.setTextColor(getResources().getColor(com.belrebex.ysx.R.color.c_gray5));

            selectedColorView.setThisSelected(true);
            selectedThicknessView.setThisSelected(true);
        }
    }

    /**
     * Moves back one page unless already on page 1, updating the indicators before rendering.
     */
    private void prevPage() {
        if(pageIndex > 1) {
            pageIndex--;
            updateIndicators();
            refreshPage();
        }
    }

    private void nextPage() {
        if(pageIndex < pageCount + 1) {
            pageIndex++;
            updateIndicators();
            refreshPage();
        }
    }

    @Override
    public void onBackPressed() {
        exitWithConfirm();
    }

    /**
     * A confirmation is asked for only when something was flagged as marked and the static lists
     * are non-empty; otherwise the activity finishes right away with its result.
     */
    private void exitWithConfirm() {
        if(markCallback.getIsMarked() == 1 && (!CollectionUtils.isEmpty(marks) || !CollectionUtils.isEmpty(textMarks))) {
            DialogUtils.showConfirmDialog(this, "还有未保存的标注，确认退出吗?", this::discardUnsaved);
        } else {
            finishWithResult();
        }
    }

    /**
     * Runs after the user confirms leaving without saving. In the current PDF, unsaved marks are
     * removed and saved marks flagged deleted are restored, so the static lists match the last
     * upload when the same files are opened again.
     */
    private void discardUnsaved() {
        for (LinkedList<PathMark> pathMarks : marks.get(pdfIndex)) {
            for (int i = 0; i < pathMarks.size(); i++) {
                PathMark pathMark = pathMarks.get(i);
                if (!pathMark.isSaved()) {
                    //未保存的path直接丢弃
                    pathMarks.remove(i);
                    i--;
                } else if(pathMark.isDeleted()) {
                    //恢复已保存但被删除的path
                    pathMark.setDeleted(false);
                }
            }
        }

        for (LinkedList<TextMark> textList : textMarks.get(pdfIndex)) {
            for (int i = 0; i < textList.size(); i++) {
                TextMark textMark = textList.get(i);
                if(textMark.isUnsaved()) {
                    textList.remove(i);
                    i--;
                }
                if (textMark.isDeleted()) {
                    textMark.setDeleted(false);
                }
            }
        }

        for (LinkedList<WritingWordGroup> writingList : writingMarks.get(pdfIndex)) {
            for (int i = 0; i < writingList.size(); i++) {
                WritingWordGroup wordGroup = writingList.get(i);
                if(wordGroup.isUnsaved()) {
                    writingList.remove(i);
                    i--;
                }
                if (wordGroup.isDeleted()) {
                    wordGroup.setDeleted(false);
                }
            }
        }
        // Reloads the view with the reverted lists so the bitmap drawn in finishWithResult shows
        // only saved marks.
        markView.setPage(pageBitmap, getCurrentPaths(), getCurrentTexts(), getCurrentWritings());

        finishWithResult();
    }

    /**
     * Draws the view onto a new bitmap the size of the rendered page and stores it in markBitmap.
     * It then returns the callback with the final PDF and page index as RESULT_OK.
     */
    private void finishWithResult() {
        markCallback.setPageIndex(pageIndex);
        markCallback.setPdfIndex(pdfIndex);

        Log.d("tag", "#### loadBitmapFromView start");

        markBitmap = Bitmap.createBitmap(pageBitmap.getWidth(), pageBitmap.getHeight(), Bitmap.Config.ARGB_4444);
        Canvas canvas = new Canvas(markBitmap);
        markView.drawTo(canvas);

        Log.d("tag", "#### loadBitmapFromView end");

        Intent data = new Intent();
        data.putExtra("documentMark", markCallback);
        setResult(RESULT_OK, data);
        finish();
    }

    /**
     * Changes the input text without the watcher seeing it, so programmatic updates are not sent
     * back to the view or counted against the 50-character cap. The cursor moves to the end of
     * non-empty text.
     */
    private void setTextSilently(String text) {
        mEtText.removeTextChangedListener(textWatcher);
        mEtText.setText(text);
        if(!TextUtils.isEmpty(text)) {
            mEtText.setSelection(text.length());
        }
        mEtText.addTextChangedListener(textWatcher);
    }

    /**
     * Any new stroke closes the keyboard, ends text editing, switches to mode 1 and flags the page
     * as marked.
     */
    @Override
    public void onDrawStart(MotionEvent motionEvent) {
        hideKeyboard();
        textEditing = false;
        markStatus = 1;

        markCallback.setIsMarked(1, documentMark.getUrlByIndex(pdfIndex), pageIndex);
    }

    @Override
    public void onMarkEdit(MotionEvent motionEvent) {
        markStatus = 4;

        markCallback.setIsMarked(1, documentMark.getUrlByIndex(pdfIndex), pageIndex);
    }

    /**
     * Remembers the start point; the recycle bin appears only once the finger moves beyond
     * TouchEditor.DRAG_THRESHOLD in either axis.
     */
    @Override
    public void onDragStart(MotionEvent motionEvent) {
        markStatus = 5;
        downPoint = new PointF(motionEvent.getX(), motionEvent.getY());
        dragging = true;
    }

    @Override
    public void onDragMove(MotionEvent motionEvent) {
        if(dragging && (Math.abs(motionEvent.getX() - downPoint.x) > TouchEditor.DRAG_THRESHOLD ||
                        Math.abs(motionEvent.getY() - downPoint.y) > TouchEditor.DRAG_THRESHOLD)) {
            dragging = false;
            mRecycleBin.setVisibility(View.VISIBLE);
        }

        // Below recycleBinTop the bin is highlighted and its text invites release to delete;
        // moving back up restores it. The inRecycleBin flag keeps these updates to one per
        // crossing.
        if(motionEvent.getY() > recycleBinTop) {
            if(!inRecycleBin) {
                mRecycleBin.setBackground(getResources().getDrawable(R.drawable.recycle_bin_selected_bg));
                mTvDeleteDesc.setText(R.string.recycle_bin_delete_desc);
                inRecycleBin = true;
            }
        } else {
            if(inRecycleBin) {
                mRecycleBin.setBackground(getResources().getDrawable(R.drawable.recycle_bin_bg));
                mTvDeleteDesc.setText(R.string.recycle_bin_desc);
                inRecycleBin = false;
            }
        }
    }



    /**
     * Releasing below recycleBinTop deletes the selected mark; the bin is hidden either way.
     */
    @Override
    public void onDragEnd(MotionEvent motionEvent) {
        mRecycleBin.setVisibility(View.GONE);
        if(motionEvent.getY() > recycleBinTop) {
            markView.deleteSelected();
        }
    }

    @Override
    public void onDragCancel() {
        mRecycleBin.setVisibility(View.GONE);
    }

    /**
     * Places the recycle bin relative to the page's midpoint and stores the page's draw offset for
     * the current page. For a page from top 100 to bottom 1500, half the height is 700, so
     * recycleBinTop is 800 and the bottom margin is 700 px plus 28 dp.
     */
    @Override
    public void onPageLayout(int left, int top, int right, int bottom, float offsetX, float offsetY) {
        int bottomMargin = AppUtils.dp2px(28.0F) + (bottom - top) / 2;
        recycleBinTop = top + (bottom - top) / 2;
        RelativeLayout.LayoutParams params = (RelativeLayout.LayoutParams) mRecycleBin.getLayoutParams();
        params.bottomMargin = bottomMargin;
        mRecycleBin.setLayoutParams(params);

        PageImgSize pageImgSize = pageSizes.get(pdfIndex).get(pageIndex - 1);
        pageImgSize.offsetX = offsetX;
        pageImgSize.offsetY = offsetY;
    }

    /**
     * Called when the view opens an existing text mark; the field shows that text and the keyboard
     * opens.
     */
    @Override
    public void onTextEdit(String s) {
        setTextSilently(s);

        textEditing = true;
        showKeyboard(this, mEtText);
    }

    @Override
    public void onTextUpdate(String s) {
        setTextSilently(s);
    }

    /**
     * Copies each stroke line of the group into a new list for the handwriting screen, then opens
     * it in edit mode under request 1002.
     */
    @Override
    public void onWritingEdit(WritingWordGroup group) {
        WritingActivity.editLines = new ArrayList<>();

        if(group.getLines() != null) {
            for (List line : group.getLines()) {
                WritingActivity.editLines.add(new ArrayList(line));
            }
        }

        WritingActivity.start(this, 2, 1002);
    }

    @Override
    public void setMarkStatus(int initStatus) {
        this.markStatus = initStatus;
        Log.d("tag", "@@@@ setStatus:" + initStatus);
    }

    /**
     * A new group (1001) is placed from WritingActivity.writingResult and flags the page as
     * marked. An edited group (1002) is applied from the shared editLines, which is then cleared.
     */
    @Override
    protected void onActivityResult(int requestCode, int resultCode, Intent data) {
        super.onActivityResult(requestCode, resultCode, data);
        if(resultCode == RESULT_OK) {
            if(requestCode == 1001) {
                markView.applyWriting(WritingActivity.writingResult);
                markCallback.setIsMarked(1, documentMark.getUrlByIndex(pdfIndex), pageIndex);
            } else if(requestCode == 1002) {
                markView.applyWriting(WritingActivity.editLines);
                WritingActivity.editLines = null;
            }
        }
    }

    @Override
    public int getLayoutId() {
        return R.layout.activity_native_mark;
    }


}
