package com.calrovia.lssleepanalyze_ndk;

/**
 * State of a stretch of the night.
 */
public enum LSSleepStatus {
    /**
     * These names appear as they are in LSSleepStatusData.toString, e.g. "LSSleepStatusDeep:30".
     */
    LSSleepStatusAwake,
    LSSleepStatusLight,
    LSSleepStatusDeep
}
