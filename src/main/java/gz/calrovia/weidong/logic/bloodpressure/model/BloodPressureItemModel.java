/*
 * Carries one blood pressure reading for display, plus a choosed flag for list selection that the
 * constructors never set. It extends BaseRecord and supplies getMeasurementTime by formatting its
 * Date. It implements Serializable, so the whole object, including the Date, can go through Java
 * serialization.
 */
package gz.calrovia.weidong.logic.bloodpressure.model;

import gz.calrovia.weidong.logic.base.module.BaseRecord;

import java.io.Serializable;
import java.text.SimpleDateFormat;
import java.util.Date;
import java.util.Locale;

/**
 * A blood pressure record as the lists show it, and whether it is chosen there (a record the
 * module lists open on a tap).
 */
public class BloodPressureItemModel extends BaseRecord implements Serializable {

    /**
     * Serialized forms stay compatible only while this number is unchanged; it is not derived from
     * the fields.
     */
    private static final long serialVersionUID = 1L;

    private String id;
    /**
     * With the no-argument constructor, the int and long fields start at 0 and choosed at false,
     * so an unset reading cannot be told apart from a zero.
     */
    private long userId;
    private String deviceId;
    private Date measurementDate;
    private int systolicPressure;
    private int diastolicPressure;
    private int heartRate;
    private String localId;
    private int source;
    private int level;
    private String remark;
    private boolean choosed;

    public BloodPressureItemModel() {
    }

    @Override
    public String getMeasurementTime() {
        // A new SimpleDateFormat on each call avoids sharing one across threads, which
        // SimpleDateFormat does not support. Locale.US keeps the digits ASCII, and HH gives a
        // 24-hour clock in the default time zone, so half past three in the afternoon appears as
        // 15:30:00. A null date returns null instead of throwing.
        return measurementDate == null ? null : new SimpleDateFormat("yyyy-MM-dd HH:mm:ss", Locale.US).format(measurementDate);
    }

    /**
     * Sets every field except choosed, which stays false.
     */
    public BloodPressureItemModel(String id, long userId, String deviceId, Date measurementDate, int systolicPressure, int diastolicPressure, int heartRate, String localId, int source, int level, String remark) {
        this.id = id;
        this.userId = userId;
        this.deviceId = deviceId;
        this.measurementDate = measurementDate;
        this.systolicPressure = systolicPressure;
        this.diastolicPressure = diastolicPressure;
        this.heartRate = heartRate;
        this.localId = localId;
        this.source = source;
        this.level = level;
        this.remark = remark;
    }

    public String getId() {
        return id;
    }

    public void setId(String id) {
        this.id = id;
    }

    public long getUserId() {
        return userId;
    }

    public void setUserId(long userId) {
        this.userId = userId;
    }

    public String getDeviceId() {
        return deviceId;
    }

    public void setDeviceId(String deviceId) {
        this.deviceId = deviceId;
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

    public int getSource() {
        return source;
    }

    public void setSource(int source) {
        this.source = source;
    }

    public int getLevel() {
        return level;
    }

    public void setLevel(int level) {
        this.level = level;
    }

    public String getRemark() {
        return remark;
    }

    public void setRemark(String remark) {
        this.remark = remark;
    }

    public boolean isChoosed() {
        return choosed;
    }

    public void setChoosed(boolean choosed) {
        this.choosed = choosed;
    }
}
