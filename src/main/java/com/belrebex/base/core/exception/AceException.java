package com.belrebex.base.core.exception;

/**
 * A failed call: the server's (or transport's) result code and, when there is one, its message.
 * A failure without a code (an I/O error, an unreadable answer) carries -1.
 */
public class AceException extends Exception {
    private final int code;

    public AceException(int code) {
        this.code = code;
    }

    public AceException(int code, String message) {
        super(message);
        this.code = code;
    }

    public AceException(String message) {
        this(-1, message);
    }

    public AceException(Throwable cause) {
        super(cause);
        this.code = -1;
    }

    public int getCode() {
        return code;
    }
}
