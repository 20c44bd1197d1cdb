/*
 * Holds the user's age and a list of zone bounds. The list starts empty rather than null until
 * setRanges replaces it, and getRanges returns that same list, so adding to it changes this
 * object.
 */
package com.calrovia.ble.protocol.settings;

import java.util.ArrayList;
import java.util.List;

/**
 * Heart rate zones of the user: age and the zones' limits.
 */
public class HeartRateRange {

    private int age;
    private List<Range> ranges = new ArrayList<Range>();

    public static class Range {
        public int min;
        public int max;

        public Range() {
        }

        public Range(int min, int max) {
            this.min = min;
            this.max = max;
        }
    }

    public int getAge() {
        return age;
    }

    public void setAge(int age) {
        this.age = age;
    }

    public List<Range> getRanges() {
        return ranges;
    }

    public void setRanges(List<Range> ranges) {
        this.ranges = ranges;
    }
}
