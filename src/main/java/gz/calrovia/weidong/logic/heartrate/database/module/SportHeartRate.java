/*
 * Plain mutable record of one heart-rate measurement: the owning user and device, a reading count,
 * the readings packed into one string, measurement and creation times as strings, an update stamp,
 * a UTC offset and an upload flag. There is no logic beyond the accessors. Every field is a boxed
 * type or String, so any of them can be null until set, and the setters store values unchanged
 * without checking them.
 */
package gz.calrovia.weidong.logic.heartrate.database.module;

public class SportHeartRate {

    private Long id;
    private Long userId;
    private String deviceId;
    private Integer quantityOfHeartRate;
    private String heartRates;
    private String measurementDate;
    private String created;
    private Long updated;
    /**
     * Stored exactly as given. Nothing here applies the offset to the date strings.
     */
    private Integer utcOffSet;
    /**
     * There is no default here, unlike SportHeartRateAnalysis where isUpload starts at 1. A bean
     * built with either short constructor therefore reports null until the flag is set.
     */
    private Integer isUpload;

    public SportHeartRate() {
    }

    /**
     * Only the id is filled in, and every other field stays null.
     */
    public SportHeartRate(Long id) {
        this.id = id;
    }

    /**
     * Arguments follow field order. heartRates, measurementDate and created are three adjacent
     * String parameters, so passing them in the wrong order still compiles and silently stores
     * swapped values.
     */
    public SportHeartRate(Long id, Long userId, String deviceId, Integer quantityOfHeartRate, String heartRates,
                          String measurementDate, String created, Long updated, Integer utcOffSet, Integer isUpload) {
        this.id = id;
        this.userId = userId;
        this.deviceId = deviceId;
        this.quantityOfHeartRate = quantityOfHeartRate;
        this.heartRates = heartRates;
        this.measurementDate = measurementDate;
        this.created = created;
        this.updated = updated;
        this.utcOffSet = utcOffSet;
        this.isUpload = isUpload;
    }

    public Long getId() {
        return id;
    }

    public void setId(Long id) {
        this.id = id;
    }

    public Long getUserId() {
        return userId;
    }

    public void setUserId(Long userId) {
        this.userId = userId;
    }

    public String getDeviceId() {
        return deviceId;
    }

    public void setDeviceId(String deviceId) {
        this.deviceId = deviceId;
    }

    public Integer getQuantityOfHeartRate() {
        return quantityOfHeartRate;
    }

    /**
     * The count is not checked against the length of heartRates; the two are set independently.
     */
    public void setQuantityOfHeartRate(Integer quantityOfHeartRate) {
        this.quantityOfHeartRate = quantityOfHeartRate;
    }

    public String getHeartRates() {
        return heartRates;
    }

    public void setHeartRates(String heartRates) {
        this.heartRates = heartRates;
    }

    public String getMeasurementDate() {
        return measurementDate;
    }

    public void setMeasurementDate(String measurementDate) {
        this.measurementDate = measurementDate;
    }

    public String getCreated() {
        return created;
    }

    public void setCreated(String created) {
        this.created = created;
    }

    public Long getUpdated() {
        return updated;
    }

    public void setUpdated(Long updated) {
        this.updated = updated;
    }

    public Integer getUtcOffSet() {
        return utcOffSet;
    }

    public void setUtcOffSet(Integer utcOffSet) {
        this.utcOffSet = utcOffSet;
    }

    public Integer getIsUpload() {
        return isUpload;
    }

    public void setIsUpload(Integer isUpload) {
        this.isUpload = isUpload;
    }
}
