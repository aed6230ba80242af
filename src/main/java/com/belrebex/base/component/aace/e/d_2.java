package com.belrebex.base.component.aace.e;

/**
 * Holds an int output of a call.
 */
public class d_2 {
    private int value;

    public int a() {
        return value;
    }

    public void a(int value) {
        this.value = value;
    }
}
