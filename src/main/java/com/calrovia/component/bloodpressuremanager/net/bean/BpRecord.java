/*
 * Holds one blood-pressure measurement as a serializable bean used by the protocol classes, the
 * converter and the database entity. It can be built empty for fastjson parsing, copied field by
 * field from a BpRecordEntity, or created from the core readings alone. Plain getters and setters
 * expose each field. compareTo orders records by measurement time with the newest first, so an
 * ascending sort puts the latest reading at the front.
 */
package com.calrovia.component.bloodpressuremanager.net.bean;

import com.calrovia.component.bloodpressuremanager.database.module.BpRecordEntity;

import java.io.Serializable;
import java.util.Date;

/**
 * 血压记录
 */

public class BpRecord implements Serializable, Comparable<BpRecord> {

    /**
     * fromDeviceData sets this equal to localId, and UpdateBpRecordRequest sends it to name the
     * record being changed.
     */
    private String id;

    private String deviceId;

    private long userId;

    /**
     * The add and update requests call getTime on this field, so it must be non-null before either
     * request is built. compareTo sorts on it.
     */
    private Date measurementDate;

    private int systolicPressure;

    private int diastolicPressure;

    private int heartRate;

    /**
     * AddBpRecordListRequest uploads only records whose localId is non-empty, and passes the value
     * to the upload item as its log id.
     */
    private String localId;

    /**
     * fromDeviceData sets this to 1 for new device records, and toEntity copies it into the
     * entity.
     */
    private int syncServerStatue;

    /**
     * 0表示设备数据，1表示手工录入数据
     */
    private int source;

    /**
     * Kept as text rather than a number.
     */
    private String temperature;

    /**
     * 血压等级
     */
    private int level;

    /**
     * 是否心跳不齐(0,false) 1,true
     */
    private int irregularHeartbeat;

    /**
     * 是否体动影响(0,false) 1,true
     */
    private int movementError;

    /**
     * 数据同步至服务器的重试次数
     */
    private int syncServerRetryCount;

    /**
     * 记录备注信息
     */
    private String remark;

    /**
     * Starts as true and has its own accessors. Neither the entity constructor nor
     * BpRecordConverter.toEntity copies it, so a record rebuilt from a BpRecordEntity always has
     * it set to true.
     */
    private boolean mCanFixServerTs = true;

    // 0表示设备数据，1表示手工录入数据
    public static final int DATA_FROM_DEVICE = 0;
    /**
     * Marks hand-entered records. fromDeviceData uses DATA_FROM_DEVICE instead.
     */
    public static final int DATA_FROM_MANUAL = 1;


    /**
     * The response classes parse JSON into BpRecord through fastjson using this constructor. Every
     * field starts at its default value.
     */
    public BpRecord() {
    }

    /**
     * Copies every stored field from the entity. A null entity gives a record with default values
     * instead of throwing, and canFixServerTs stays true either way.
     */
    public BpRecord(BpRecordEntity entity) {

        if (entity != null) {
            this.id = entity.getId();
            this.deviceId = entity.getDeviceId();
            this.userId = entity.getUserId();
            this.measurementDate = entity.getMeasurementDate();
            this.systolicPressure = entity.getSystolicPressure();
            this.diastolicPressure = entity.getDiastolicPressure();
            this.heartRate = entity.getHeartRate();
            this.localId = entity.getLocalId();
            this.syncServerStatue = entity.getSyncServerStatue();
            this.source = entity.getSource();
            this.temperature = entity.getTemperature();
            this.level = entity.getLevel();
            this.irregularHeartbeat = entity.getIrregularHeartbeat();
            this.movementError = entity.getMovementError();
            this.syncServerRetryCount = entity.getSyncServerRetryCount();
            this.remark = entity.getRemark();
        }
    }

    /**
     * Sets only the id, device, user, time and readings. localId and remark stay null, the numeric
     * flags stay 0, and canFixServerTs stays true. Because source also stays 0, it equals
     * DATA_FROM_DEVICE.
     */
    public BpRecord(String id, String deviceId, long userId, Date measurementDate, int systolic, int diastolic, int heartRate) {
        this.id = id;
        this.deviceId = deviceId;
        this.userId = userId;
        this.measurementDate = measurementDate;
        this.systolicPressure = systolic;
        this.diastolicPressure = diastolic;
        this.heartRate = heartRate;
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

    public boolean isCanFixServerTs() {
        return mCanFixServerTs;
    }

    public void setCanFixServerTs(boolean mCanFixServerTs) {
        this.mCanFixServerTs = mCanFixServerTs;
    }

    /**
     * 降序
     */
    @Override
    public int compareTo(BpRecord another) {
        // Orders records newest first. The result is -1 unless this record is the older one,
        // lacks a date while the other has one, or has the same time or lack of date as the other.
        int ret = -1;

        // If the other record is null or has no date, the result is -1, so this record
        // sorts first, unless both records lack a date, which gives 0.
        if (another != null && another.measurementDate != null) {

            if (this.measurementDate == null) {
                // A dated record ranks ahead of an undated one, so undated records sink to the end
                // of a sorted list.
                ret = 1;

            }else {

                // Equal times give 0.
                if (this.measurementDate.getTime() < another.measurementDate.getTime()) {
                    // Example: this record at time 1000 and another at 2000 gives 1, so the older
                    // record sorts after the newer one.
                    ret = 1;
                } else if (this.measurementDate.getTime() == another.measurementDate.getTime()) {
                    ret = 0;
                }
            }
        } else if (another != null && this.measurementDate == null) {
            ret = 0;
        }

        return ret;
    }
}
