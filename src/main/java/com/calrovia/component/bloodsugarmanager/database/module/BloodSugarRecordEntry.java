/*
 * Mutable holder for one stored blood sugar measurement, with an empty constructor, an all-fields
 * constructor and a getter and setter per field, none of which checks or converts a value. Its
 * fields match BloodSugarRecord one for one and in the same order, except that id is a String here
 * and a long there.
 */
package com.calrovia.component.bloodsugarmanager.database.module;

import java.util.Date;

/**
 * A blood sugar measurement as stored in the blood sugar database.
 */
public class BloodSugarRecordEntry {

    /**
     * A String, unlike BloodSugarRecord's long id, so copying between the two needs an explicit
     * conversion each way.
     */
    private String id;
    private String clientId;
    private long userId;
    /**
     * level and levelName are set separately; nothing here keeps them in step.
     */
    private int level;
    private String levelName;
    private int mealPeroid;
    /**
     * A double with no unit or range check; 0.0 until set.
     */
    private double glucoseConcentration;
    /**
     * The given Date object is stored and returned as is, not copied, so outside changes to it
     * show here; null is allowed.
     */
    private Date measurementDate;
    private String mealPeroidName;
    private String deviceId;
    private String memo;
    private String reference;
    /**
     * created and updated are free Strings; nothing here parses or orders them.
     */
    private String created;
    private String updated;
    /**
     * An int rather than a boolean; the class gives its values no meaning and leaves it at 0 by
     * default.
     */
    private int deleted;
    private int syncServerStatue;

    /**
     * Leaves objects null and numbers 0, so an entry filled by setters reads 0 for any number
     * never set.
     */
    public BloodSugarRecordEntry() {
    }

    /**
     * Arguments are positional; neighbouring Strings such as levelName and mealPeroidName, or memo
     * and reference, can be swapped without a compile error.
     */
    public BloodSugarRecordEntry(String id, String clientId, long userId, int level, String levelName, int mealPeroid, double glucoseConcentration, Date measurementDate, String mealPeroidName, String deviceId, String memo, String reference, String created, String updated, int deleted, int syncServerStatue) {
        this.id = id;
        this.clientId = clientId;
        this.userId = userId;
        this.level = level;
        this.levelName = levelName;
        this.mealPeroid = mealPeroid;
        this.glucoseConcentration = glucoseConcentration;
        this.measurementDate = measurementDate;
        this.mealPeroidName = mealPeroidName;
        this.deviceId = deviceId;
        this.memo = memo;
        this.reference = reference;
        this.created = created;
        this.updated = updated;
        this.deleted = deleted;
        this.syncServerStatue = syncServerStatue;
    }

    public String getId() {
        return id;
    }

    public void setId(String id) {
        this.id = id;
    }

    public String getClientId() {
        return clientId;
    }

    public void setClientId(String clientId) {
        this.clientId = clientId;
    }

    public long getUserId() {
        return userId;
    }

    public void setUserId(long userId) {
        this.userId = userId;
    }

    public int getLevel() {
        return level;
    }

    public void setLevel(int level) {
        this.level = level;
    }

    public String getLevelName() {
        return levelName;
    }

    public void setLevelName(String levelName) {
        this.levelName = levelName;
    }

    public int getMealPeroid() {
        return mealPeroid;
    }

    public void setMealPeroid(int mealPeroid) {
        this.mealPeroid = mealPeroid;
    }

    public double getGlucoseConcentration() {
        return glucoseConcentration;
    }

    public void setGlucoseConcentration(double glucoseConcentration) {
        this.glucoseConcentration = glucoseConcentration;
    }

    public Date getMeasurementDate() {
        return measurementDate;
    }

    public void setMeasurementDate(Date measurementDate) {
        this.measurementDate = measurementDate;
    }

    public String getMealPeroidName() {
        return mealPeroidName;
    }

    public void setMealPeroidName(String mealPeroidName) {
        this.mealPeroidName = mealPeroidName;
    }

    public String getDeviceId() {
        return deviceId;
    }

    public void setDeviceId(String deviceId) {
        this.deviceId = deviceId;
    }

    public String getMemo() {
        return memo;
    }

    public void setMemo(String memo) {
        this.memo = memo;
    }

    public String getReference() {
        return reference;
    }

    public void setReference(String reference) {
        this.reference = reference;
    }

    public String getCreated() {
        return created;
    }

    public void setCreated(String created) {
        this.created = created;
    }

    public String getUpdated() {
        return updated;
    }

    public void setUpdated(String updated) {
        this.updated = updated;
    }

    public int getDeleted() {
        return deleted;
    }

    public void setDeleted(int deleted) {
        this.deleted = deleted;
    }

    public int getSyncServerStatue() {
        return syncServerStatue;
    }

    public void setSyncServerStatue(int syncServerStatue) {
        this.syncServerStatue = syncServerStatue;
    }
}
