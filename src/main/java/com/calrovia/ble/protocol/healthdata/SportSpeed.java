package com.calrovia.ble.protocol.healthdata;

import java.util.List;

/**
 * Speeds a band recorded during a sport, one every timeOffset seconds.
 */
public class SportSpeed extends SportSection {

    /**
     * Holds one speed per timeOffset seconds, the first at measurementTime. It is null until set.
     */
    private List<Integer> speeds;

    public List<Integer> getSpeeds() {
        return speeds;
    }

    public void setSpeeds(List<Integer> speeds) {
        this.speeds = speeds;
    }
}
