/*
 * Stand-in for com.shockwave.pdfium.PdfDocument of pdfium-android (com.github.barteksc:pdfium-android:1.9.0).
 * The real AAR is on Maven Central, but its native libraries are built for Android (bionic) and do not load
 * in a JVM, which is where Robolectric runs the app. This handle holds the document as Apache PDFBox reads it.
 */
package com.shockwave.pdfium;

import android.os.ParcelFileDescriptor;

import org.apache.pdfbox.pdmodel.PDDocument;
import org.apache.pdfbox.rendering.PDFRenderer;

import java.util.HashSet;
import java.util.Set;

public class PdfDocument {

    final PDDocument document;
    final PDFRenderer renderer;
    final ParcelFileDescriptor parcelFileDescriptor;
    /** Pages opened with PdfiumCore.openPage; sizes are known only for these, as with pdfium. */
    final Set<Integer> openedPages = new HashSet<>();

    PdfDocument(PDDocument document, ParcelFileDescriptor parcelFileDescriptor) {
        this.document = document;
        this.renderer = new PDFRenderer(document);
        this.parcelFileDescriptor = parcelFileDescriptor;
    }

    public boolean hasPage(int index) {
        return openedPages.contains(index);
    }
}
