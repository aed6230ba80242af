package com.belrebex.base.component.aace.wrapper;

/**
 * Holds an int output of a call.
 */
public class IntResultHolder {
    private int value;

    public int getValue() {
        return value;
    }

    public void setValue(int value) {
        this.value = value;
    }
}
