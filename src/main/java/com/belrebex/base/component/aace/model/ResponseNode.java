package com.belrebex.base.component.aace.model;

/**
 * The answer to one call: the transport code (0 when the server answered, one of the -900xx
 * codes of AaceManager otherwise) and the packed response, which starts with the server's own
 * return code.
 */
public class ResponseNode {
    private final int retcode;
    private final byte[] rspdata;

    public ResponseNode(int retcode, byte[] rspdata) {
        this.retcode = retcode;
        this.rspdata = rspdata;
    }

    public int getRetcode() {
        return retcode;
    }

    public byte[] getRspdata() {
        return rspdata;
    }
}
