package com.calrovia.ble.protocol.model;

/**
 * Sports a band records, by the code it sends.
 */
public enum SportModeInfo {
    Unknown(0),
    Running(1),
    HealthWalk(2),
    Cycling(3),
    Swim(4),
    BodyBuilding(5),
    NewRunning(6),
    Treadmill(7),
    Elliptical(8),
    AerobicWorkout(9),
    Basketball(10),
    Football(11),
    Badminton(12),
    Volleyball(13),
    PingPong(14),
    Yoga(15),
    Gaming(16);

    private final int value;

    SportModeInfo(int value) {
        this.value = value;
    }

    public int getValue() {
        return value;
    }

    /**
     * Returns the same as getValue: the code the band sends.
     */
    public int getCode() {
        return value;
    }

    /** The sport of a code; Unknown for a code no sport has. */
    public static SportModeInfo fromValue(int value) {
        // Codes are unique, so the first match is the only one.
        for (SportModeInfo info : values()) {
            if (info.value == value) {
                return info;
            }
        }
        // Codes such as 17 or -1 give Unknown, and so does code 0, so the two cases can't be told
        // apart here.
        return Unknown;
    }
}
