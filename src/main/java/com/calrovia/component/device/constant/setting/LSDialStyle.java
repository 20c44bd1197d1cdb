package com.calrovia.component.device.constant.setting;

/**
 * Dial styles of a band's clock face.
 */
public enum LSDialStyle {
    /**
     * ordinal() runs from 0 at ONE. Append new styles so existing positions stay the same.
     */
    ONE,
    TWO,
    THREE,
    FOUR,
    FIVE,
    SIX
}
