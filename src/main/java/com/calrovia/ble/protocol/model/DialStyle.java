package com.calrovia.ble.protocol.model;

/**
 * Dial styles of a band's clock face, by the number the band knows them by.
 */
public enum DialStyle {
    One(1),
    Two(2),
    Three(3),
    Four(4),
    Five(5),
    Six(6);

    /**
     * This is the number the band knows. ordinal() is one less, so use style instead.
     */
    public final int style;

    DialStyle(int style) {
        this.style = style;
    }
}
