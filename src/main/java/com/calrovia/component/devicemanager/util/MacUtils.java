package com.calrovia.component.devicemanager.util;

/**
 * Mac address forms: the stack's "AA:BB:CC:DD:EE:FF" and the server's "AABBCCDDEEFF".
 */
public class MacUtils {

    /** The address without colons, upper case. */
    public static String toMacAddress(String address) {
        if (address == null) {
            // Null gives "", never null.
            return "";
        }
        // "aa:bb:cc:dd:ee:ff" becomes "AABBCCDDEEFF".
        return address.replace(":", "").toUpperCase();
    }
}
