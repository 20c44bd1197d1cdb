/*
 * Immutable wrapper around a single string, set once in the constructor.
 */
package com.calrovia.ble.protocol.packet;

public class TextValue {

    public final String text;

    public TextValue(String pText) {
        text = pText;
    }
}
