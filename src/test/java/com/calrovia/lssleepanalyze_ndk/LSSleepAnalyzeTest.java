/*
 * Feeds the native sleep analysis synthetic activity strings, one two-character level per
 * 300-second slot counted from a fixed start. It checks the nights found, the minute totals per
 * sleep state and the differences between algorithm versions. dataAnalysis searches a whole
 * record, given a timezone offset in seconds, while analysisStatus analyses only the span between
 * user-set sleep and getup times.
 */
package com.calrovia.lssleepanalyze_ndk;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;

import java.util.ArrayList;
import java.util.List;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;

/** In the app's sandbox: a JVM loads the native library into one class loader, the one the app's sleep analysis uses. */
@RunWith(RobolectricTestRunner.class)
public class LSSleepAnalyzeTest {

    private static final int UNIT = 300;
    /** 2016-11-06 18:00 UTC */
    private static final long START = 1478455200L;

    /**
     * Repeats each text as many times as the count that follows it, pair by pair; levels("0a", 2,
     * "01", 1) gives "0a0a01", which is three slots.
     */
    private static String levels(Object... runs) {
        StringBuilder sb = new StringBuilder();
        for (int i = 0; i < runs.length; i += 2) {
            for (int k = 0; k < (Integer) runs[i + 1]; k++) {
                sb.append(runs[i]);
            }
        }
        return sb.toString();
    }

    @Test
    public void findsTheNightBetweenEveningActivityAndMorningWaking() {
        // 18:00-22:00 active, 22:00-23:00 light, 23:00-01:00 deep, 01:00-01:10 awake,
        // 01:10-06:00 light, then an hour awake
        String set = levels("40", 48, "0a", 12, "00", 24, "3c", 2, "0a", 58, "50", 12);
        List<LSSleepAnalyzeResult> list = LSSleepAnalyze.dataAnalysis(set, START, UNIT, 0,
                LSSleepAnalyzeVersion.LSSleepAnalyzeVersion_V3);

        assertEquals(1, list.size());
        LSSleepAnalyzeResult r = list.get(0);
        // The record spans 48+12+24+2+58+12 = 156 slots; sleep begins at slot 48 (22:00) and getup
        // at slot 144 (06:00), where the final awake hour starts.
        assertEquals(START + 48 * UNIT, r.sleepTimeUTC);
        assertEquals(START + 144 * UNIT, r.getupTimeUTC);
        // Totals are in minutes, 5 per slot: 24 deep slots give 120, the light runs of 12 and 58
        // slots give 60 + 290, and the 2 awake slots give 10. The states run light, deep, awake,
        // light, so there are four entries.
        assertEquals(120, r.deepSleepTime);
        assertEquals(60 + 290, r.lightSleepTime);
        assertEquals(10, r.awakeSleepTime);
        assertEquals(1, r.awakeCount);
        assertEquals(LSSleepStatus.LSSleepStatusLight, r.sleepStatus.get(0).status);
        assertEquals(LSSleepStatus.LSSleepStatusDeep, r.sleepStatus.get(1).status);
        assertEquals(4, r.sleepStatus.size());
    }

    @Test
    public void shortStillStretchesAreLightSleepInTheNewestVersionOnly() {
        // The middle run of two slots is ten minutes long; version 1 counts it as deep sleep and
        // version 3 does not.
        String set = levels("0a", 6, "01", 2, "0a", 6);
        LSSleepAnalyzeResult v3 = LSSleepAnalyze.dataAnalysis(set, START, UNIT, 0,
                LSSleepAnalyzeVersion.LSSleepAnalyzeVersion_V3).get(0);
        LSSleepAnalyzeResult v1 = LSSleepAnalyze.dataAnalysis(set, START, UNIT, 0,
                LSSleepAnalyzeVersion.LSSleepAnalyzeVersion_V1).get(0);

        assertEquals(0, v3.deepSleepTime);
        assertEquals(10, v1.deepSleepTime);
    }

    @Test
    public void daytimeStillnessAndBandNotWornAreNoSleep() {
        // 12:00 to 17:00 local (UTC+8): still, but not in the night
        ArrayList<LSSleepAnalyzeResult> day = LSSleepAnalyze.dataAnalysis(levels("05", 60), START - 14 * 3600, UNIT,
                8 * 3600, LSSleepAnalyzeVersion.LSSleepAnalyzeVersion_V2);
        // 120 slots, ten hours, of the level this test treats as the band not being worn, at UTC
        // offset zero.
        ArrayList<LSSleepAnalyzeResult> notWorn = LSSleepAnalyze.dataAnalysis(levels("ff", 120), START, UNIT, 0,
                LSSleepAnalyzeVersion.LSSleepAnalyzeVersion_V2);

        assertTrue(day.isEmpty());
        assertTrue(notWorn.isEmpty());
    }

    @Test
    public void userSetTimesBoundTheAnalysedStates() {
        // Three one-hour runs of 12 slots each; the set times cover the middle run plus one
        // minute.
        String set = levels("40", 12, "00", 12, "0a", 12);
        // the end falls a minute into the light sleep's first slot, which is not counted
        LSSleepAnalyzeResult r = LSSleepAnalyze.analysisStatus(set, START, UNIT, START + 3600, START + 2 * 3600 + 60,
                LSSleepAnalyzeVersion.LSSleepAnalyzeVersion_V3);

        // The getup time is cut back to the slot boundary at START + 2 hours, so only the 12
        // middle slots count: 60 minutes deep and none light.
        assertEquals(START + 3600, r.sleepTimeUTC);
        assertEquals(START + 2 * 3600, r.getupTimeUTC);
        assertEquals(60, r.deepSleepTime);
        assertEquals(0, r.lightSleepTime);
        // Set times from hour 5 to hour 6 lie past the three hours of data, so no result is made
        // and null comes back.
        assertNull(LSSleepAnalyze.analysisStatus(set, START, UNIT, START + 5 * 3600, START + 6 * 3600,
                LSSleepAnalyzeVersion.LSSleepAnalyzeVersion_V3));
    }
}
