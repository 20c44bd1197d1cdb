package com.calrovia.util;

import org.json.JSONArray;
import org.json.JSONException;
import org.json.JSONObject;

/**
 * Reads fields of server JSON without throwing: a missing, null or mistyped field gives null for
 * objects and text, and 0 or false for numbers and flags.
 */
public class JsonFieldReader {

    private static boolean has(JSONObject json, String key) {
        // A JSON null counts as missing, so callers get their fallback rather than optString's
        // text for null.
        return json != null && key != null && json.has(key) && !json.isNull(key);
    }

    public static String getString(JSONObject json, String key) {
        // Present values that aren't text come back as text, e.g. 5 as "5".
        return has(json, key) ? json.optString(key) : null;
    }

    public static String getString(JSONObject json, String key, String fallback) {
        return has(json, key) ? json.optString(key) : fallback;
    }

    /** The text at the index of the array; null when missing. */
    public static String getString(JSONArray array, int index) {
        // An index out of range counts as null too.
        return array == null || array.isNull(index) ? null : array.optString(index, null);
    }

    public static String readString(JSONObject json, String key) {
        return getString(json, key);
    }

    public static int getInt(JSONObject json, String key) {
        // Numeric text such as "12" is read as a number; other text gives 0.
        return has(json, key) ? json.optInt(key) : 0;
    }

    public static int getInt(JSONObject json, String key, int fallback) {
        // The fallback also applies when the value is present but not a number.
        return has(json, key) ? json.optInt(key, fallback) : fallback;
    }

    public static int readInt(JSONObject json, String key) {
        return getInt(json, key);
    }

    public static long getLong(JSONObject json, String key) {
        return has(json, key) ? json.optLong(key) : 0L;
    }

    public static long readLong(JSONObject json, String key) {
        return getLong(json, key);
    }

    public static long optLong(JSONObject json, String key, long fallback) {
        return has(json, key) ? json.optLong(key, fallback) : fallback;
    }

    public static double getDouble(JSONObject json, String key) {
        // Unreadable values give 0, not NaN.
        return has(json, key) ? json.optDouble(key, 0) : 0;
    }

    public static boolean getBoolean(JSONObject json, String key) {
        // False when missing or not readable as a boolean.
        return has(json, key) && json.optBoolean(key);
    }

    public static JSONObject getJSONObject(JSONObject json, String key) {
        // A value that is present but not an object gives null.
        return has(json, key) ? json.optJSONObject(key) : null;
    }

    public static JSONObject getJsonObject(JSONObject json, String key) {
        return getJSONObject(json, key);
    }

    public static JSONObject getObject(JSONObject json, String key) {
        return getJSONObject(json, key);
    }

    public static JSONObject getJsonObject(JSONArray array, int index) {
        return array == null ? null : array.optJSONObject(index);
    }

    public static JSONArray getJSONArray(JSONObject json, String key) {
        return has(json, key) ? json.optJSONArray(key) : null;
    }

    public static JSONArray getArray(JSONObject json, String key) {
        return getJSONArray(json, key);
    }

    /** The JSON text as an object; null when it is empty or not an object. */
    public static JSONObject toJsonObject(String text) {
        // Empty text returns null without parsing; blank text goes to the parser and fails.
        if (text == null || text.length() == 0) {
            return null;
        }
        try {
            // Throws JSONException for anything but an object, caught below.
            return new JSONObject(text);
        } catch (JSONException e) {
            return null;
        }
    }

    /** The JSON text as an array; null when it is empty or not an array. */
    public static JSONArray toJsonArray(String text) {
        if (text == null || text.length() == 0) {
            return null;
        }
        try {
            return new JSONArray(text);
        } catch (JSONException e) {
            return null;
        }
    }
}
