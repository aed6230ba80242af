package com.belrebex.qoffice.biz.enterpriseserve.model;

/**
 * The organization's resource entry of the enterprise services (JSON): its title and page.
 */
public class CtResourceVO {
    private String title;
    private String url;

    public String getTitle() {
        return title;
    }

    public String getUrl() {
        return url;
    }
}
