package com.calrovia.ble.protocol.settings;

import com.calrovia.ble.protocol.model.PulseMode;

/**
 * How a band vibrates: the pulse pattern, the pause before it (level), how long (s) and how strong (1-9) at start and end.
 */
public class VibrationStyle {

    private PulseMode mode;
    private int level;
    private int duration;
    private int firstIntensity;
    private int secondIntensity;

    public PulseMode getMode() {
        return mode;
    }

    public void setMode(PulseMode mode) {
        this.mode = mode;
    }

    public int getLevel() {
        return level;
    }

    public void setLevel(int level) {
        this.level = level;
    }

    public int getDuration() {
        return duration;
    }

    public void setDuration(int duration) {
        this.duration = duration;
    }

    public int getFirstIntensity() {
        return firstIntensity;
    }

    public void setFirstIntensity(int firstIntensity) {
        this.firstIntensity = firstIntensity;
    }

    public int getSecondIntensity() {
        return secondIntensity;
    }

    public void setSecondIntensity(int secondIntensity) {
        this.secondIntensity = secondIntensity;
    }

    /** Pulses repeating at a fixed strength, the style of reminders. */
    public static VibrationStyle createCycle() {
        // Strength 6 at both start and end, so it doesn't change over the vibration.
        return create(PulseMode.Cycle, 6, 6);
    }

    /** Pulses growing from weak to strong, the style of alarm clocks. */
    public static VibrationStyle createWeak2Strong() {
        // Starts at 6 and ends at 9, the top of the 1–9 range.
        return create(PulseMode.Weak2Strong, 6, 9);
    }

    /**
     * Every preset shares level 3 and a duration of 8 s. Only the mode and the two strengths
     * differ.
     */
    private static VibrationStyle create(PulseMode mode, int first, int second) {
        VibrationStyle style = new VibrationStyle();
        style.setMode(mode);
        style.setLevel(3);
        style.setDuration(8);
        style.setFirstIntensity(first);
        style.setSecondIntensity(second);
        return style;
    }
}
