/*
 * Immutable wrapper around one int, fixed at construction.
 */
package com.calrovia.ble.protocol.weightunit;

public class IntValue {

    public final int value;

    public IntValue(int pValue) {
        value = pValue;
    }
}
