/*
 * Package-private holder of fourteen boolean capability flags, all false until set directly within
 * the package, with toString as its only logic.
 */
package com.calrovia.sdk.ble.pair.a6;

/**
 * 设备的特征值
 */
class DeviceFeature {
    /**
     * 是否需要绑定码
     */
    boolean bind;
    /**
     * 是否需要解绑码
     */
    boolean unbind;
    /**
     * 是否使用当前时区的UTC
     */
    boolean utc;
    /**
     * Has no documentation of its own; like the other flags it starts false and is printed by
     * toString.
     */
    boolean timeZone;
    /**
     * 是否接收时间戳
     */
    boolean timeStamp;
    /**
     * 是否支持多用户
     */
    boolean multiUser;
    /**
     * 是否支持体脂率指标
     */
    boolean bodyFatPercentage;
    /**
     * 是否支持基础代谢
     */
    boolean basalMetabolism;
    /**
     * 是否支持肌肉百分比
     */
    boolean musclePercentage;
    /**
     * 是否支持肌肉质量
     */
    boolean muscleMass;
    /**
     * 是否支持去脂肪质量
     */
    boolean fatFreeMass;
    /**
     * 是否支持软搪质量
     */
    boolean softLeanMass;
    /**
     * 是否支持身体水质量
     */
    boolean bodyWaterMass;
    /**
     * 是否支持阻抗
     */
    boolean impedance;

    @Override
    public String toString() {
        // Names every flag in declaration order, e.g. DeviceFeature{bind=false, unbind=false,
        // ...}, so a new flag must be added here to appear in logs.
        return "DeviceFeature{" +
                "bind=" + bind +
                ", unbind=" + unbind +
                ", utc=" + utc +
                ", timeZone=" + timeZone +
                ", timeStamp=" + timeStamp +
                ", multiUser=" + multiUser +
                ", bodyFatPercentage=" + bodyFatPercentage +
                ", basalMetabolism=" + basalMetabolism +
                ", musclePercentage=" + musclePercentage +
                ", muscleMass=" + muscleMass +
                ", fatFreeMass=" + fatFreeMass +
                ", softLeanMass=" + softLeanMass +
                ", bodyWaterMass=" + bodyWaterMass +
                ", impedance=" + impedance +
                '}';
    }
}
