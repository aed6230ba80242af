package com.belrebex.qoffice.biz.rolodex.common;

/**
 * Where a photographed card is on its way to the card server.
 */
public enum UploadStatus {
    upload, upload_succeed, upload_failed
}
