package com.belrebex.base.component.aace.wrapper;

/**
 * Holds a long output of a call.
 */
public class MutableLong {
    private long value;

    public long get() {
        return value;
    }

    public void set(long value) {
        this.value = value;
    }
}
