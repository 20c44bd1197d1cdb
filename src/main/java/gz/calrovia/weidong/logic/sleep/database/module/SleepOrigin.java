/*
 * Holds one raw sleep measurement for a user and device: the level-set string of awake, deep and
 * light states, its time unit, the measurement date, and the device model and software version. It
 * also keeps an upload channel, an upload counter and an uploaded flag. It is a plain bean with
 * three constructors, a getter and setter for every field, and a toString that prints every field.
 * No method checks or converts values. The numbers are boxed, so any of them can be null, and
 * unboxing a null one throws NullPointerException.
 */
package gz.calrovia.weidong.logic.sleep.database.module;

/**
 * 睡眠原始数据记录
 */
public class SleepOrigin {


    /**
     * id
     */
    private String id;
    /**
     * 用户ID
     */
    private Long userId;
    /**
     * 上传渠道
     */
    private Integer uploadChanel;
    /**
     * 设备ID
     */
    private String deviceId;
    /**
     * 测量时间
     */
    private String measurementDate;

    /**
     * 睡眠原始数据，清醒深睡浅睡原始数据
     */
    private String levelSet;
    /**
     * 时间单位
     */
    private Integer timeUnit;
    /**
     * 上传的次数累计
     */
    private Integer uploadNum;
    /**
     * 是否已经上传
     */
    private Integer uploaded;
    /**
     * 创建时间
     */
    private String created;
    /**
     * 更新时间
     */
    private String updated;
    /**
     * 测量记录型号
     */
    private String model;
    /**
     * 测量记录软件版本
     */
    private String softwareVersion;

    /**
     * Every field starts null, counters included, so uploadNum reads null rather than zero until
     * it is set.
     */
    public SleepOrigin() {
    }

    /**
     * Only the id is set, and every other field stays null.
     */
    public SleepOrigin(String id) {
        this.id = id;
    }

    /**
     * Parameters follow the field declaration order, so swapping two arguments of the same type
     * still compiles without complaint, for example created and updated or model and
     * softwareVersion.
     */
    public SleepOrigin(String id, Long userId, Integer uploadChanel, String deviceId, String measurementDate, String levelSet, Integer timeUnit, Integer uploadNum, Integer uploaded, String created, String updated, String model, String softwareVersion) {
        this.id = id;
        this.userId = userId;
        this.uploadChanel = uploadChanel;
        this.deviceId = deviceId;
        this.measurementDate = measurementDate;
        this.levelSet = levelSet;
        this.timeUnit = timeUnit;
        this.uploadNum = uploadNum;
        this.uploaded = uploaded;
        this.created = created;
        this.updated = updated;
        this.model = model;
        this.softwareVersion = softwareVersion;
    }

    public String getId() {
        return id;
    }

    public void setId(String id) {
        this.id = id;
    }

    public Long getUserId() {
        return userId;
    }

    public void setUserId(Long userId) {
        this.userId = userId;
    }

    public Integer getUploadChanel() {
        return uploadChanel;
    }

    public void setUploadChanel(Integer uploadChanel) {
        this.uploadChanel = uploadChanel;
    }

    public String getDeviceId() {
        return deviceId;
    }

    public void setDeviceId(String deviceId) {
        this.deviceId = deviceId;
    }

    public String getMeasurementDate() {
        return measurementDate;
    }

    public void setMeasurementDate(String measurementDate) {
        this.measurementDate = measurementDate;
    }

    public String getLevelSet() {
        return levelSet;
    }

    public void setLevelSet(String levelSet) {
        this.levelSet = levelSet;
    }

    public Integer getTimeUnit() {
        return timeUnit;
    }

    /**
     * Stored as given, with no range check.
     */
    public void setTimeUnit(Integer timeUnit) {
        this.timeUnit = timeUnit;
    }

    public Integer getUploadNum() {
        return uploadNum;
    }

    /**
     * Stored as given, and nothing here increments it, so to count another upload a caller must
     * read the value, add one and set it back, handling null first.
     */
    public void setUploadNum(Integer uploadNum) {
        this.uploadNum = uploadNum;
    }

    public Integer getUploaded() {
        return uploaded;
    }

    public void setUploaded(Integer uploaded) {
        this.uploaded = uploaded;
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

    public String getModel() {
        return model;
    }

    public void setModel(String model) {
        this.model = model;
    }

    public String getSoftwareVersion() {
        return softwareVersion;
    }

    public void setSoftwareVersion(String softwareVersion) {
        this.softwareVersion = softwareVersion;
    }

    @Override
    public String toString() {
        // String fields are wrapped in single quotes and numbers are not, and a null field prints
        // as bare null. So an empty deviceId shows as '' while a missing one shows as null.
        return "SleepOrigin{" +
                "id='" + id + '\'' +
                ", userId=" + userId +
                ", uploadChanel=" + uploadChanel +
                ", deviceId='" + deviceId + '\'' +
                ", measurementDate='" + measurementDate + '\'' +
                ", levelSet='" + levelSet + '\'' +
                ", timeUnit=" + timeUnit +
                ", uploadNum=" + uploadNum +
                ", uploaded=" + uploaded +
                ", created='" + created + '\'' +
                ", updated='" + updated + '\'' +
                ", model='" + model + '\'' +
                ", softwareVersion='" + softwareVersion + '\'' +
                '}';
    }
}
