package com.calrovia.lssleepanalyze_ndk;

/**
 * A stretch of the night in one state; duration in minutes.
 */
public class LSSleepStatusData {

    public LSSleepStatus status;
    public int duration;

    public LSSleepStatusData(LSSleepStatus status, int duration) {
        this.status = status;
        this.duration = duration;
    }

    @Override
    public String toString() {
        // This gives e.g. "LSSleepStatusLight:45". A null status prints as "null:45".
        return status + ":" + duration;
    }
}
