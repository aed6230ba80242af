package com.belrebex.qoffice.biz.autograph.model;

/**
 * Size of a rendered page bitmap, and where the page sits in the mark view (offsetX, offsetY).
 */
public class PageImgSize {
    public int width;
    public int height;
    public float offsetX;
    public float offsetY;
}
