package com.calrovia.ble.protocol.settings;

/**
 * Two int settings that go together (such as a pace and its distance).
 */
public class IntPair {

    /**
     * Which value goes first depends on the setting. Both default to 0.
     */
    public int first;
    public int second;

    public IntPair() {
    }

    public IntPair(int first, int second) {
        this.first = first;
        this.second = second;
    }
}
