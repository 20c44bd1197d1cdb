/*
 * Package-private helpers: one lists a map's keys, and the other maps a value's boxed runtime type
 * to a small integer code.
 */
package com.calrovia.ble.protocol.utils;

import java.util.ArrayList;
import java.util.List;
import java.util.Map;

class LSJNITool {

    public static List<String> getKeysFromMap(Map<String,Object> map) {
        // Prints the map's concrete class to standard output on every call.
        System.out.println(map.getClass());
        List<String> result = new ArrayList<String>();
        // Keys come out in the map's own iteration order, so a HashMap gives no fixed order.
        for (Map.Entry<String,Object> entry: map.entrySet()) {
            result.add(entry.getKey());
        }
        return result;
    }

    public static int getObjectType(Object pObj) {
        if (pObj instanceof Integer) {
            return 1;
        } else if (pObj instanceof Double) {
            return 2;
        } else if (pObj instanceof String) {
            return 3;
        } else if (pObj instanceof List) {
            return 4;
        } else if (pObj instanceof Map) {
            return 5;
        } else if (pObj instanceof byte[]) {
            return 6;
        } else if (pObj instanceof Long) {
            return 7;
        } else if (pObj instanceof Float) {
            return 8;
        } else if (pObj instanceof Byte) {
            return 9;
        } else if (pObj instanceof Short) {
            return 10;
        }
        // Null and any unlisted type, such as Boolean or Character, return 0.
        return 0;
    }
}
