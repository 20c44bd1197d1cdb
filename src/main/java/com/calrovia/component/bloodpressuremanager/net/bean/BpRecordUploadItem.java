package com.calrovia.component.bloodpressuremanager.net.bean;

import java.io.Serializable;

/**
 * One record of a batch upload: the fields AddBpRecordRequest sends for a single record, and
 * logID, the record's localId, which the server answers each result against.
 */
public class BpRecordUploadItem implements Serializable {

    private long userId;

    private int systolicPressure;

    private int diastolicPressure;

    private String deviceId;

    private long measurementDate;

    private int heartRate;

    private String remark;

    private String logID;

    public BpRecordUploadItem(BpRecord record, String logID) {
        this.userId = record.getUserId();
        this.systolicPressure = record.getSystolicPressure();
        this.diastolicPressure = record.getDiastolicPressure();
        this.deviceId = record.getDeviceId();
        this.measurementDate = record.getMeasurementDate().getTime();
        this.heartRate = record.getHeartRate();
        this.remark = record.getRemark();
        this.logID = logID;
    }

    public long getUserId() {
        return userId;
    }

    public int getSystolicPressure() {
        return systolicPressure;
    }

    public int getDiastolicPressure() {
        return diastolicPressure;
    }

    public String getDeviceId() {
        return deviceId;
    }

    public long getMeasurementDate() {
        return measurementDate;
    }

    public int getHeartRate() {
        return heartRate;
    }

    public String getRemark() {
        return remark;
    }

    public String getLogID() {
        return logID;
    }
}
