/*
 * Serializable record of one sleep period: its stage type, its start and end times and its
 * duration. Instances appear in the stage list of LSSleepAnalysisData, whose toString prints each
 * one on its own line.
 */
package com.calrovia.component.device.model.data;

import com.calrovia.component.device.constant.LSSleepStageState;

import java.io.Serializable;

public class SleepStageData implements Serializable {

    /**
     * 睡眠分期的类型。
     */
    private LSSleepStageState stage;
    /**
     * 睡眠分期阶段起始时间
     */
    private long startTime;
    /**
     * 睡眠分期阶段结束时间
     */
    private long endTime;
    /**
     * 该分期时长
     */
    private int duration;

    /**
     * Prints null for the stage when stage is null.
     */
    @Override
    public String toString() {
        // Uses stage.name(), the declared name of the enum constant, and wraps it in single
        // quotes.
        return "LSSleepStageData{" +
                "stage='" + (stage == null ? null : stage.name()) + '\'' +
                ", startTime=" + startTime +
                ", endTime=" + endTime +
                ", duration=" + duration +
                '}';
    }
}
