/*
 * Key-value store for strings, ints and longs, each addressed by a bare key or by a section plus
 * key. Getters take a fallback as their last argument, which AppConfig relies on when it passes
 * the file's mode as the default; put methods report success as a boolean.
 */
package com.calrovia.commonlogic.config;

public interface ConfigStore {
    public String getString(String key, String value);
    public String getString(String section,String key, String value);
    public boolean putString(String key, String value);
    public boolean putString(String section,String key, String value);
    public void remove(String key);
    public boolean putInt(String section, String key, int value);
    public boolean putLong(String section, String key, long value);
    public int getInt(String section, String key, int defaultValue);
    public long getLong(String section, String key, long defaultValue);
    public int getInt(String key, int defaultValue);
    public long getLong(String key, long defaultValue);
    public boolean putLong(String key, long value);
}
