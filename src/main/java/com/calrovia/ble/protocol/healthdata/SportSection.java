package com.calrovia.ble.protocol.healthdata;

import com.calrovia.ble.protocol.model.PositioningMode;
import com.calrovia.ble.protocol.model.SportModeInfo;

/**
 * Values a band recorded during a sport, one every timeOffset seconds from measurementTime; restCount values remain to be sent.
 */
public class SportSection extends MeasureData {

    /**
     * Value i was measured i × timeOffset seconds after measurementTime. With 60, the third value
     * (i = 2) is 120 s after it.
     */
    private int timeOffset;
    private int restCount;
    private SportModeInfo sportMode;
    /**
     * Written by both setSubMode and setTimeData, so whichever ran last decides the value.
     */
    private PositioningMode subMode;

    public int getTimeOffset() {
        return timeOffset;
    }

    public void setTimeOffset(int timeOffset) {
        this.timeOffset = timeOffset;
    }

    public int getRestCount() {
        return restCount;
    }

    public void setRestCount(int restCount) {
        this.restCount = restCount;
    }

    public SportModeInfo getSportMode() {
        return sportMode;
    }

    public void setSportMode(SportModeInfo sportMode) {
        this.sportMode = sportMode;
    }

    public PositioningMode getSubMode() {
        return subMode;
    }

    public void setSubMode(PositioningMode subMode) {
        this.subMode = subMode;
    }

    /**
     * The band's positioning mode for the section, as the A5 worker fills it in: the same value as setSubMode.
     */
    public void setTimeData(PositioningMode subMode) {
        this.subMode = subMode;
    }
}
