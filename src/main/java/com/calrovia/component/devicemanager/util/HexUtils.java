package com.calrovia.component.devicemanager.util;

import java.util.ArrayList;
import java.util.List;

/**
 * Reads the number in a firmware version such as "A055" (gives 55) or "T827" (gives 827), and
 * the bytes of a hex string.
 */
public class HexUtils {

    /** The digits of the version as a number; 0 when there are none. */
    public static int parseCode(String version) {
        if (version == null) {
            return 0;
        }
        StringBuilder digits = new StringBuilder();
        for (int i = 0; i < version.length(); i++) {
            char c = version.charAt(i);
            if (c >= '0' && c <= '9') {
                digits.append(c);
            } else if (digits.length() > 0) {
                // Only the first run of digits counts: "A05B7" gives 5, and leading zeros drop, so
                // "A055" gives 55.
                break;
            }
        }
        if (digits.length() == 0) {
            return 0;
        }
        try {
            return Integer.parseInt(digits.toString());
        } catch (NumberFormatException e) {
            // A run of digits too long for an int, such as eleven digits, also gives 0.
            return 0;
        }
    }

    /** The bytes (0-255) of a string of hex pairs such as "0a3fff"; empty for null. */
    public static List<Integer> hexStringToBytes(String hex) {
        List<Integer> list = new ArrayList<Integer>();
        if (hex == null) {
            return list;
        }
        // Pairs are read from the start; an odd last character is ignored, so "abc" gives [171]. A
        // pair that is not hex throws NumberFormatException.
        for (int i = 0; i + 1 < hex.length(); i += 2) {
            list.add(Integer.parseInt(hex.substring(i, i + 2), 16));
        }
        return list;
    }
}
