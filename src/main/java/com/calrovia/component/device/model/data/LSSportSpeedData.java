package com.calrovia.component.device.model.data;

import java.util.List;

/**
 * Speeds a band recorded during a sport, one per timeOffset seconds.
 */
public class LSSportSpeedData extends LSSportSection {

    /**
     * Null until set; one whole-number entry per timeOffset interval.
     */
    private List<Integer> speeds;

    public List<Integer> getSpeeds() {
        return speeds;
    }

    public void setSpeeds(List<Integer> speeds) {
        this.speeds = speeds;
    }

    @Override
    public String toString() {
        // Base-class fields are appended after the closing brace.
        return "LSSportSpeedData{" +
                "speeds=" + speeds +
                '}' + super.toString();
    }
}
