/*
 * Holds the result of one sleep analysis for a device: when sleep began and ended, how long was
 * spent in deep sleep, light sleep and awake, how many times the sleeper woke, and a list of
 * SleepStageData periods. It is a plain serializable bean, and toString formats the stage list
 * through stagesToString, one stage per line.
 */
package com.calrovia.component.device.model.data;

import java.io.Serializable;
import java.util.List;

/**
 * 睡眠分析。
 */
public class LSSleepAnalysisData implements Serializable {
    /**
     * Kept fixed so that serialized instances stay readable after compatible class changes;
     * serializing also writes the stage list and its SleepStageData elements.
     */
    private static final long serialVersionUID = 3151889585562598440L;

    /**
     * 设备Id
     */
    private String deviceId;
    /**
     * 入睡时间
     */
    private long sleepTime;
    /**
     * 起床时间
     */
    private long getUpTime;

    /**
     * 深睡时长
     */
    private int deepSleepDuration;
    /**
     * 浅睡时长
     */
    private int lightSleepDuration;
    /**
     * 清醒时长
     */
    private int awakeDuration;
    /**
     * 清醒次数
     */
    private int awakeCount;
    /**
     * 详细睡眠阶段
     */
    private List<SleepStageData> stages;

    public String getDeviceId() {
        return deviceId;
    }

    public void setDeviceId(String deviceId) {
        this.deviceId = deviceId;
    }

    public long getSleepTime() {
        return sleepTime;
    }

    public void setSleepTime(long sleepTime) {
        this.sleepTime = sleepTime;
    }

    public long getGetUpTime() {
        return getUpTime;
    }

    public void setGetUpTime(long getUpTime) {
        this.getUpTime = getUpTime;
    }

    public int getDeepSleepDuration() {
        return deepSleepDuration;
    }

    /**
     * Durations are ints and times are longs, stored without checking that the durations add up to
     * the span from sleepTime to getUpTime.
     */
    public void setDeepSleepDuration(int deepSleepDuration) {
        this.deepSleepDuration = deepSleepDuration;
    }

    public int getLightSleepDuration() {
        return lightSleepDuration;
    }

    public void setLightSleepDuration(int lightSleepDuration) {
        this.lightSleepDuration = lightSleepDuration;
    }

    public int getAwakeDuration() {
        return awakeDuration;
    }

    public void setAwakeDuration(int awakeDuration) {
        this.awakeDuration = awakeDuration;
    }

    public int getAwakeCount() {
        return awakeCount;
    }

    public void setAwakeCount(int awakeCount) {
        this.awakeCount = awakeCount;
    }

    public List<SleepStageData> getStages() {
        return stages;
    }

    /**
     * Keeps the caller's list itself, so later changes to that list show up here and in toString.
     */
    public void setStages(List<SleepStageData> stages) {
        this.stages = stages;
    }


    /**
     * Returns an empty string when stages is null or empty; otherwise it returns each stage's text
     * followed by a newline, so two stages A and B give A, newline, B, newline. A null element in
     * the list throws NullPointerException at stage.toString().
     */
    private String stagesToString() {
        String s = "";
        if (null != stages) {
            // A stage with a null type is printed with stage='null'.
            StringBuffer buffer = new StringBuffer();
            for (SleepStageData stage : stages) {
                buffer.append(stage.toString());
                buffer.append("\n");
            }
            s = buffer.toString();
        }
        return s;
    }

    @Override
    public String toString() {
        // Because stagesToString adds a newline after every stage, the output spans several lines
        // and has a newline just before the closing brace.
        return "LSSleepAnalysisData{" +
                "deviceId='" + deviceId + '\'' +
                ", sleepTime=" + sleepTime +
                ", getUpTime=" + getUpTime +
                ", deepSleepDuration=" + deepSleepDuration +
                ", lightSleepDuration=" + lightSleepDuration +
                ", awakeDuration=" + awakeDuration +
                ", awakeCount=" + awakeCount +
                ", stages=" + stagesToString() +
                '}';
    }
}
