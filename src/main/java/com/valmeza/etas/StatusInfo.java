package com.valmeza.etas;

/**
 * Pairs a result code with a message; both are fixed at construction.
 */
public class StatusInfo {
    public StatusInfo(EtasConstants.ResultCode status, String message) {
        this.status = status;
        this.message = message;
    }

    private EtasConstants.ResultCode status;
    private String message;
}
