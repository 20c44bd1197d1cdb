/*
 * Mutable holder for one blood pressure measurement, with a no-argument constructor, an all-fields
 * constructor and a getter and setter per field. No method checks or converts a value: each setter
 * stores what it is given and each getter returns it as stored.
 */
package com.calrovia.component.bloodpressuremanager.database.module;

import java.util.Date;

/**
 * A blood pressure measurement as stored in the blood pressure database.
 */
public class BpRecordEntity {

    private String id;
    private String deviceId;
    /**
     * A primitive, so it reads 0 rather than null until set.
     */
    private long userId;
    /**
     * The constructor and setter keep the given Date object itself and the getter returns that
     * same object, so changing it from outside changes this entity; it may be null.
     */
    private Date measurementDate;
    /**
     * Systolic, diastolic and heart rate are plain ints with no range check; an entity made with
     * the empty constructor reads 0 for each.
     */
    private int systolicPressure;
    private int diastolicPressure;
    private int heartRate;
    private String localId;
    /**
     * syncServerStatue and syncServerRetryCount both start at 0 and change only through their
     * setters or the full constructor.
     */
    private int syncServerStatue;
    private int source;
    /**
     * Unlike the pressures, temperature is a String, so an absent reading is null, not 0.
     */
    private String temperature;
    private int level;
    private int irregularHeartbeat;
    private int movementError;
    private int syncServerRetryCount;
    private String remark;

    /**
     * Leaves every field at its default, null for objects and 0 for numbers, so rows can be filled
     * through setters.
     */
    public BpRecordEntity() {
    }

    /**
     * Takes every field positionally in declared order; many neighbours share a type, so swapping,
     * for example, systolicPressure and diastolicPressure, or id and deviceId, compiles and
     * silently stores wrong values.
     */
    public BpRecordEntity(String id, String deviceId, long userId, Date measurementDate, int systolicPressure, int diastolicPressure, int heartRate, String localId, int syncServerStatue, int source, String temperature, int level, int irregularHeartbeat, int movementError, int syncServerRetryCount, String remark) {
        this.id = id;
        this.deviceId = deviceId;
        this.userId = userId;
        this.measurementDate = measurementDate;
        this.systolicPressure = systolicPressure;
        this.diastolicPressure = diastolicPressure;
        this.heartRate = heartRate;
        this.localId = localId;
        this.syncServerStatue = syncServerStatue;
        this.source = source;
        this.temperature = temperature;
        this.level = level;
        this.irregularHeartbeat = irregularHeartbeat;
        this.movementError = movementError;
        this.syncServerRetryCount = syncServerRetryCount;
        this.remark = remark;
    }

    public String getId() {
        return id;
    }

    public void setId(String id) {
        this.id = id;
    }

    public String getDeviceId() {
        return deviceId;
    }

    public void setDeviceId(String deviceId) {
        this.deviceId = deviceId;
    }

    public long getUserId() {
        return userId;
    }

    public void setUserId(long userId) {
        this.userId = userId;
    }

    public Date getMeasurementDate() {
        return measurementDate;
    }

    public void setMeasurementDate(Date measurementDate) {
        this.measurementDate = measurementDate;
    }

    public int getSystolicPressure() {
        return systolicPressure;
    }

    public void setSystolicPressure(int systolicPressure) {
        this.systolicPressure = systolicPressure;
    }

    public int getDiastolicPressure() {
        return diastolicPressure;
    }

    public void setDiastolicPressure(int diastolicPressure) {
        this.diastolicPressure = diastolicPressure;
    }

    public int getHeartRate() {
        return heartRate;
    }

    public void setHeartRate(int heartRate) {
        this.heartRate = heartRate;
    }

    public String getLocalId() {
        return localId;
    }

    public void setLocalId(String localId) {
        this.localId = localId;
    }

    public int getSyncServerStatue() {
        return syncServerStatue;
    }

    public void setSyncServerStatue(int syncServerStatue) {
        this.syncServerStatue = syncServerStatue;
    }

    public int getSource() {
        return source;
    }

    public void setSource(int source) {
        this.source = source;
    }

    public String getTemperature() {
        return temperature;
    }

    public void setTemperature(String temperature) {
        this.temperature = temperature;
    }

    public int getLevel() {
        return level;
    }

    public void setLevel(int level) {
        this.level = level;
    }

    public int getIrregularHeartbeat() {
        return irregularHeartbeat;
    }

    public void setIrregularHeartbeat(int irregularHeartbeat) {
        this.irregularHeartbeat = irregularHeartbeat;
    }

    public int getMovementError() {
        return movementError;
    }

    public void setMovementError(int movementError) {
        this.movementError = movementError;
    }

    public int getSyncServerRetryCount() {
        return syncServerRetryCount;
    }

    public void setSyncServerRetryCount(int syncServerRetryCount) {
        this.syncServerRetryCount = syncServerRetryCount;
    }

    public String getRemark() {
        return remark;
    }

    public void setRemark(String remark) {
        this.remark = remark;
    }
}
