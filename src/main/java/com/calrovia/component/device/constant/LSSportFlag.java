/*
 * Sport flags with integer codes; None uses 10000, outside the 0–3 range of the others.
 */
package com.calrovia.component.device.constant;

public enum LSSportFlag {
    None(10000),
    Manual(0),
    Auto(1),
    GPS_OK(2),
    GPS_None(3);

    public final int code;

    private LSSportFlag(int code) {
        this.code = code;
    }
}
