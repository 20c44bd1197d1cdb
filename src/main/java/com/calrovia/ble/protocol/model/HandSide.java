/*
 * Hand sides with the codes 0 for Left and 1 for Right.
 */
package com.calrovia.ble.protocol.model;

public enum HandSide {
    Left(0), Right(1);

    public final int value;

    HandSide(int value) {
        this.value = value;
    }
}
