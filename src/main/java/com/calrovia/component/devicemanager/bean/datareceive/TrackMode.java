/*
 * Records that a device has started or ended a track of a given kind (running, health walking or
 * cycling); all three values are set once in the constructor and are only read after that.
 */
package com.calrovia.component.devicemanager.bean.datareceive;

/**
 * 运动及轨迹模式
 *
 */
public class TrackMode {

    private String deviceId;
    private TrackState trackState;
    private TrackType trackType;


    /**
     * Argument order is type before state, the reverse of the field order; no argument is checked
     * for null.
     */
    public TrackMode(String deviceId, TrackType trackType, TrackState trackState) {
        this.deviceId = deviceId;
        this.trackType = trackType;
        this.trackState = trackState;
    }

    public String getDeviceId() {
        return deviceId;
    }


    public TrackState getTrackState() {
        return trackState;
    }

    public TrackType getTrackType() {
        return trackType;
    }

    @Override
    public String toString() {
        return "TrackMode{" +
                "deviceId='" + deviceId + '\'' +
                ", trackState=" + trackState +
                ", trackType=" + trackType +
                '}';
    }

    public enum TrackState {
        START,
        END
    }

    public enum TrackType {
        RUNNABLE, HEALTH_WALKING, CYCLING
    }

}
