package com.calrovia.lssleepanalyze_ndk;

import java.util.ArrayList;

/**
 * One night's sleep: when it began and ended (epoch seconds), minutes of deep sleep, light
 * sleep and waking in between, how often the sleeper woke, and the stretches in order.
 */
public class LSSleepAnalyzeResult {

    public long sleepTimeUTC;
    public long getupTimeUTC;
    /**
     * These three are minutes.
     */
    public long deepSleepTime;
    public long lightSleepTime;
    public long awakeSleepTime;
    public long awakeCount;
    public ArrayList<LSSleepStatusData> sleepStatus;

    public LSSleepAnalyzeResult() {
        // The list starts empty, never null, for a result built here.
        sleepStatus = new ArrayList<LSSleepStatusData>();
    }
}
