package com.calrovia.lssleepanalyze_ndk;

import java.util.ArrayList;

/**
 * Sleep analysis of a band's activity levels (native library "LSSleepAnalyze").
 * <p>
 * levelSet holds one activity level per timeUnit seconds as two hex digits ("ff": no data),
 * the first for startTime (epoch seconds). A level above the version's waking limit counts as
 * awake; long still stretches count as deep sleep.
 */
public class LSSleepAnalyze {

    static {
        // The library loads once, when the class is first used. If it is missing,
        // UnsatisfiedLinkError is thrown then.
        System.loadLibrary("LSSleepAnalyze");
    }

    /**
     * Finds the night's sleep in levelSet: it begins with the first still quarter of an hour in
     * the evening or night (local time from timezone, seconds east of UTC) and ends where the
     * sleeper stays awake for half an hour. Empty when no sleep was found.
     */
    public static ArrayList<LSSleepAnalyzeResult> dataAnalysis(String levelSet, long startTime, int timeUnit,
                                                               int timezone, LSSleepAnalyzeVersion version) {
        // Versions go over as 1-based numbers: V1 passes 1 and V3 passes 3. Reordering the enum
        // changes what is sent.
        return nativeDataAnalysis(levelSet, startTime, timeUnit, timezone, version.ordinal() + 1);
    }

    /**
     * The states between sleepStart and sleepEnd (epoch seconds) that the user set by hand;
     * null when that span holds no slot of levelSet.
     */
    public static LSSleepAnalyzeResult analysisStatus(String levelSet, long startTime, int timeUnit, long sleepStart,
                                                      long sleepEnd, LSSleepAnalyzeVersion version) {
        // sleepStart and sleepEnd are epoch seconds, like startTime.
        return nativeAnalysisStatus(levelSet, startTime, timeUnit, sleepStart, sleepEnd, version.ordinal() + 1);
    }

    /**
     * dataAnalysis with the newest version, timezone given in hours.
     */
    public static ArrayList<LSSleepAnalyzeResult> sleepAnalyze(String levelSet, long startTime, int timeUnit,
                                                               int timezoneHours) {
        // Hours become seconds east of UTC: +8 gives 28800 and -5 gives -18000. Half-hour zones
        // can't be given here.
        return nativeDataAnalysis(levelSet, startTime, timeUnit, timezoneHours * 3600,
                LSSleepAnalyzeVersion.LSSleepAnalyzeVersion_V3.ordinal() + 1);
    }

    /**
     * These native methods are filled in by the library loaded above. Their signatures must stay
     * as the library expects.
     */
    private static native ArrayList<LSSleepAnalyzeResult> nativeDataAnalysis(String levelSet, long startTime,
                                                                             int timeUnit, int timezone, int version);

    private static native LSSleepAnalyzeResult nativeAnalysisStatus(String levelSet, long startTime, int timeUnit,
                                                                    long sleepStart, long sleepEnd, int version);
}
