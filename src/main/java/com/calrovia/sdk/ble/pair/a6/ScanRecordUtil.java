/*
 * Reads fields of an A6 scale's BLE advertising record and decodes small values used during
 * pairing. The record is walked as a chain of advertising structures: a length byte, a type byte,
 * then length minus one data bytes. Only manufacturer-specific data of type 0xFF with a length of
 * at least 11 is read, from fixed offsets after the type byte. The class also decodes a 4-byte
 * feature bit mask and XORs a MAC address with a hex value.
 */
package com.calrovia.sdk.ble.pair.a6;

import com.calrovia.sdk.ble.util2.ByteUtils;

import java.io.ByteArrayInputStream;
import java.io.DataInputStream;
import java.io.IOException;
import java.util.Arrays;

class ScanRecordUtil {
    static boolean isPairable(byte[] record) {
        byte status = 1;
        // The walk stops at a zero length, at a structure that would run past the end, or when
        // fewer than three bytes remain. The status defaults to 1, so a record without
        // manufacturer data counts as pairable.
        for (int offset = 0; offset < record.length - 2; ) {
            int len = record[offset++] & 0xFF;
            if (len == 0) break;
            if (offset + len > record.length) break;
            // The type is read as a signed byte, so 0xFF appears as -1.
            int type = record[offset++];
            switch (type) {
                case -1: // 0xFF：厂商自定义数据
                    if (len >= 11) {
                        // The status byte sits four bytes after the type, and a later matching
                        // structure overrides an earlier one. For example, data 12 34 56 78 00
                        // gives status 0, which means not pairable.
                        status = record[offset + 4];
                    }
                    // Skips the data bytes; len counts the type byte, which was already consumed.
                    offset += len - 1;
                    break;
                default:
                    offset += len - 1;
                    break;
            }
        }
        return status == 1;
    }

    static String parseDeviceId(byte[] record) {
        for (int offset = 0; offset < record.length - 2; ) {
            int len = record[offset++] & 0xFF;
            if (len == 0) break;
            if (offset + len > record.length) break;
            int type = record[offset++];
            switch (type) {
                case -1: // 0xFF：厂商自定义数据
                    if (len >= 11) {
                        // Returns the first two data bytes as lowercase hex, so 12 34 gives
                        // "1234". The method returns an empty string when no matching structure is
                        // found.
                        return ByteUtils.toLowerHexString(Arrays.copyOfRange(record, offset, offset + 2));
                    }
                    offset += len - 1;
                    break;
                default:
                    offset += len - 1;
                    break;
            }
        }
        return "";
    }

    static String parseHardwareId(byte[] record) {
        for (int offset = 0; offset < record.length - 2; ) {
            int len = record[offset++] & 0xFF;
            if (len == 0) break;
            if (offset + len > record.length) break;
            int type = record[offset++];
            switch (type) {
                case -1: // 0xFF：厂商自定义数据
                    if (len >= 11) {
                        // Returns data bytes 2 and 3 as lowercase hex, so 56 78 gives "5678".
                        return ByteUtils.toLowerHexString(Arrays.copyOfRange(record, offset + 2, offset + 4));
                    }
                    offset += len - 1;
                    break;
                default:
                    offset += len - 1;
                    break;
            }
        }
        return "";
    }

    static DeviceFeature parseDeviceInfo(byte[] data) {
        DeviceFeature features = new DeviceFeature();
        // Any length other than 4 returns the object with no flags set here. For example, 00 00 00
        // 05 reads as 5, which sets bind (bit 0) and utc (bit 2).
        if (data.length == 4) {
            int flags = readBigEndianInt(data);
            features.bind = isBitSet(flags, 0);
            features.unbind = isBitSet(flags, 1);
            features.utc = isBitSet(flags, 2);
            features.timeZone = isBitSet(flags, 3);
            features.timeStamp = isBitSet(flags, 4);
            features.multiUser = isBitSet(flags, 5);
            features.bodyFatPercentage = isBitSet(flags, 6);
            features.basalMetabolism = isBitSet(flags, 7);
            features.musclePercentage = isBitSet(flags, 8);
            features.muscleMass = isBitSet(flags, 9);
            features.fatFreeMass = isBitSet(flags, 10);
            features.softLeanMass = isBitSet(flags, 11);
            features.bodyWaterMass = isBitSet(flags, 12);
            features.impedance = isBitSet(flags, 13);
        }
        return features;
    }

    static String xorMacAddress(String mac, String xorValue) {
        // Colons are removed, both strings are read as hex and XORed, and the result is
        // left-padded with zeros to twelve lowercase digits. "00:00:00:00:00:0F" with "0A" gives
        // 5, written "000000000005".
        long macValue = Long.parseLong(mac.replace(":", ""), 16);
        long xor = Long.parseLong(xorValue, 16);
        String result = Long.toHexString(macValue ^ xor);
        StringBuilder sb = new StringBuilder("000000000000");
        sb.replace(sb.length() - result.length(), sb.length(), result);
        return sb.toString().toLowerCase();
    }

    private static int readBigEndianInt(byte[] bytes) {
        int result = 0;
        // An array shorter than four bytes ends the read early and 0 is returned; parseDeviceInfo
        // passes only four-byte arrays.
        DataInputStream in = new DataInputStream(new ByteArrayInputStream(bytes));
        try {
            result = in.readInt(); // 自动转换为大端（高字节在前，低字节在后）
        } catch (IOException ex) {
            ex.printStackTrace();
        }
        return result;
    }

    private static boolean isBitSet(int value, int position) {
        // Shifts the bit at position down to bit 0 and tests it, so value 5 with position 2 gives
        // true.
        return ((value >> position) & 1) == 1;
    }

}
