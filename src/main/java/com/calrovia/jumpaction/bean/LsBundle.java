package com.calrovia.jumpaction.bean;

import android.os.Parcel;
import android.os.Parcelable;

import org.json.JSONArray;
import org.json.JSONObject;

import java.util.HashMap;
import java.util.Iterator;
import java.util.Map;

/**
 * Extras of a jump action, carried in the Intent under "action_data". Values are kept as given
 * and read back through their text, so an extra put as "42" reads as the int 42.
 */
public class LsBundle implements Parcelable {

    /**
     * Holds whatever put and putAll give it. writeToParcel can only carry values of types a Parcel
     * can write, such as strings, numbers and booleans.
     */
    private final HashMap<String, Object> values = new HashMap<String, Object>();

    public LsBundle() {
    }

    @SuppressWarnings("unchecked")
    protected LsBundle(Parcel in) {
        in.readMap(values, LsBundle.class.getClassLoader());
    }

    public LsBundle put(String key, Object value) {
        values.put(key, value);
        return this;
    }

    /** Copies every field of the JSON object; a later put of the same key replaces it. */
    public LsBundle putAll(JSONObject json) {
        if (json == null) return this;
        Iterator<String> keys = json.keys();
        while (keys.hasNext()) {
            String key = keys.next();
            Object value = json.opt(key);
            // Nested objects and arrays are kept as their JSON text, so the map holds only strings
            // and plain values. getString returns that text.
            if (value instanceof JSONObject || value instanceof JSONArray) {
                value = value.toString();
            }
            values.put(key, value);
        }
        return this;
    }

    public boolean containsKey(String key) {
        return values.containsKey(key);
    }

    public int getInt(String key, int defaultValue) {
        Object value = values.get(key);
        if (value == null) return defaultValue;
        try {
            // The value is parsed from its text. 42, 42L and "42" all give 42, while 4.2, "abc" or
            // a number past the int range give defaultValue.
            return Integer.parseInt(value.toString());
        } catch (NumberFormatException e) {
            return defaultValue;
        }
    }

    public String getString(String key, String defaultValue) {
        Object value = values.get(key);
        return value == null ? defaultValue : value.toString();
    }

    public Map<String, Object> toMap() {
        // This is the bundle's own map, not a copy, so changes made through it change the bundle.
        return values;
    }

    @Override
    public int describeContents() {
        return 0;
    }

    @Override
    public void writeToParcel(Parcel dest, int flags) {
        dest.writeMap(values);
    }

    public static final Creator<LsBundle> CREATOR = new Creator<LsBundle>() {
        @Override
        public LsBundle createFromParcel(Parcel in) {
            return new LsBundle(in);
        }

        @Override
        public LsBundle[] newArray(int size) {
            return new LsBundle[size];
        }
    };
}
