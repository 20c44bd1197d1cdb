/*
 * Sport and data kinds with the codes 0 to 24 in declaration order; fromValue maps a code back to
 * its constant.
 */
package com.calrovia.ble.protocol.model;

public enum SportType2 {

    Time(0),
    Step(1),
    Calorie(2),
    Distance(3),

    HeartRate(4),

    Running(5),
    HealthWalking(6),
    Riding(7),
    Swimming(8),
    Bodybuilding(9),
    Mountaineering(10),
    DailyData(11),

    StopWatch(12),
    Weather(13),
    Battery(14),

    Treadmill(15),
    Elliptical(16),
    AerobicWorkout(17),
    Basketball(18),
    Football(19),
    Badminton(20),
    Volleyball(21),
    Pingpong(22),
    Yoga(23),
    Gaming(24),;

    public final int value;

    SportType2(int value) {
        this.value = value;
    }

    /**
     * Scans all constants in order; any unmatched code, such as 25 or -1, returns Time, the same
     * result as code 0.
     */
    public static SportType2 fromValue(int value) {
        for (SportType2 type : values()) {
            if (type.value == value)
                return type;
        }
        return SportType2.Time;
    }
}
