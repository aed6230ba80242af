package com.belrebex.base.component.aace.packer;

/**
 * Thrown while reading a packed message. Code 3 is PACK_LENGTH_ERROR (the data ends early or a
 * count is out of range), code 5 is PACK_TYPEMATCH_ERROR (a field carries another type tag).
 */
public class PackException extends Exception {
    private final int code;

    public PackException(int code, String message) {
        super(message);
        this.code = code;
    }

    public int getCode() {
        return code;
    }
}
