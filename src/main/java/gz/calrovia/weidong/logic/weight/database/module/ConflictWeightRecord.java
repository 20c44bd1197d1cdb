/*
 * Holds one weight and body-composition measurement together with the id of the user it conflicts
 * for, as a plain mutable bean with no logic. Every getter returns the stored field and every
 * setter stores its argument unchanged, so fields that were never set read as null. The
 * measurement time is kept twice, as the measurementDate string and the measurementDate_Date Date,
 * and nothing here keeps the two in step. A caller that sets one form leaves the other as it was.
 */
package gz.calrovia.weidong.logic.weight.database.module;

import java.util.Date;

public class ConflictWeightRecord {
    /**
     * String key of the record; the one-argument constructor sets only this field.
     */
    private String id;
    //冲突数据对应的用户id
    private Long conflict_userId;

    private Double weight;
    private Double bmi;
    private Double pbf;
    private Double muscle;
    private Double bone;
    /**
     * Water and level are Integer here, whereas WeightRecord stores water as a Double, so copying
     * between the two types needs a conversion.
     */
    private Integer water;
    private Integer level;
    private String measurementDate;
    private String deviceId;
    private Integer deviceUserNo;
    private String ip;
    private Double resistance50k;
    private Double resistance5k;
    private String clientId;
    private String created;
    /**
     * Parallel to measurementDate, but no getter here derives one from the other, unlike
     * WeightRecord and WeightAllRecord.
     */
    private Date measurementDate_Date;
    /**
     * Held as a Long while created is a String, so the two timestamps use different types.
     */
    private Long updated;
    private Integer deleted;
    private Integer appType;
    private Integer deviceType;
    /**
     * Starts as false for the no-argument and id-only constructors; the full constructor
     * overwrites it with its argument, which may be null.
     */
    private Boolean isUpdated = false;

    public ConflictWeightRecord() {
    }

    /**
     * Leaves every field except id null, with isUpdated still false.
     */
    public ConflictWeightRecord(String id) {
        this.id = id;
    }

    /**
     * Assigns every field directly in declaration order; no value is checked or rounded, so a null
     * or NaN weight is stored as given.
     */
    public ConflictWeightRecord(String id, Long conflict_userId, Double weight, Double bmi, Double pbf, Double muscle, Double bone, Integer water, Integer level, String measurementDate, String deviceId, Integer deviceUserNo, String ip, Double resistance50k, Double resistance5k, String clientId, String created, Date measurementDate_Date, Long updated, Integer deleted, Integer appType, Integer deviceType, Boolean isUpdated) {
        this.id = id;
        this.conflict_userId = conflict_userId;
        this.weight = weight;
        this.bmi = bmi;
        this.pbf = pbf;
        this.muscle = muscle;
        this.bone = bone;
        this.water = water;
        this.level = level;
        this.measurementDate = measurementDate;
        this.deviceId = deviceId;
        this.deviceUserNo = deviceUserNo;
        this.ip = ip;
        this.resistance50k = resistance50k;
        this.resistance5k = resistance5k;
        this.clientId = clientId;
        this.created = created;
        this.measurementDate_Date = measurementDate_Date;
        this.updated = updated;
        this.deleted = deleted;
        this.appType = appType;
        this.deviceType = deviceType;
        this.isUpdated = isUpdated;
    }

    public String getId() {
        return id;
    }

    public void setId(String id) {
        this.id = id;
    }

    public Long getConflict_userId() {
        return conflict_userId;
    }

    public void setConflict_userId(Long conflict_userId) {
        this.conflict_userId = conflict_userId;
    }

    public Double getWeight() {
        return weight;
    }

    /**
     * Stores the value as is, unlike WeightRecord.setWeight, which rounds to two decimals and maps
     * null, NaN and infinity to 0.
     */
    public void setWeight(Double weight) {
        this.weight = weight;
    }

    public Double getBmi() {
        return bmi;
    }

    /**
     * No one-decimal rounding happens here, in contrast to WeightRecord.setBmi.
     */
    public void setBmi(Double bmi) {
        this.bmi = bmi;
    }

    public Double getPbf() {
        return pbf;
    }

    public void setPbf(Double pbf) {
        this.pbf = pbf;
    }

    public Double getMuscle() {
        return muscle;
    }

    public void setMuscle(Double muscle) {
        this.muscle = muscle;
    }

    public Double getBone() {
        return bone;
    }

    public void setBone(Double bone) {
        this.bone = bone;
    }

    public Integer getWater() {
        return water;
    }

    public void setWater(Integer water) {
        this.water = water;
    }

    public Integer getLevel() {
        return level;
    }

    public void setLevel(Integer level) {
        this.level = level;
    }

    public String getMeasurementDate() {
        return measurementDate;
    }

    public void setMeasurementDate(String measurementDate) {
        this.measurementDate = measurementDate;
    }

    public String getDeviceId() {
        return deviceId;
    }

    public void setDeviceId(String deviceId) {
        this.deviceId = deviceId;
    }

    public Integer getDeviceUserNo() {
        return deviceUserNo;
    }

    public void setDeviceUserNo(Integer deviceUserNo) {
        this.deviceUserNo = deviceUserNo;
    }

    public String getIp() {
        return ip;
    }

    public void setIp(String ip) {
        this.ip = ip;
    }

    public Double getResistance50k() {
        return resistance50k;
    }

    public void setResistance50k(Double resistance50k) {
        this.resistance50k = resistance50k;
    }

    public Double getResistance5k() {
        return resistance5k;
    }

    public void setResistance5k(Double resistance5k) {
        this.resistance5k = resistance5k;
    }

    public String getClientId() {
        return clientId;
    }

    public void setClientId(String clientId) {
        this.clientId = clientId;
    }

    public String getCreated() {
        return created;
    }

    public void setCreated(String created) {
        this.created = created;
    }

    public Date getMeasurementDate_Date() {
        return measurementDate_Date;
    }

    /**
     * Does not update measurementDate; set the string separately when both forms must match.
     */
    public void setMeasurementDate_Date(Date measurementDate_Date) {
        this.measurementDate_Date = measurementDate_Date;
    }

    public Long getUpdated() {
        return updated;
    }

    public void setUpdated(Long updated) {
        this.updated = updated;
    }

    public Integer getDeleted() {
        return deleted;
    }

    public void setDeleted(Integer deleted) {
        this.deleted = deleted;
    }

    public Integer getAppType() {
        return appType;
    }

    public void setAppType(Integer appType) {
        this.appType = appType;
    }

    public Integer getDeviceType() {
        return deviceType;
    }

    public void setDeviceType(Integer deviceType) {
        this.deviceType = deviceType;
    }

    /**
     * Returns the Boolean object, so a null passed through the full constructor or setIsUpdated
     * comes back as null.
     */
    public Boolean getIsUpdated() {
        return isUpdated;
    }

    public void setIsUpdated(Boolean isUpdated) {
        this.isUpdated = isUpdated;
    }
}
