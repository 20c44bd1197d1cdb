/*
 * Plain holder for one stored heart-rate record: a user, a device, a measurement date, a count of
 * readings and the readings themselves packed into one string, plus an upload flag.
 * HeartRateRepository builds these from query rows and inserts them, and its upload queries pick
 * rows whose flag is 0.
 */
package gz.calrovia.weidong.logic.heartrate.database.module;

public class HeartRate {

    private Long id;
    private Long userId;    // 用户ID
    private String deviceId;    // 设备ID
    /**
     * Meant to match the number of readings held in heartRates; nothing in this class checks that
     * the two agree.
     */
    private Integer quantityOfHeartRate;    // 心率数据条数
    private String heartRates;    // 心率值
    private String measurementDate;    // 测量日期
    private String created;    // 创建日期
    /**
     * Held as a long, unlike the string dates; HeartRateRepository.toEntity reads it with
     * Cursor.getLong.
     */
    private Long updated;    // 更新时间
    /**
     * HeartRateRepository.toEntity does not read this column, so records returned by queryByDate
     * leave it null.
     */
    private Integer utcOffSet;    // 时区偏移
    private Integer isUpload;    // 上传标识：0 没有上传，1 已上传

    public HeartRate() {
    }

    /**
     * Sets only the key; every other field stays null until its setter is called.
     */
    public HeartRate(Long id) {
        this.id = id;
    }

    /**
     * Assigns all ten fields exactly as given, with no checks, defaults or conversions.
     */
    public HeartRate(Long id, Long userId, String deviceId, Integer quantityOfHeartRate, String heartRates, String
            measurementDate, String created, Long updated, Integer utcOffSet, Integer isUpload) {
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
