/*
 * Keeps a run's local record: its type, lists of start and end timestamps, step and calorie
 * counters, distance and duration. Timestamps are appended one at a time and rendered as
 * comma-joined strings, the same form that RunState splits back into numbers.
 */
package gz.calrovia.weidong.logic.track.database.module;

import java.util.ArrayList;
import java.util.List;

/**
 * 跑步的本地记录数据
 */

public class TrackRunCache {
    private int type;
    private float startCalorie;
    /**
     * These lists can become null through the setters; addStartTime, addEndTime and getEndTime
     * recreate an empty list in that case.
     */
    private List<Long> startTimes = new ArrayList<Long>();
    private List<Long> endTimes = new ArrayList<Long>();
    private int startStep;
    private int curStep;
    private float calorie;
    private float distance;
    private long durationTime;
    // The count so far of the last record from a later day than the run's start, as already added.
    private int dayStep;
    private float dayCalorie;
    public float lastSpeed;

    public int getType() {
        return type;
    }

    public void setType(int type) {
        this.type = type;
    }

    public float getStartCalorie() {
        return startCalorie;
    }

    public void setStartCalorie(float startCalorie) {
        this.startCalorie = startCalorie;
    }

    public List<Long> getStartTime() {
        return startTimes;
    }

    /**
     * Appends each value followed by a comma, so [1000, 2000] becomes "1000,2000," and an empty
     * list becomes an empty string. The trailing comma is harmless because String.split in
     * RunState drops the trailing empty piece.
     */
    public String getStartTimeString() {
        StringBuilder startTimeString = new StringBuilder();
        for (int i = 0; i < startTimes.size(); i++) {
            startTimeString.append(startTimes.get(i)).append(",");
        }
        return startTimeString.toString();
    }

    /**
     * Stores the caller's list object itself, so later changes made through either reference are
     * seen by both.
     */
    public void setStartTime(List<Long> startTime) {
        this.startTimes = startTime;
    }

    /**
     * Recreates an empty list after setEndTime(null), so this getter returns a non-null list.
     */
    public List<Long> getEndTime() {
        if (endTimes == null) {
            endTimes = new ArrayList<Long>();
        }
        return endTimes;
    }

    public String getEndTimeString() {
        StringBuilder endTimeString = new StringBuilder();
        // Reads the list through getEndTime on each pass, so a null list renders as an empty
        // string instead of throwing.
        for (int i = 0; i < getEndTime().size(); i++) {
            endTimeString.append(getEndTime().get(i)).append(",");
        }
        return endTimeString.toString();
    }

    /**
     * Creates the list lazily, so appending still works after setStartTime(null).
     */
    public void addStartTime(Long time) {
        if (startTimes == null) {
            startTimes = new ArrayList<Long>();
        }
        startTimes.add(time);
    }

    public void addEndTime(Long time) {
        if (endTimes == null) {
            endTimes = new ArrayList<Long>();
        }
        endTimes.add(time);
    }

    public void setEndTime(List<Long> endTime) {
        this.endTimes = endTime;
    }

    public int getStartStep() {
        return startStep;
    }

    public void setStartStep(int startStep) {
        this.startStep = startStep;
    }

    public int getCurStep() {
        return curStep;
    }

    public void setCurStep(int curStep) {
        this.curStep = curStep;
    }

    public float getCalorie() {
        return calorie;
    }

    public void setCalorie(float calorie) {
        this.calorie = calorie;
    }

    public float getDistance() {
        return distance;
    }

    public void setDistance(float distance) {
        this.distance = distance;
    }

    public long getDurationTime() {
        return durationTime;
    }

    public void setDurationTime(long durationTime) {
        this.durationTime = durationTime;
    }

    public int getDayStep() {
        return dayStep;
    }

    public void setDayStep(int dayStep) {
        this.dayStep = dayStep;
    }

    public float getDayCalorie() {
        return dayCalorie;
    }

    public void setDayCalorie(float dayCalorie) {
        this.dayCalorie = dayCalorie;
    }

}
