package com.belrebex.base.core.exception;

/**
 * A failed call to the back end: the code that the server or the AACE layer returned (0 when the
 * failure has only a message).
 */
public class AceException extends Exception {
    private final int code;

    public AceException(int code) {
        this.code = code;
    }

    public AceException(String message) {
        super(message);
        this.code = 0;
    }

    public int getCode() {
        return code;
    }

    public AceException(int code, String message) {
        super(message);
        this.code = code;
    }
}
