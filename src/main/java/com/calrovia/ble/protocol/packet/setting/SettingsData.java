/*
 * Mutable set of six integer setting values (mode, volume, level, interval, timeout and
 * threshold), each with a plain getter and setter. Nothing checks ranges, so any int, negatives
 * included, is stored as given, and every field reads 0 until set.
 */
package com.calrovia.ble.protocol.packet.setting;

/**
 * Setting values.
 */
public class SettingsData {

    private int mode;
    private int volume;
    private int level;
    private int interval;
    private int timeout;
    private int threshold;

    public int getMode() {
        return mode;
    }

    public void setMode(int mode) {
        this.mode = mode;
    }

    public int getVolume() {
        return volume;
    }

    public void setVolume(int volume) {
        this.volume = volume;
    }

    public int getLevel() {
        return level;
    }

    public void setLevel(int level) {
        this.level = level;
    }

    public int getInterval() {
        return interval;
    }

    public void setInterval(int interval) {
        this.interval = interval;
    }

    public int getTimeout() {
        return timeout;
    }

    public void setTimeout(int timeout) {
        this.timeout = timeout;
    }

    public int getThreshold() {
        return threshold;
    }

    public void setThreshold(int threshold) {
        this.threshold = threshold;
    }
}
