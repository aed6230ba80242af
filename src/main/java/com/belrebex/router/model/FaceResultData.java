package com.belrebex.router.model;

import android.text.TextUtils;

/**
 * Outcome of one face operation (register, deregister, authenticate, check) of a transaction.
 */
public class FaceResultData {

    public final String transactionId;
    public boolean isSuccess;
    public boolean hasFace;
    public String msg;

    public FaceResultData(String transactionId) {
        this.transactionId = transactionId;
    }

    /**
     * The text shown to the user: success or failure, then the server's message if any.
     */
    @Override
    public String toString() {
        String result = isSuccess ? "成功" : "失败";
        return TextUtils.isEmpty(msg) ? result : result + "：" + msg;
    }
}
