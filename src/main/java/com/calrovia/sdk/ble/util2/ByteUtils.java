/*
 * Conversions used around the Bluetooth layer: bytes to hexadecimal text in several layouts, UTF-8
 * text to bytes and back, and ints to fixed-size byte arrays in a chosen byte order. It also turns
 * 128-bit UUIDs into their four-digit short form and a MAC address into a neighbouring one. A
 * connection queue can be rendered as one log line while the caller's queue keeps its entries. The
 * helpers are static and hold no state.
 */
package com.calrovia.sdk.ble.util2;

import android.bluetooth.BluetoothAdapter;
import android.support.annotation.NonNull;
import android.text.TextUtils;

import com.calrovia.sdk.ble.connect.task.ConnectAction;

import java.io.UnsupportedEncodingException;
import java.nio.ByteBuffer;
import java.nio.ByteOrder;
import java.util.List;
import java.util.UUID;
import java.util.concurrent.LinkedBlockingDeque;

/**
 * hex字符串工具类 Byte utility
 */
public class ByteUtils {

    /**
     * check the bluetooth address
     *
     * @param bluetoothAddress
     * @return
     */
    public static boolean isBluetoothAddressValid(String bluetoothAddress) {
        return BluetoothAdapter.checkBluetoothAddress(bluetoothAddress);
    }

    public static String getAdjacentMac(String mac) {
        // Returns the address whose last octet is two higher, e.g. AA:BB:CC:DD:EE:10 becomes
        // AA:BB:CC:DD:EE:12.
        return offsetMac(mac, 2);
    }

    private static String offsetMac(String mac, int offset) {
        String leftStr = mac.substring(0, mac.length() - 2);
        String rightStr = mac.substring(mac.length() - 2, mac.length());
        // Only the last two characters are changed, and they go through hexCharToByte, so they
        // must be upper-case hex digits.
        byte macNum = (byte) ((hexCharToByte(rightStr.charAt(0)) << 4) | hexCharToByte(rightStr.charAt(1)));
        // Byte arithmetic wraps without carrying into the previous octet: FF plus 2 becomes 01,
        // giving ...:EE:01.
        macNum += offset;
        String adjacent = Integer.toHexString(macNum & 0xFF);
        if (adjacent.length() < 2) {
            adjacent = "0" + adjacent;
        }
        return leftStr + adjacent.toUpperCase();
    }

    public static String toHexString(byte[] b) {
        return toHexStringWithSeparator(b, null);
    }


    /**
     * 将每个byte数组以"[xx-xx]"格式的字符串输出
     * 例如：byte[3]{0x01,0x02,0x03}   --->  "[01-02-03]"
     *
     * @param listbyte
     * @return
     */
    public static String toHexStringList(List<byte[]> listbyte) {

        // A null or empty list gives the text null rather than an empty string.
        if (listbyte == null || listbyte.isEmpty()) {
            return "null";
        }

        final StringBuilder sb = new StringBuilder();
        for (byte[] b : listbyte) {

            sb.append('[');
            for (byte value : b) {

                String lowerCaseStr = Integer.toHexString(value & 0xFF);
                if (lowerCaseStr.length() < 2) {
                    sb.append(0);
                }
                sb.append(lowerCaseStr.toUpperCase()).append("-");
            }
            // Drops the dash after each array's last byte before the bracket is closed.
            sb.deleteCharAt(sb.length() - 1);
            sb.append(']');
        }
        return sb.toString();

    }

    /***
     *
     * @param b   byte[]
     * @param s   连接符
     *
     * @return 将byte[]数组转换成"xxSEPARATORxx...xxSEPARATORxx"的格式,例如byte[]{12,12,13,23,0xaa,0xbb}----> "0C0C0D17AABB"
     */
    public static String toHexStringWithSeparator(byte[] b, String s) {

        if (b == null) {
            return "null";
        }
        final StringBuilder sb = new StringBuilder(b.length);
        for (byte value : b) {

            // Masking with 0xFF gives 0–255, so a negative byte prints as two digits (-1 as FF)
            // and values below 0x10 get a leading zero.
            String lowerCaseStr = Integer.toHexString(value & 0xFF);
            if (lowerCaseStr.length() < 2) {
                sb.append(0);
            }
            sb.append(lowerCaseStr.toUpperCase());
            // A null or empty separator gives plain concatenation. With "-", {0x0C, 0xAB} builds
            // 0C-AB- before the trailing dash is cut.
            if (s != null && !s.equals("")) {

                sb.append(s);

            }
        }
        // Strips the trailing separator, if any was appended.
        if (s != null && !s.equals("") && b.length > 0) {

            sb.setLength(sb.length() - s.length());
        }
        return sb.toString();
    }


    private static byte hexCharToByte(char c) {
        // Returns 0–15 for 0-9 and A-F; any other character, lower-case letters included, is not
        // found and becomes -1.
        return (byte) "0123456789ABCDEF".indexOf(c);
    }

    public static String toLowerHexString(byte[] b) {
        // Null and empty input both give the text null.
        if (b == null || b.length == 0) {
            return "null";
        }

        final StringBuilder sb = new StringBuilder(b.length * 2);
        for (int i = 0; i < b.length; i++) {
            if ((b[i] & 0xff) < 0x10) {
                sb.append("0");
            }
            // Writes two lower-case digits per byte: {0x0A, 0xFF} gives 0aff.
            sb.append(Long.toString(b[i] & 0xff, 16));
        }
        return sb.toString().toLowerCase();
    }

    /**
     * uuid to short hex string
     *
     * @param uuid
     * @return
     */
    public static String shortUuidHex(UUID uuid) {
        // Characters 4 to 8 of the canonical text are the 16-bit short UUID when the Bluetooth
        // base UUID is used: 0000180f-0000-1000-8000-00805f9b34fb gives 180F.
        String uuidHex = uuid.toString().substring(4, 8);
        return uuidHex.toUpperCase();
    }

    /**
     * uuids list to short string
     *
     * @param uuids
     * @return
     */
    public static String uuidListToShortString(@NonNull List<UUID> uuids) {
        String result = "";
        if (!uuids.isEmpty()) {
            StringBuilder builder = new StringBuilder();
            for (UUID uuid : uuids) {
                // Each short UUID is followed by a bar, the last one included, so two UUIDs give
                // 180F|2A19|; an empty list gives an empty string.
                builder.append(shortUuidHex(uuid)).append("|");
            }
            result = builder.toString();
        }
        return result;
    }

    /**
     * 把byte[]转成utf-8字符串
     *
     * @param data
     * @return
     */
    public static String bytesToUtf8String(byte[] data) {
        try {
            return new String(data, "utf-8");
        } catch (UnsupportedEncodingException e) {
            e.printStackTrace();
        }
        // Reached only when the UTF-8 decode throws; the bytes then come back as lower-case hex
        // instead.
        return toLowerHexString(data);
    }

    /**
     * 把字符串转换成byte[]
     *
     * @param data
     * @return
     */
    public static byte[] stringToUtf8Bytes(String data) {
        byte[] bytes = null;
        // Null or empty input gives null, not an empty array.
        if (!TextUtils.isEmpty(data)) {
            try {
                bytes = data.getBytes("utf-8");
            } catch (UnsupportedEncodingException e) {
                e.printStackTrace();
            }
        }
        return bytes;
    }


    /**
     * int 转成 byte[2]
     *
     * @param num
     * @param order
     * @return
     */
    public static byte[] intToTwoBytes(int num, ByteOrder order) {

        // The int is written into a 4-byte buffer in the requested order, and the two low-order
        // bytes are then picked out by a position that depends on that order.
        ByteBuffer bBuffer = ByteBuffer.allocate(4);
        bBuffer.order(order);
        bBuffer.asIntBuffer().put(num);
        byte[] data = bBuffer.array();
        // Keeps the two low-order bytes. In BIG_ENDIAN, 0x1234 gives {0x12, 0x34}. In
        // LITTLE_ENDIAN, 0x1234 gives {0x34, 0x12}.
        if (order == ByteOrder.BIG_ENDIAN) {
            return new byte[]{data[2], data[3]};
        }
        return new byte[]{data[0], data[1]};
    }

    /**
     * int 转成 byte[4]
     *
     * @param num
     * @param order
     * @return
     */
    public static byte[] intToFourBytes(int num, ByteOrder order) {

        ByteBuffer bBuffer = ByteBuffer.allocate(4);
        bBuffer.order(order);
        // 0x01020304 gives {1, 2, 3, 4} in BIG_ENDIAN and {4, 3, 2, 1} in LITTLE_ENDIAN.
        bBuffer.asIntBuffer().put(num);

        return bBuffer.array();
    }


    /**
     * byte to unsigned int
     *
     * @param b
     * @return
     */
    public static int unsignedByte(byte b) {
        // Widens without sign extension, so (byte) 0xF0 gives 240.
        return b & 0xFF;
    }


    public static String shortUuidString(UUID uuid) {

        // Same short form as shortUuidHex, but a null UUID gives the text null.
        if (uuid != null) {
            String uuidStr = uuid.toString();
            if (!TextUtils.isEmpty(uuidStr) && uuidStr.length() > 8) {
                uuidStr = uuidStr.substring(4, 8);
            }
            return uuidStr.toUpperCase();
        } else {
            return "null";
        }
    }


    /**
     * dump bluetooth address item
     *
     * @param queue
     * @return
     */
    public static String dumpQueue(LinkedBlockingDeque<ConnectAction> queue) {

        if (queue == null || queue.size() == 0) {
            return "null";
        }

        // 在副本上遍历，不改动原队列
        LinkedBlockingDeque<ConnectAction> copy = new LinkedBlockingDeque<>(queue);

        // The count is taken from the copy, so the loop removes exactly as many entries as the
        // copy holds.
        int count = copy.size();

        StringBuffer addressSortBuff = new StringBuffer();
        addressSortBuff.append("size=" + count);
        addressSortBuff.append("{");
        // Counting this down leaves the last entry without a trailing comma. Output looks like
        // size=2{MAC(index=0; status=...; reconnectCount=...),MAC(...)}.
        int iMax = queue.size() - 1;
        for (int index = 0; index < count; index++) {

            ConnectAction connectItem = copy.remove();

            addressSortBuff.append(connectItem.getMacAddress());
            addressSortBuff.append("(");
            {
                addressSortBuff.append("index=" + index + "; ");
                addressSortBuff.append("status=" + connectItem.getStatusName() + "; reconnectCount=" + connectItem.getRetryTime());
            }
            addressSortBuff.append(")");
            if (iMax-- > 0) {
                addressSortBuff.append(",");
            }
        }
        addressSortBuff.append("}");
        return addressSortBuff.toString();

    }


}
