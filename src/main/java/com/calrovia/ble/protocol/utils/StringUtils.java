package com.calrovia.ble.protocol.utils;

import android.text.TextUtils;

import java.util.List;

public final class StringUtils {
    //<editor-fold desc="HexString">
    /**
     * Formats the low byte of each value as two lowercase hex digits.
     *
     * @param list the values
     * @return the hex string
     */
    public static String toHexString(List<Integer> list) {
        // Each value becomes exactly two characters; e.g. 0x1AB gives "ab", and 5 gives "05".
        StringBuilder res = new StringBuilder(list.size() * 2);
        for (Integer data : list) {
            // Pads with a leading zero so that values below 16 still take two digits.
            if ((data & 0xFF) < 16) {
                res.append("0");
            }
            res.append(Long.toString(data & 0xFF, 16));
        }
        return res.toString().toLowerCase();
    }
    //</editor-fold>

    public static String truncateToByteLength(String pInput, int pByteLength) {
        String res = "";
        if (!TextUtils.isEmpty(pInput)) {
            byte[] inputData = pInput.getBytes();
            byte[] truncatedData = new byte[Math.min(pByteLength, inputData.length)];
            System.arraycopy(inputData, 0, truncatedData, 0, truncatedData.length);
            res = new String(truncatedData);
            // drop trailing characters broken by the byte cut
            while (!pInput.contains(res)) {
                res = res.substring(0, res.length() - 1);
            }
        }
        return res;
    }
}
