package com.belrebex.base.component.aace.wrapper;

/**
 * Holds an int output of a call.
 */
public class MutableInteger {
    private int value;

    public int get() {
        return value;
    }

    public void set(int value) {
        this.value = value;
    }
}
