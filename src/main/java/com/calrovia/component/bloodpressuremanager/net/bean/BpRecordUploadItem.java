package com.calrovia.component.bloodpressuremanager.net.bean;

import java.io.Serializable;

/**
 * One record of a batch upload, in the fields of a single AddBpRecordRequest plus the logID the
 * server reports its result against (the record's localId).
 */
public class BpRecordUploadItem implements Serializable {

    /**
     * Serializable with no declared serialVersionUID, so renaming or retyping fields changes the
     * serialized form.
     */
    private String logID;

    private long userId;

    private String deviceId;

    private int systolicPressure;

    private int diastolicPressure;

    private int heartRate;

    /**
     * In milliseconds, as the single upload sends it; 0 when the record has no date.
     */
    private long measurementDate;

    private String remark;

    /**
     * Values are taken once here, so later changes to the record do not reach this item. A null
     * record throws.
     */
    public BpRecordUploadItem(BpRecord record, String logID) {
        this.logID = logID;
        this.userId = record.getUserId();
        this.deviceId = record.getDeviceId();
        this.systolicPressure = record.getSystolicPressure();
        this.diastolicPressure = record.getDiastolicPressure();
        this.heartRate = record.getHeartRate();
        // 0 stands for no date, so a record dated exactly at the epoch reads the same.
        this.measurementDate = record.getMeasurementDate() == null ? 0 : record.getMeasurementDate().getTime();
        this.remark = record.getRemark();
    }

    public String getLogID() {
        return logID;
    }

    public long getUserId() {
        return userId;
    }

    public String getDeviceId() {
        return deviceId;
    }

    public int getSystolicPressure() {
        return systolicPressure;
    }

    public int getDiastolicPressure() {
        return diastolicPressure;
    }

    public int getHeartRate() {
        return heartRate;
    }

    public long getMeasurementDate() {
        return measurementDate;
    }

    public String getRemark() {
        return remark;
    }
}
