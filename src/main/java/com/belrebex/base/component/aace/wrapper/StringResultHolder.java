package com.belrebex.base.component.aace.wrapper;

/**
 * Holds a string output of a call.
 */
public class StringResultHolder {
    private String value;

    public String getValue() {
        return value;
    }

    public void setValue(String value) {
        this.value = value;
    }
}
