/*
 * Holds one stretch of step data (steps, calories, distance and average steps between a start and
 * end time) together with the user, device, upload and activity markers stored with it. The start
 * time is kept as a string and also as a cached Date. setMeasurementTime refills that cache
 * eagerly, and getMeasurementTime_Date fills it lazily. Two records count as equal when both carry
 * the same non-null start-time string, so list lookups and removals match on that time alone.
 */
package gz.calrovia.weidong.logic.step.database.module;

import android.text.TextUtils;

import com.calrovia.util.DateUtils2;

import java.util.Date;

public class StepRecord {
    /**
     * id
     */
    private String id;
    /**
     * userId
     */
    private String userId;
    /**
     * deviceId
     */
    private String deviceId;
    /**
     * 开始时间
     */
    private String measurementTime;
    /**
     * 结束时间
     */
    private String endTime;
    /**
     * 阶段内平均步数
     */
    private Integer avgStep;
    /**
     * 阶段内步数
     */
    private Integer step = 0;
    /**
     * 阶段内卡路里
     */
    private Float calories = 0f;
    /**
     * 阶段内距离
     */
    private Float distance = 0f;
    /**
     * 创建时间
     */
    private String created;
    /**
     * 数据来源
     */
    private Integer dataSource;
    /**
     * 是否已上报
     */
    private Integer isUpload;
    /**
     * 是否激活状态下的步骤
     */
    private Integer active;
    /**
     * 标识服务器返回的步数id
     */
    private String serverStepId;

    /**
     * Cached parse of measurementTime. It is null until setMeasurementTime or
     * getMeasurementTime_Date fills it, and only setMeasurementTime and setMeasurementDate_Date
     * change it afterwards.
     */
    private Date measurementDate_Date;
    private Long updated;

    private String dayMeasurementTime;

    public StepRecord() {
        super();
    }

    public StepRecord(String id) {
        this.id = id;
    }

    /**
     * Assigns every argument as given, so passing null here replaces the 0 defaults of step,
     * calories and distance. measurementTime is stored unparsed, and its Date is built on the
     * first getMeasurementTime_Date call.
     */
    public StepRecord(String id, String userId, String deviceId,
                      String measurementTime, String endTime, Integer avgStep,
                      Integer step, Float calories, Float distance, String created,
                      Integer dataSource, Integer isUpload, Integer active, Long updated,
                      String serverStepId, String dayMeasurementTime) {
        super();
        this.id = id;
        this.userId = userId;
        if (deviceId != null) {
            deviceId.toLowerCase();
        }
        this.deviceId = deviceId;
        this.measurementTime = measurementTime;
        this.endTime = endTime;
        this.avgStep = avgStep;
        this.step = step;
        this.calories = calories;
        this.distance = distance;
        this.created = created;
        this.dataSource = dataSource;
        this.isUpload = isUpload;
        this.active = active;
        this.updated = updated;
        this.serverStepId = serverStepId;
        this.dayMeasurementTime = dayMeasurementTime;
    }

    /**
     * Matches on measurementTime only, and only when both strings are non-null; steps, ids and
     * every other field are ignored. For example, two records with equal start-time strings
     * compare equal even with different step counts.
     */
    @Override
    public boolean equals(Object obj) {
        if (obj instanceof StepRecord) {
            StepRecord stepRecord = (StepRecord) obj;
            if (getMeasurementTime() != null && stepRecord.getMeasurementTime() != null) {
                return getMeasurementTime().equals(stepRecord.getMeasurementTime());
            }
        }

        // Reached when the argument is not a StepRecord or either time is null. Object.equals then
        // requires the very same instance.
        return super.equals(obj);
    }

    public String getId() {
        return id;
    }

    public String getDayMeasurementTime() {
        return dayMeasurementTime;
    }

    public void setDayMeasurementTime(String dayMeasurementTime) {
        this.dayMeasurementTime = dayMeasurementTime;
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
        if (deviceId != null) {
        }
        return deviceId;
    }

    public void setDeviceId(String deviceId) {
        this.deviceId = deviceId;
    }

    public String getMeasurementTime() {
        return measurementTime;
    }

    /**
     * Parses on the first call and reuses the cached Date afterwards. Unlike StepState, it does
     * not check measurementTime for null before calling the parser.
     */
    public Date getMeasurementTime_Date() {
        if (measurementDate_Date == null) {
            measurementDate_Date = DateUtils2.parseDate(this.measurementTime);
        }
        return measurementDate_Date;
    }

    /**
     * Clears the cache before storing the string, so a null or empty time leaves no stale Date
     * behind. A non-empty time is parsed right away.
     */
    public void setMeasurementTime(String measurementTime) {
        this.measurementDate_Date = null;
        this.measurementTime = measurementTime;
        if (!TextUtils.isEmpty(measurementTime)) {
            measurementDate_Date = DateUtils2.parseDate(this.measurementTime);
        }
    }

    public String getEndTime() {
        return endTime;
    }

    public void setEndTime(String endTime) {
        this.endTime = endTime;
    }

    public Integer getAvgStep() {
        return avgStep;
    }

    public void setAvgStep(Integer avgStep) {
        this.avgStep = avgStep;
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
        if (distance > 100) {
            System.out.print("s");
        }
        this.distance = distance;
    }

    public String getCreated() {
        return created;
    }

    public void setCreated(String created) {
        this.created = created;
    }

    public Integer getDataSource() {
        return dataSource;
    }

    public void setDataSource(Integer dataSource) {
        this.dataSource = dataSource;
    }

    public Integer getIsUpload() {
        return isUpload;
    }

    public void setIsUpload(Integer isUpload) {
        this.isUpload = isUpload;
    }

    public Integer getActive() {
        return active;
    }

    public void setActive(Integer active) {
        this.active = active;
    }

    public String getServerStepId() {
        return serverStepId;
    }

    public void setServerStepId(String serverStepId) {
        this.serverStepId = serverStepId;
    }

    @Override
    public String toString() {
        return "StepRecord{" +
                "id='" + id + '\'' +
                ", userId='" + userId + '\'' +
                ", deviceId='" + deviceId + '\'' +
                ", measurementTime='" + measurementTime + '\'' +
                ", endTime='" + endTime + '\'' +
                ", avgStep=" + avgStep +
                ", step=" + step +
                ", calories=" + calories +
                ", distance=" + distance +
                ", created='" + created + '\'' +
                ", dataSource=" + dataSource +
                ", isUpload=" + isUpload +
                ", active=" + active +
                ", serverStepId='" + serverStepId + '\'' +
                ", measurementDate_Date=" + measurementDate_Date +
                '}';
    }

    /**
     * 返回是否是来自芯片计步的数据
     *
     * @return true:芯片计步
     */
    public boolean isFromPedometer() {
       // An id containing M_ in either letter case counts as not from the chip. For example, m_01
       // upper-cases to M_01 and yields false, and a null id also yields false.
       return null != deviceId && !deviceId.toUpperCase().contains("M_");
    }

    public Long getUpdated() {
        return updated;
    }

    public void setUpdated(Long updated) {
        this.updated = updated;
    }

    /**
     * Returns the cache as it is. Unlike getMeasurementTime_Date, this stays null until something
     * has parsed or set it.
     */
    public Date getMeasurementDate_Date() {
        return measurementDate_Date;
    }

    /**
     * Overwrites the cache directly. getMeasurementTime_Date then returns this value without
     * reparsing measurementTime, so the Date and the string can disagree.
     */
    public void setMeasurementDate_Date(Date measurementDate_Date) {
        this.measurementDate_Date = measurementDate_Date;
    }
}
