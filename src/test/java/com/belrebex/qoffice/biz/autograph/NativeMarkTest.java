/*
 * End-to-end tests of the document signing screen, NativeMarkActivity. Each test logs in through
 * DocsStandIns, uploads a two-page PDF built with PDFBox through the app's file service, opens the
 * screen on its URL and drives it with synthetic touches and taps. The screen keeps its marks in
 * static lists indexed by file, then page (marks, textMarks, writingMarks, pageSizes), which the
 * tests read directly; setUp nulls three of the statics before each test. Native graphics mode is
 * needed because darkPixels draws the rendered page into a Bitmap and counts dark pixels.
 */
package com.belrebex.qoffice.biz.autograph;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNotNull;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.content.Intent;
import android.net.Uri;
import android.graphics.Bitmap;
import android.graphics.Canvas;
import android.os.Looper;
import android.os.SystemClock;
import android.support.v7.widget.RecyclerView;
import android.view.MotionEvent;
import android.view.View;
import android.view.ViewGroup;
import android.widget.EditText;
import android.widget.FrameLayout;
import android.widget.TextView;

import com.belrebex.base.core.widget.annotationview.AnnotationView;
import com.belrebex.hncy.R;
import com.belrebex.qoffice.DocsStandIns;
import com.belrebex.qoffice.StandIns;
import com.belrebex.qoffice.biz.autograph.model.DocumentMarkCallback;
import com.belrebex.qoffice.biz.autograph.model.MarkInfo;
import com.belrebex.qoffice.biz.autograph.model.NewDocumentMark;
import com.belrebex.qoffice.biz.autograph.model.PageImgSize;
import com.belrebex.qoffice.biz.backlog.BacklogListActivity;
import com.belrebex.qoffice.biz.login.data.UserSession;
import com.belrebex.qoffice.biz.main.MainActivity;
import com.belrebex.qoffice.file.FileService;
import com.belrebex.protocol.worknum.BacklogInfo;
import com.belrebex.stub.file.FileServer;
import com.belrebex.stub.server.service.WorkNumServiceStub;
import com.sankuai.waimai.router.Router;

import org.apache.pdfbox.pdmodel.PDDocument;
import org.apache.pdfbox.pdmodel.PDPage;
import org.apache.pdfbox.pdmodel.PDPageContentStream;
import org.apache.pdfbox.pdmodel.common.PDRectangle;
import org.apache.pdfbox.pdmodel.font.PDType1Font;
import org.junit.After;
import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.annotation.GraphicsMode;
import org.robolectric.shadows.ShadowActivity;
import org.robolectric.shadows.ShadowToast;

import java.io.File;
import java.time.Duration;
import java.util.Collections;
import java.util.Map;

/**
 * Signing a document: the screen downloads the PDF from the file server, renders its pages, takes
 * pen, text and handwriting marks, and on save uploads a picture of each marked page's marks.
 */
@RunWith(RobolectricTestRunner.class)
@GraphicsMode(GraphicsMode.Mode.NATIVE)
public class NativeMarkTest {

    private DocsStandIns standIns;

    @Before
    public void setUp() throws Exception {
        // These statics live for the whole JVM, so they are cleared so that state from an earlier
        // test cannot leak into this one.
        NativeMarkActivity.marks = null;
        NativeMarkActivity.pdfFiles = null;
        NativeMarkActivity.markBitmap = null;
        standIns = DocsStandIns.start();
    }

    @After
    public void tearDown() {
        standIns.stop();
    }

    @Test
    public void marksOnTwoPagesAreUploadedOnSave() throws Exception {
        MainActivity main = standIns.login();
        String url = uploadTwoPagePdf();
        NativeMarkActivity mark = open(main, url);

        // page 1: rendered from the PDF, then a pen stroke and a text
        assertTrue(darkPixels(mark) > 40);
        AnnotationView view = markView(mark);
        // The stroke goes from 40 px left and 60 px above the centre to 40 px right and 30 px
        // above. It stays in the upper half of page 1, which the getY() < 0.5 check at the end
        // relies on.
        stroke(view, -40, -60, 40, -30);
        click(mark, R.id.fi_type_text);
        ((EditText) mark.findViewById(R.id.et_text)).setText("同意");
        // marks.get(0).get(0) is file 0, page 0; a size of one means the stroke became a single
        // pen mark.
        assertEquals(1, NativeMarkActivity.marks.get(0).get(0).size());
        assertEquals("同意", NativeMarkActivity.textMarks.get(0).get(0).getFirst().getText());

        // page 2: handwriting written on the pad
        click(mark, R.id.fi_page_right);
        assertEquals("2/2", text(mark, R.id.tv_page_index));
        click(mark, R.id.fi_writing_status);
        ShadowActivity.IntentForResult writing = shadowOf(mark).getNextStartedActivityForResult();
        // The pad is started for a result with request code 1001; the test builds it from the
        // recorded intent itself.
        assertEquals(1001, writing.requestCode);
        WritingActivity pad = Robolectric.buildActivity(WritingActivity.class, writing.intent).setup().get();
        View padView = ((ViewGroup) pad.findViewById(R.id.rl_writing_container)).getChildAt(0);
        stroke(padView, -50, -50, 50, 50);
        // Advancing the clock past WritingActivity.CHAR_DELAY gives the pad time to take the drawn
        // character before confirm is tapped.
        shadowOf(Looper.getMainLooper()).idleFor(Duration.ofMillis(WritingActivity.CHAR_DELAY + 100));
        click(pad, R.id.btn_confirm);
        assertTrue(pad.isFinishing());
        assertEquals(1, WritingActivity.writingResult.getLines().get(0).size());
        // receiveResult hands RESULT_OK back to the signing screen, which then holds one
        // handwriting mark on page 2, index 1 of writingMarks.
        shadowOf(mark).receiveResult(writing.intent, Activity.RESULT_OK, null);
        assertEquals(1, NativeMarkActivity.writingMarks.get(0).get(1).size());

        click(mark, R.id.txt_save);
        StandIns.waitFor(mark::isFinishing);
        assertEquals(Activity.RESULT_OK, shadowOf(mark).getResultCode());
        DocumentMarkCallback result = (DocumentMarkCallback) shadowOf(mark).getResultIntent().getSerializableExtra("documentMark");
        Map<String, MarkInfo> pages = result.getMarks().get(url);
        // The pages are keyed "1" and "2", page numbers counted from one; each marked page has one
        // entry.
        assertEquals(2, pages.size());
        for (String page : new String[]{"1", "2"}) {
            MarkInfo info = pages.get(page);
            assertTrue(info.getUrl().startsWith(standIns.files.getUrl()));
            // The last path segment of the mark's URL is the id the file server stored it under,
            // looked up to check that the picture was uploaded as PNG.
            FileServer.StoredFile picture = standIns.files.file(info.getUrl().substring(info.getUrl().lastIndexOf('/') + 1));
            assertEquals("image/png", picture.contentType);
            assertTrue(info.getW() > 0 && info.getH() > 0);
            // Mark boxes are fractions of the page, so x+w and y+h stay at most 1, with 0.01 of
            // slack for rounding.
            assertTrue(info.getX() + info.getW() <= 1.01f && info.getY() + info.getH() <= 1.01f);
        }
        // the stroke and the text sit in the upper middle of page 1
        assertTrue(pages.get("1").getY() < 0.5f);
        assertNotNull(NativeMarkActivity.markBitmap);
    }

    @Test
    public void eraserUndoClearAndTheRecycleBin() throws Exception {
        MainActivity main = standIns.login();
        NativeMarkActivity mark = open(main, uploadTwoPagePdf());
        AnnotationView view = markView(mark);
        stroke(view, -60, 40, 60, 40);
        click(mark, R.id.fi_type_text);
        ((EditText) mark.findViewById(R.id.et_text)).setText("已阅");

        // the eraser takes the stroke it passes over; undo brings it back
        click(mark, R.id.ll_eraser);
        // This vertical eraser pass, from 20 to 60 px below the centre, crosses the horizontal
        // stroke drawn 40 px below it.
        stroke(view, 0, 20, 0, 60);
        assertTrue(NativeMarkActivity.marks.get(0).get(0).getFirst().isDeleted());
        // Undo clears the deleted flag on the same mark object rather than adding a new mark;
        // fi_undo does the same after a clear further down.
        click(mark, R.id.ll_undo);
        assertFalse(NativeMarkActivity.marks.get(0).get(0).getFirst().isDeleted());
        // A second tap on ll_eraser turns the eraser off, so the touches that follow move the text
        // mark instead of erasing.
        click(mark, R.id.ll_eraser);

        // a text dragged onto the recycle bin is deleted
        float[] text = centreOf(view, NativeMarkActivity.textMarks.get(0).get(0).getFirst().getBounds());
        long down = SystemClock.uptimeMillis();
        view.dispatchTouchEvent(MotionEvent.obtain(down, down, MotionEvent.ACTION_DOWN, text[0], text[1], 0));
        // The drag ends 5 px above the view's bottom edge, where the recycle bin shows; releasing
        // there deletes the text and hides the bin again.
        view.dispatchTouchEvent(MotionEvent.obtain(down, down + 50, MotionEvent.ACTION_MOVE, text[0], view.getHeight() - 5, 0));
        assertEquals(View.VISIBLE, mark.findViewById(R.id.ll_recycle_bin).getVisibility());
        assertEquals(mark.getString(R.string.recycle_bin_delete_desc), text(mark, R.id.tv_delete_desc));
        view.dispatchTouchEvent(MotionEvent.obtain(down, down + 100, MotionEvent.ACTION_UP, text[0], view.getHeight() - 5, 0));
        assertTrue(NativeMarkActivity.textMarks.get(0).get(0).getFirst().isDeleted());
        assertEquals(View.GONE, mark.findViewById(R.id.ll_recycle_bin).getVisibility());

        // clear deletes all; undo restores them
        click(mark, R.id.fi_clear);
        assertTrue(NativeMarkActivity.marks.get(0).get(0).getFirst().isDeleted());
        click(mark, R.id.fi_undo);
        assertFalse(NativeMarkActivity.marks.get(0).get(0).getFirst().isDeleted());
    }

    @Test
    public void aMissingDocumentClosesTheScreen() throws Exception {
        MainActivity main = standIns.login();
        // The file server has nothing at this URL, so the download fails and the screen finishes
        // with a toast and RESULT_CANCELED.
        NativeMarkActivity mark = open(main, standIns.files.getUrl() + "sfs/file/nothing?sessionId=s&uid=u");
        StandIns.waitFor(mark::isFinishing);
        assertEquals("下载文件失败，请重试", ShadowToast.getTextOfLatestToast());
        assertEquals(Activity.RESULT_CANCELED, shadowOf(mark).getResultCode());
    }

    @Test
    public void aToDoOpensItsTwoDocumentsToSign() throws Exception {
        MainActivity main = standIns.login();
        String files = "[{\"name\":\"合同\",\"url\":\"" + uploadTwoPagePdf("Contract") + "\"},{\"name\":\"附件\",\"url\":\""
                + uploadTwoPagePdf("Annex") + "\"}]";
        BacklogInfo toDo = new BacklogInfo();
        toDo.setBusinessId("doc1");
        toDo.setTitle("合同签批");
        // The to-do's URL leads to the signing screen, with the two files passed as a URL-encoded
        // JSON list in its documentMark parameter.
        toDo.setUrl("/app/documentMark?documentMark=" + Uri.encode(files));
        WorkNumServiceStub workNums = standIns.backend.service("WorkNumService");
        workNums.addBacklog(Long.parseLong(UserSession.getInstance().getUserId()), toDo);

        // the work tab's to-dos, then the to-do's row
        click(main, R.id.tab_work);
        main.getPage(2).getView().findViewById(R.id.work_backlog).performClick();
        BacklogListActivity backlogs = Robolectric.buildActivity(BacklogListActivity.class, shadowOf(main).getNextStartedActivity()).setup().get();
        RecyclerView rows = backlogs.findViewById(R.id.rv_list);
        StandIns.waitFor(() -> rows.getAdapter() != null && rows.getAdapter().getItemCount() == 1);
        // The RecyclerView has no window to lay it out, so it is measured and laid out at
        // 1080x1920 by hand; without that there is no view holder at position 0 to tap.
        rows.measure(View.MeasureSpec.makeMeasureSpec(1080, View.MeasureSpec.EXACTLY), View.MeasureSpec.makeMeasureSpec(1920, View.MeasureSpec.AT_MOST));
        rows.layout(0, 0, 1080, 1920);
        rows.findViewHolderForAdapterPosition(0).itemView.performClick();
        Intent started = shadowOf(backlogs).getNextStartedActivity();
        assertEquals(NativeMarkActivity.class.getName(), started.getComponent().getClassName());
        NativeMarkActivity mark = Robolectric.buildActivity(NativeMarkActivity.class, started).setup().get();
        StandIns.waitFor(() -> "1/2".equals(text(mark, R.id.tv_page_index)));
        shadowOf(Looper.getMainLooper()).idleFor(Duration.ofMillis(100));
        assertEquals("1/2", text(mark, R.id.tv_pdf_index));

        // a stroke on the first file; turning to the second uploads it first
        int stored = standIns.files.fileCount();
        stroke(markView(mark), -40, -60, 40, -30);
        click(mark, R.id.ll_pdf_right);
        StandIns.waitFor(() -> "2/2".equals(text(mark, R.id.tv_pdf_index)));
        // Turning to the next file restarts the page index at 1/2, and the first file's stroke is
        // flagged as saved.
        assertEquals("1/2", text(mark, R.id.tv_page_index));
        assertTrue(NativeMarkActivity.marks.get(0).get(0).getFirst().isSaved());
        assertEquals(stored + 1, standIns.files.fileCount());
        // Index 1 is the second file; its first page must have a size and dark pixels, which shows
        // that it was rendered.
        assertTrue(NativeMarkActivity.pageSizes.get(1).get(0).width > 0);
        assertTrue(darkPixels(mark, 1) > 40);
    }

    @Test
    public void anotherDocumentOpensWithoutTheMarksOfTheFirst() throws Exception {
        MainActivity main = standIns.login();
        stroke(markView(open(main, uploadTwoPagePdf("Contract"))), -40, -60, 40, -30);
        assertEquals(1, NativeMarkActivity.marks.get(0).get(0).size());

        open(main, uploadTwoPagePdf("Annex"));
        // The second document opens with an empty mark list for its first page, although the
        // statics held the first document's stroke.
        assertTrue(NativeMarkActivity.marks.get(0).get(0).isEmpty());
    }

    @Test
    public void aStrokeOverThePagesLeftEdgeIsSaved() throws Exception {
        MainActivity main = standIns.login();
        String url = uploadTwoPagePdf();
        NativeMarkActivity mark = open(main, url);
        AnnotationView view = markView(mark);
        // The stroke runs from the centre to the view's left edge, past where the fitted page
        // begins; the saved box must start at exactly 0 rather than at a negative x.
        stroke(view, 0, 0, -view.getWidth() / 2f, 0);

        click(mark, R.id.txt_save);
        StandIns.waitFor(mark::isFinishing);
        DocumentMarkCallback result = (DocumentMarkCallback) shadowOf(mark).getResultIntent().getSerializableExtra("documentMark");
        assertEquals(0f, result.getMarks().get(url).get("1").getX(), 0f);
    }

    private NativeMarkActivity open(MainActivity main, String url) throws Exception {
        NewDocumentMark document = new NewDocumentMark(Collections.singletonList(new NewDocumentMark.PdfFilesBean("公文", url)));
        NativeMarkActivity.start(main, document);
        ShadowActivity.IntentForResult started = shadowOf(main).getNextStartedActivityForResult();
        // The signing screen is started for a result with request code 145; the activity is then
        // built from the recorded intent.
        assertEquals(145, started.requestCode);
        NativeMarkActivity mark = Robolectric.buildActivity(NativeMarkActivity.class, started.intent).setup().get();
        // Stopping also on isFinishing lets a failed download end the wait, which the
        // missing-document test needs; the 100 ms idle then runs what was posted with a short
        // delay.
        StandIns.waitFor(() -> mark.isFinishing() || "1/2".equals(text(mark, R.id.tv_page_index)));
        shadowOf(Looper.getMainLooper()).idleFor(Duration.ofMillis(100));
        return mark;
    }

    private String uploadTwoPagePdf() throws Exception {
        return uploadTwoPagePdf("Contract for signing");
    }

    /** A two-page PDF (the title on page 1, a box on page 2), uploaded through the app's file service. */
    private String uploadTwoPagePdf(String title) throws Exception {
        // The file is named after the title, so Contract and Annex get separate files in the cache
        // directory.
        File pdf = new File(RuntimeEnvironment.getApplication().getCacheDir(), title + ".pdf");
        try (PDDocument document = new PDDocument()) {
            PDPage first = new PDPage(PDRectangle.A4);
            document.addPage(first);
            try (PDPageContentStream content = new PDPageContentStream(document, first)) {
                content.beginText();
                content.setFont(PDType1Font.HELVETICA_BOLD, 28);
                // 72, 720 in PDF points is near the top left of the 842-point-high A4 page, which
                // gives page 1 dark text for darkPixels to find.
                content.newLineAtOffset(72, 720);
                content.showText(title);
                content.endText();
            }
            PDPage second = new PDPage(PDRectangle.A4);
            document.addPage(second);
            try (PDPageContentStream content = new PDPageContentStream(document, second)) {
                // The filled 200 by 150 point rectangle gives page 2 visible content too.
                content.addRect(100, 100, 200, 150);
                content.fill();
            }
            document.save(pdf);
        }
        FileService fileService = Router.getService(FileService.class, "file");
        // blockingFirst waits for the upload to finish and returns the URL the file server gives
        // the PDF.
        return fileService.uploadFileObservable(pdf.getAbsolutePath(), false).blockingFirst();
    }

    /** A tap; the main thread then runs what it posted (ButterKnife takes taps again only after that). */
    private static void click(Activity activity, int id) {
        activity.findViewById(id).performClick();
        shadowOf(Looper.getMainLooper()).idle();
    }

    private static AnnotationView markView(NativeMarkActivity mark) {
        return (AnnotationView) ((FrameLayout) mark.findViewById(R.id.fl_container)).getChildAt(0);
    }

    /** A finger stroke from (dx1, dy1) to (dx2, dy2), relative to the view's centre. */
    private static void stroke(View view, float dx1, float dy1, float dx2, float dy2) {
        float cx = view.getWidth() / 2f;
        float cy = view.getHeight() / 2f;
        long down = SystemClock.uptimeMillis();
        view.dispatchTouchEvent(MotionEvent.obtain(down, down, MotionEvent.ACTION_DOWN, cx + dx1, cy + dy1, 0));
        for (int i = 1; i <= 4; i++) {
            // Four MOVE events at quarter steps, 20 ms apart, so the view sees a path rather than
            // a jump. From dx -40 to 40, the moves are at -20, 0, 20 and 40 px from the centre.
            view.dispatchTouchEvent(MotionEvent.obtain(down, down + i * 20, MotionEvent.ACTION_MOVE,
                    cx + dx1 + (dx2 - dx1) * i / 4, cy + dy1 + (dy2 - dy1) * i / 4, 0));
        }
        view.dispatchTouchEvent(MotionEvent.obtain(down, down + 100, MotionEvent.ACTION_UP, cx + dx2, cy + dy2, 0));
    }

    /** Where a box of the page is in the view: the page is fitted and centred. */
    private static float[] centreOf(AnnotationView view, android.graphics.RectF pageBox) {
        PageImgSize size = NativeMarkActivity.pageSizes.get(0).get(0);
        // The page is fitted by the smaller of the two ratios and centred, so a page point maps to
        // the offset plus the point times scale. For a 1000x1400 page in a 500x1400 view, the
        // scale is 0.5, the x offset 0 and the y offset (1400-700)/2 = 350.
        float scale = Math.min((float) view.getWidth() / size.width, (float) view.getHeight() / size.height);
        return new float[]{(view.getWidth() - size.width * scale) / 2 + pageBox.centerX() * scale,
                (view.getHeight() - size.height * scale) / 2 + pageBox.centerY() * scale};
    }

    private static int darkPixels(NativeMarkActivity mark) {
        return darkPixels(mark, 0);
    }

    private static int darkPixels(NativeMarkActivity mark, int file) {
        PageImgSize size = NativeMarkActivity.pageSizes.get(file).get(0);
        Bitmap bitmap = Bitmap.createBitmap(size.width, size.height, Bitmap.Config.ARGB_8888);
        markView(mark).drawTo(new Canvas(bitmap));
        int dark = 0;
        for (int y = 0; y < size.height; y++) {
            for (int x = 0; x < size.width; x++) {
                // Only the lowest byte, blue in the ARGB int, is tested: a pixel counts as dark
                // when it is below 128, which black text and strokes meet.
                if ((bitmap.getPixel(x, y) & 0xFF) < 128) {
                    dark++;
                }
            }
        }
        return dark;
    }

    private static String text(Activity activity, int id) {
        return ((TextView) activity.findViewById(id)).getText().toString();
    }
}
