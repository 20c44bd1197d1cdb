/*
 * Records one exercise session as flat fields: text start and end times, steps, calories,
 * distance, heart and step rates, source, device, status flags and several times in other forms.
 * It is Serializable with a fixed version id. Two getters add logic: getExerciseType reports 1
 * when no type is stored, and getMeasurementTime returns the start time. Code that labels or sorts
 * records by measurement time is therefore working from startTime.
 */
package gz.calrovia.weidong.logic.sportitem.database.module;

import java.io.Serializable;
import java.util.Date;

/**
 * A sport (walk, run, ride, swim...) recorded by a device or the phone.
 */
public class SportItem implements Serializable {

    /**
     * Fixed at 1L, so Java serialization does not derive an id from the class shape. An
     * incompatible field change under the same value lets old serialized items be read into the
     * new shape.
     */
    private static final long serialVersionUID = 1L;

    /**
     * id and userId are Strings here, while UserGrowth and CommonMessageData keep user ids as
     * Long.
     */
    private String id;
    private String userId;
    private String deviceId;
    /**
     * startTime and endTime are kept as text with no format check. getMeasurementTime returns
     * startTime exactly as stored.
     */
    private String startTime;
    private String endTime;
    /**
     * Every count and measure is boxed, so each is null on a record built with the no-argument
     * constructor. Unboxing one without a null check throws NullPointerException.
     */
    private Integer step;
    private Float calories;
    private Float distance;
    private Integer exerciseTime;
    private Integer maxHeartRate;
    private Integer maxStepRate;
    private Integer avgHeartRate;
    private Integer avgStepRate;
    /**
     * dataSource, deleted, isUpload and dataType are Integer codes. The code here gives no meaning
     * to their values.
     */
    private Integer dataSource;
    /**
     * created is text while updated is a Long, so the two times are held in different forms.
     */
    private String created;
    private Integer deleted;
    private Integer isUpload;
    private Integer dataType;
    private Integer speed;
    /**
     * These Long times sit beside the text startTime and endTime, and nothing here keeps the two
     * pairs in step.
     */
    private Long changeStartTime;
    private Long changeEndTime;
    /**
     * A Date held apart from the text times; getMeasurementTime does not read it.
     */
    private Date measurementDate_Date;
    /**
     * May hold null; only getExerciseType substitutes 1, so the field itself keeps the null.
     */
    private Integer exerciseType;
    private Long updated;
    private String deviceModel;

    public SportItem() {
    }

    /**
     * Takes all 25 fields in declaration order. Many neighbours share a type (Integer runs, two
     * Floats, two Longs), so swapped arguments compile without warning.
     */
    public SportItem(String id, String userId, String deviceId, String startTime, String endTime, Integer step, Float calories, Float distance, Integer exerciseTime, Integer maxHeartRate, Integer maxStepRate, Integer avgHeartRate, Integer avgStepRate, Integer dataSource, String created, Integer deleted, Integer isUpload, Integer dataType, Integer speed, Long changeStartTime, Long changeEndTime, Date measurementDate_Date, Integer exerciseType, Long updated, String deviceModel) {
        this.id = id;
        this.userId = userId;
        this.deviceId = deviceId;
        this.startTime = startTime;
        this.endTime = endTime;
        this.step = step;
        this.calories = calories;
        this.distance = distance;
        this.exerciseTime = exerciseTime;
        this.maxHeartRate = maxHeartRate;
        this.maxStepRate = maxStepRate;
        this.avgHeartRate = avgHeartRate;
        this.avgStepRate = avgStepRate;
        this.dataSource = dataSource;
        this.created = created;
        this.deleted = deleted;
        this.isUpload = isUpload;
        this.dataType = dataType;
        this.speed = speed;
        this.changeStartTime = changeStartTime;
        this.changeEndTime = changeEndTime;
        this.measurementDate_Date = measurementDate_Date;
        this.exerciseType = exerciseType;
        this.updated = updated;
        this.deviceModel = deviceModel;
    }

    public String getId() {
        return id;
    }

    public void setId(String id) {
        this.id = id;
    }

    public String getUserId() {
        return userId;
    }

    public void setUserId(String userId) {
        this.userId = userId;
    }

    public String getDeviceId() {
        return deviceId;
    }

    public void setDeviceId(String deviceId) {
        this.deviceId = deviceId;
    }

    public String getStartTime() {
        return startTime;
    }

    public void setStartTime(String startTime) {
        this.startTime = startTime;
    }

    public String getEndTime() {
        return endTime;
    }

    public void setEndTime(String endTime) {
        this.endTime = endTime;
    }

    public Integer getStep() {
        return step;
    }

    public void setStep(Integer step) {
        this.step = step;
    }

    public Float getCalories() {
        return calories;
    }

    public void setCalories(Float calories) {
        this.calories = calories;
    }

    public Float getDistance() {
        return distance;
    }

    public void setDistance(Float distance) {
        this.distance = distance;
    }

    public Integer getExerciseTime() {
        return exerciseTime;
    }

    public void setExerciseTime(Integer exerciseTime) {
        this.exerciseTime = exerciseTime;
    }

    public Integer getMaxHeartRate() {
        return maxHeartRate;
    }

    public void setMaxHeartRate(Integer maxHeartRate) {
        this.maxHeartRate = maxHeartRate;
    }

    public Integer getMaxStepRate() {
        return maxStepRate;
    }

    public void setMaxStepRate(Integer maxStepRate) {
        this.maxStepRate = maxStepRate;
    }

    public Integer getAvgHeartRate() {
        return avgHeartRate;
    }

    public void setAvgHeartRate(Integer avgHeartRate) {
        this.avgHeartRate = avgHeartRate;
    }

    public Integer getAvgStepRate() {
        return avgStepRate;
    }

    public void setAvgStepRate(Integer avgStepRate) {
        this.avgStepRate = avgStepRate;
    }

    public Integer getDataSource() {
        return dataSource;
    }

    public void setDataSource(Integer dataSource) {
        this.dataSource = dataSource;
    }

    public String getCreated() {
        return created;
    }

    public void setCreated(String created) {
        this.created = created;
    }

    public Integer getDeleted() {
        return deleted;
    }

    public void setDeleted(Integer deleted) {
        this.deleted = deleted;
    }

    public Integer getIsUpload() {
        return isUpload;
    }

    public void setIsUpload(Integer isUpload) {
        this.isUpload = isUpload;
    }

    public Integer getDataType() {
        return dataType;
    }

    public void setDataType(Integer dataType) {
        this.dataType = dataType;
    }

    public Integer getSpeed() {
        return speed;
    }

    public void setSpeed(Integer speed) {
        this.speed = speed;
    }

    public Long getChangeStartTime() {
        return changeStartTime;
    }

    public void setChangeStartTime(Long changeStartTime) {
        this.changeStartTime = changeStartTime;
    }

    public Long getChangeEndTime() {
        return changeEndTime;
    }

    public void setChangeEndTime(Long changeEndTime) {
        this.changeEndTime = changeEndTime;
    }

    public Date getMeasurementDate_Date() {
        return measurementDate_Date;
    }

    public void setMeasurementDate_Date(Date measurementDate_Date) {
        this.measurementDate_Date = measurementDate_Date;
    }

    /** A record that names no type (a run the phone tracked) is a run, type 1. */
    public Integer getExerciseType() {
        // Example: a stored null reads as 1, while a stored 3 reads as 3. Copying a record through
        // this getter into setExerciseType writes 1 into the copy where the source held null.
        return exerciseType == null ? 1 : exerciseType;
    }

    public void setExerciseType(Integer exerciseType) {
        this.exerciseType = exerciseType;
    }

    public Long getUpdated() {
        return updated;
    }

    public void setUpdated(Long updated) {
        this.updated = updated;
    }

    public String getDeviceModel() {
        return deviceModel;
    }

    public void setDeviceModel(String deviceModel) {
        this.deviceModel = deviceModel;
    }

    /** A sport is measured at its start time. */
    public String getMeasurementTime() {
        // Returns startTime itself, so it is null when startTime is null and carries whatever text
        // format startTime was given. endTime plays no part.
        return startTime;
    }
}
