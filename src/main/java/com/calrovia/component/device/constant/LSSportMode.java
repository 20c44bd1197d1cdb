/*
 * Sport modes keyed by integer codes 0 to 16, with a static lookup from code to constant.
 */
package com.calrovia.component.device.constant;

public enum LSSportMode {

    Unknown(0),
    Running(1),
    BriskWalk(2),
    Ride(3),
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
    Pingpong(14),
    Yoga(15),
    Gaming(16);


    public final int mode;

    private LSSportMode(int mode) {
        this.mode = mode;
    }

    /**
     * Scans values() in a linear search. A code with no match, such as 17 or -1, returns Unknown
     * rather than null, and code 0 also yields Unknown.
     */
    public static LSSportMode getSportMode(int mode) {
        for (LSSportMode current : values()) {
            if (current.mode == mode) {
                return current;
            }
        }
        return Unknown;
    }
}
