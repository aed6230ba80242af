package com.belrebex.base.component.aace.holder;

/**
 * Holds one output value of a call.
 */
public class ValueHolder<T> {
    private T value;

    public T getValue() {
        return value;
    }

    public void setValue(T value) {
        this.value = value;
    }
}
