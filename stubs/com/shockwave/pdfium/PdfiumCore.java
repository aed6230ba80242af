/*
 * Stand-in for com.shockwave.pdfium.PdfiumCore of pdfium-android (com.github.barteksc:pdfium-android:1.9.0).
 * The real AAR's native libraries (libjniPdfium, libmodpdfium ...) are Android builds and fail to load in the
 * JVM that runs Robolectric ("invalid ELF header"), so this class keeps the library's API and does the work
 * with Apache PDFBox: it reads the document, gives page sizes in pixels at the screen's density (as pdfium
 * does) and renders a page into an android Bitmap.
 */
package com.shockwave.pdfium;

import android.content.Context;
import android.graphics.Bitmap;
import android.os.ParcelFileDescriptor;

import org.apache.pdfbox.pdmodel.PDDocument;
import org.apache.pdfbox.pdmodel.common.PDRectangle;

import java.awt.Color;
import java.awt.Graphics2D;
import java.awt.image.BufferedImage;
import java.io.FileInputStream;
import java.io.IOException;

public class PdfiumCore {

    static {
        if (System.getProperty("java.awt.headless") == null) {
            System.setProperty("java.awt.headless", "true");
        }
    }

    private final int mCurrentDpi;

    public PdfiumCore(Context ctx) {
        mCurrentDpi = ctx.getResources().getDisplayMetrics().densityDpi;
    }

    public PdfDocument newDocument(ParcelFileDescriptor fd) throws IOException {
        return newDocument(fd, null);
    }

    public PdfDocument newDocument(ParcelFileDescriptor fd, String password) throws IOException {
        PDDocument document;
        try (FileInputStream in = new FileInputStream(fd.getFileDescriptor())) {
            document = password == null ? PDDocument.load(in) : PDDocument.load(in, password);
        }
        return new PdfDocument(document, fd);
    }

    public int getPageCount(PdfDocument doc) {
        return doc.document.getNumberOfPages();
    }

    public long openPage(PdfDocument doc, int pageIndex) {
        doc.document.getPage(pageIndex);
        doc.openedPages.add(pageIndex);
        return pageIndex + 1;
    }

    /** Width in pixels at the screen's density; 0 for a page that was not opened. */
    public int getPageWidth(PdfDocument doc, int index) {
        return doc.hasPage(index) ? (int) (box(doc, index).getWidth() * mCurrentDpi / 72) : 0;
    }

    public int getPageHeight(PdfDocument doc, int index) {
        return doc.hasPage(index) ? (int) (box(doc, index).getHeight() * mCurrentDpi / 72) : 0;
    }

    public int getPageWidthPoint(PdfDocument doc, int index) {
        return doc.hasPage(index) ? (int) box(doc, index).getWidth() : 0;
    }

    public int getPageHeightPoint(PdfDocument doc, int index) {
        return doc.hasPage(index) ? (int) box(doc, index).getHeight() : 0;
    }

    /**
     * Renders the page scaled to drawSizeX x drawSizeY at (startX, startY) of the bitmap, on white.
     * Annotations are part of the PDFBox rendering either way.
     */
    public void renderPageBitmap(PdfDocument doc, Bitmap bitmap, int pageIndex, int startX, int startY,
                                 int drawSizeX, int drawSizeY, boolean renderAnnot) {
        if (drawSizeX <= 0 || drawSizeY <= 0) {
            return;
        }
        PDRectangle box = box(doc, pageIndex);
        BufferedImage image = new BufferedImage(drawSizeX, drawSizeY, BufferedImage.TYPE_INT_ARGB);
        Graphics2D graphics = image.createGraphics();
        try {
            graphics.setBackground(Color.WHITE);
            graphics.clearRect(0, 0, drawSizeX, drawSizeY);
            doc.renderer.renderPageToGraphics(pageIndex, graphics, drawSizeX / box.getWidth(), drawSizeY / box.getHeight());
        } catch (IOException e) {
            throw new IllegalStateException("cannot render page " + pageIndex, e);
        } finally {
            graphics.dispose();
        }
        int left = Math.max(startX, 0);
        int top = Math.max(startY, 0);
        int width = Math.min(startX + drawSizeX, bitmap.getWidth()) - left;
        int height = Math.min(startY + drawSizeY, bitmap.getHeight()) - top;
        if (width <= 0 || height <= 0) {
            return;
        }
        int[] pixels = image.getRGB(left - startX, top - startY, width, height, null, 0, width);
        bitmap.setPixels(pixels, 0, width, left, top, width, height);
    }

    public void closeDocument(PdfDocument doc) {
        try {
            doc.document.close();
            if (doc.parcelFileDescriptor != null) {
                doc.parcelFileDescriptor.close();
            }
        } catch (IOException ignored) {
            // already closed
        }
    }

    private static PDRectangle box(PdfDocument doc, int index) {
        return doc.document.getPage(index).getCropBox();
    }
}
