/*
 * Holds two mutable public static web addresses: the H5 entry page and its apply route.
 */
package com.belrebex.qoffice.biz.ysx;

public class YsxUrls {
    public static String baseUrl = "https://h5.example/h5-agg/yunshixun/1/index.html#/";
    public static String applyUrl = "https://h5.example/h5-agg/yunshixun/1/index.html#/apply";
}
