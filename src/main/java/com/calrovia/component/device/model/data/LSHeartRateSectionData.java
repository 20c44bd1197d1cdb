/*
 * Adds three heart rate zone durations to the common measurement fields.
 */
package com.calrovia.component.device.model.data;

/**
 * Time (minutes) a workout spent in each of the three heart rate zones.
 */
public class LSHeartRateSectionData extends LSMeasureData {

    /**
     * One int per zone, numbered 1 to 3. No total is kept, so the time across all zones is
     * duration1 + duration2 + duration3, for example 10 + 20 + 5 = 35.
     */
    private int duration1;
    private int duration2;
    private int duration3;

    public int getDuration1() {
        return duration1;
    }

    public void setDuration1(int duration1) {
        this.duration1 = duration1;
    }

    public int getDuration2() {
        return duration2;
    }

    public void setDuration2(int duration2) {
        this.duration2 = duration2;
    }

    public int getDuration3() {
        return duration3;
    }

    public void setDuration3(int duration3) {
        this.duration3 = duration3;
    }

    @Override
    public String toString() {
        // Lists all three durations before the base fields.
        return "LSHeartRateSectionData{" +
                "duration1=" + duration1 +
                ", duration2=" + duration2 +
                ", duration3=" + duration3 +
                '}' + super.toString();
    }
}
