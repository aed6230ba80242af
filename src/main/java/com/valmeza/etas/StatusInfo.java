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

    public EtasConstants.ResultCode getStatus() {
        return status;
    }

    /** For SUCCESS the encrypted proof to forward to the server, otherwise the reason. */
    public String getMessage() {
        return message;
    }
}
