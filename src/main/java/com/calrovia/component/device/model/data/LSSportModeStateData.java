/*
 * Carries a workout state message on top of LSMeasureData: a request type, a sport status and a
 * sport mode, all plain ints. REQUEST_GPS names one request-type value, and the nested
 * SportsModeType class holds int constants for five activity kinds.
 */
package com.calrovia.component.device.model.data;

import java.io.Serializable;

/**
 * 锻炼状态实体数据
 */
public class LSSportModeStateData extends LSMeasureData {


    private static final long serialVersionUID = 915483487521740952L;
    /**
     * 请求类型：GPS
     */
    public static final int REQUEST_GPS = 1;
    /**
     * 请求的类型
     */
    private int requestType;
    /**
     * 运动的状态
     */
    private int sportStatus;
    /**
     * 锻炼的模式
     */
    private int sportMode;

    public int getRequestType() {
        return requestType;
    }

    public void setRequestType(int requestType) {
        this.requestType = requestType;
    }

    public int getSportStatus() {
        return sportStatus;
    }

    public void setSportStatus(int sportStatus) {
        this.sportStatus = sportStatus;
    }

    public int getSportMode() {
        return sportMode;
    }

    /**
     * The mode is stored as given and is not checked against the SportsModeType constants.
     */
    public void setSportMode(int sportMode) {
        this.sportMode = sportMode;
    }

    @Override
    public String toString() {
        return "LSSportModeStateData{" +
                "requestType=" + requestType +
                ", sportStatus=" + sportStatus +
                ", sportMode=" + sportMode +
                '}' + " " + super.toString();
    }

    /**
     * Holds only static int constants, running from RUNNABLE = 1 up to BODYBUILDING = 5, which are
     * read without creating an instance.
     */
    public static class SportsModeType implements Serializable {
        /* 跑步 */
        public static final int RUNNABLE = 1;
        /* 健走 */
        public static final int HEALTH_WALKING = 2;
        /* 骑车 */
        public static final int RIDING = 3;
        /* 游泳 */
        public static final int SWIMMING = 4;
        /* 健身 */
        public static final int BODYBUILDING = 5;
    }
}
