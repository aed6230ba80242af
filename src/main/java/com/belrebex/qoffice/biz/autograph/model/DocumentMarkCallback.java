package com.belrebex.qoffice.biz.autograph.model;

import java.io.Serializable;
import java.util.HashMap;
import java.util.Map;

/**
 * What the signing screen hands back: per document (keyed by its PDF address) the MarkInfo of each
 * marked page (keyed "1".."n"), whether anything was marked (isMarked 1), and the file and page it
 * was left at.
 */
public class DocumentMarkCallback implements Serializable {
    private int isMarked;
    private int pdfIndex;
    private int pageIndex;
    private HashMap<String, Map<String, MarkInfo>> marks = new HashMap<>();

    public int getIsMarked() {
        return isMarked;
    }

    /** Flags that the page of the document has changes, so its marks are drawn and uploaded again. */
    public void setIsMarked(int isMarked, String key, int pageIndex) {
        this.isMarked = isMarked;
        Map<String, MarkInfo> pages = marks.get(key);
        MarkInfo markInfo = pages == null ? null : pages.get(String.valueOf(pageIndex));
        if (markInfo != null) {
            markInfo.setMarked(isMarked == 1);
        }
    }

    public Map<String, Map<String, MarkInfo>> getMarks() {
        return marks;
    }

    public void setPdfMarks(String key, Map<String, MarkInfo> pageMarks) {
        marks.put(key, pageMarks);
    }

    public int getPdfIndex() {
        return pdfIndex;
    }

    public void setPdfIndex(int pdfIndex) {
        this.pdfIndex = pdfIndex;
    }

    public int getPageIndex() {
        return pageIndex;
    }

    public void setPageIndex(int pageIndex) {
        this.pageIndex = pageIndex;
    }
}
