package com.belrebex.qoffice.biz.autograph.model;

import com.belrebex.component.util.JsonUtils;
import com.google.gson.reflect.TypeToken;

import java.io.Serializable;
import java.util.List;

/**
 * The documents (PDF files) to sign, and the file and page the signing screen opens at (pdfIndex
 * 0-based, pageIndex 1-based).
 */
public class NewDocumentMark implements Serializable {

    private List<PdfFilesBean> pdfFiles;
    private int pdfIndex;
    private int pageIndex = 1;

    public NewDocumentMark(List<PdfFilesBean> pdfFiles) {
        this.pdfFiles = pdfFiles;
    }

    /**
     * The documents as the router path "/app/documentMark" carries them: a JSON list of
     * {"name", "url"}, e.g. [{"name":"合同","url":"http://..."}].
     */
    public static NewDocumentMark fromJson(String json) {
        return new NewDocumentMark(JsonUtils.fromJson(json, new TypeToken<List<PdfFilesBean>>() {
        }.getType()));
    }

    public List<PdfFilesBean> getPdfFiles() {
        return pdfFiles;
    }

    public boolean isEmpty() {
        return pdfFiles == null || pdfFiles.isEmpty();
    }

    public int getPdfSize() {
        return pdfFiles == null ? 0 : pdfFiles.size();
    }

    public String getUrlByIndex(int index) {
        return pdfFiles.get(index).getUrl();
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

    /** One document: its name and the address of its PDF. */
    public static class PdfFilesBean implements Serializable {
        private String name;
        private String url;

        public PdfFilesBean(String name, String url) {
            this.name = name;
            this.url = url;
        }

        public String getName() {
            return name;
        }

        public String getUrl() {
            return url;
        }
    }
}
