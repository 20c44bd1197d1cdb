package com.calrovia.lssleepanalyze_ndk;

/**
 * Versions of the sleep analysis; later versions ask for stiller periods before they count as
 * sleep or deep sleep (for bands whose activity levels read higher).
 */
public enum LSSleepAnalyzeVersion {
    /**
     * Order matters: the ordinal plus one is passed to the native analysis.
     */
    LSSleepAnalyzeVersion_V1,
    LSSleepAnalyzeVersion_V2,
    LSSleepAnalyzeVersion_V3
}
