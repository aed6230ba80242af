package com.belrebex.qoffice.biz.im.bean;

/**
 * A mention in the input text: the member (uid), its text ("@name "), and where it sits (start
 * inclusive, end exclusive of the trailing space).
 */
public class AtSpan {
    public String uid;
    public String text;
    public int start;
    public int end;
}
