/*
 * Holds a summary of one workout on top of LSMeasureData: total time, steps, calories, distance,
 * peak and average speed, heart rate and step frequency, start and end times, a list of
 * timestamped state changes, and the sport flag and mode enums. Only sportFlag and sportMode have
 * accessors here; the other fields have package or protected access, so only code in this package
 * or subclasses can read and write them.
 */
package com.calrovia.component.device.model.data;

import com.calrovia.component.device.constant.LSSportFlag;
import com.calrovia.component.device.constant.LSSportMode;

import java.util.List;

/**
 * 运动数据
 */
public class LSSportData extends LSMeasureData {
    private static final long serialVersionUID = 2115435500372497421L;
    /**
     * 总时长
     */
    int totalTime;
    /**
     * 总步数
     */
    int steps;
    /**
     * 总卡路里
     */
    float calories;
    /**
     * 运动总距离
     */
    int distance;
    /**
     * 最大速度
     */
    float maxSpeed;
    /**
     * 平均速度
     */
    float avgSpeed;
    /**
     * 最大心率
     */
    int maxHeartRate;
    /**
     * 平均心率
     */
    int avgHeartRate;
    /**
     * 最大步频
     */
    int maxStepFreq;
    /**
     * 平均步频
     */
    int avgStepFreq;
    /**
     * 开始时间
     */
    protected long startTime;
    /**
     * 结束时间
     */
    long endTime;
    /**
     * 运动状态记录
     */
    List<SportState> sportStates;

    /**
     * 运动状态
     */
    private LSSportFlag sportFlag;
    /**
     * 运动数据所归属的运动模式。
     */
    private LSSportMode sportMode;

    public LSSportFlag getSportFlag() {
        return sportFlag;
    }

    public void setSportFlag(LSSportFlag sportFlag) {
        this.sportFlag = sportFlag;
    }

    public LSSportMode getSportMode() {
        return sportMode;
    }

    public void setSportMode(LSSportMode sportMode) {
        this.sportMode = sportMode;
    }

    @Override
    public String toString() {
        // sportStates prints through List.toString, and because SportState defines no toString of
        // its own, each entry shows as its class name and hash code.
        return "LSSportData{" +
                "totalTime=" + totalTime +
                ", steps=" + steps +
                ", calories=" + calories +
                ", distance=" + distance +
                ", maxSpeed=" + maxSpeed +
                ", avgSpeed=" + avgSpeed +
                ", maxHeartRate=" + maxHeartRate +
                ", avgHeartRate=" + avgHeartRate +
                ", maxStepFreq=" + maxStepFreq +
                ", avgStepFreq=" + avgStepFreq +
                ", startTime=" + startTime +
                ", endTime=" + endTime +
                ", sportStates=" + sportStates +
                ", sportFlag=" + sportFlag +
                '}' + super.toString();
    }

    /**
     * 运动状态及其时间戳
     */
    public static class SportState {
        /**
         * SportState is an immutable pair of an int state code and its timestamp; both fields are
         * final and are set only by the constructor.
         */
        public final int state;
        public final long timestamp;

        public SportState(int state, long timestamp) {
            this.state = state;
            this.timestamp = timestamp;
        }
    }
}
