package com.calrovia.component.device.constant.setting;

/**
 * Screen pages the device can show; codes skip 0x0a, so Dailydata is 0x0b, not the next value
 * after BodyBuilding.
 */
public enum LSScreenContent {

    Time(0x00),//  Time
    Step(0x01),// Step
    Calorie(0x02),// Calorie
    Distance(0x03),// distance
    HeartRate(0x04),//Heart Rate
    Running(0x05),// Run
    BriskWalk(0x06), //Walking
    Riding (0x07), //  Cycling
    Swim (0x08),//  Swim
    BodyBuilding (0x09), //  Body Building
    Dailydata(0x0b), // Daily Statistics
    StopWatch(0x0c), //  Stopwatch
    Weather(0x0d),//Weather
    Battery(0x0e),// battery
    Treadmill(0x0f), // Treadmill
    Elliptical(0x10),// Elliptical
    AerobicWorkout(0x11),//Aerobic workout
    Basketball(0x12), // Basketball
    Football(0x13),// Football
    Badminton(0x14), //Badminton
    Volleyball(0x15),//Volleyball
    Pingpong(0x16), //Pingpong
    Yoga(0x17),//Yoga
    Gaming(0x18);//Gaming

    public final int code;

    private LSScreenContent(int code) {
        this.code = code;
    }
}
