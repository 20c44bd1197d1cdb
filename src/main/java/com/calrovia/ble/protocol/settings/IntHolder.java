package com.calrovia.ble.protocol.settings;

/**
 * One int setting (such as the pool length of swims).
 */
public class IntHolder {

    /**
     * Public and mutable. It is 0 when built with the no-argument constructor.
     */
    public int value;

    public IntHolder() {
    }

    public IntHolder(int value) {
        this.value = value;
    }
}
