/*
 * Holds one analysed sleep session for a user and device: fall-asleep and wake-up times, corrected
 * copies of both, deep, light and awake durations, the awake count, a state-detail string, and
 * completion and upload flags. It extends BaseRecord and reports the wake-up time as its
 * measurement time. Equality rests on the id alone. checkDataValidity accepts a record only when
 * the required fields are present, and logs and shows a debug toast when they are not.
 */
package gz.calrovia.weidong.logic.sleep.database.module;

import android.util.Log;

import gz.calrovia.weidong.logic.base.module.BaseRecord;
import gz.calrovia.weidong.utils.ToastUtils;

/**
 * 睡眠分析结果
 */
public class SleepAnalysisResult extends BaseRecord {


    /**
     * Id
     */
    private String id;
    /**
     * 用户Id
     */
    private Long userId;
    /**
     * 设备ID
     */
    private String deviceId;
    /**
     * 入睡时间
     */
    private String sleepTime;
    /**
     * 起床时间
     */
    private String awakeningTime;
    /**
     * 深睡时长
     */
    private Integer deepSleep;
    /**
     * 浅睡时长
     */
    private Integer shallowSleep;
    /**
     * 清醒时长
     */
    private Integer awakening;
    /**
     * 清醒次数
     */
    private Integer awakeningCount;
    /**
     * 分析时间
     */
    private String analysisTime;
    /**
     * 重新矫正的睡眠时间
     */
    private String resetSleepTime;
    /**
     * 重新矫正的起床时间
     */
    private String resetAwakeningTime;
    /**
     * 创建时间
     */
    private String created;
    /**
     * 最后更新时间
     */
    private String updated;
    /**
     * 睡眠结果清醒深睡浅睡状态详细
     */
    private String sleepStateDetail;

    /**
     * 是否完整
     */
    private Integer isCompleted;
    /**
     * 是否上传服务器
     */
    private Integer uploaded;


    /**
     * Leaves every field null, so the instance fails checkDataValidity until the required fields
     * are set.
     */
    public SleepAnalysisResult() {
    }

    /**
     * Sets only the id, which is all equals compares, so this is enough to match another record
     * with the same id.
     */
    public SleepAnalysisResult(String id) {
        this.id = id;
    }

    /**
     * Arguments follow the field declaration order and are stored as given, with no checks.
     */
    public SleepAnalysisResult(String id, Long userId, String deviceId, String sleepTime, String awakeningTime, Integer deepSleep, Integer shallowSleep, Integer awakening, Integer awakeningCount, String analysisTime, String resetSleepTime, String resetAwakeningTime, String created, String updated, String sleepStateDetail, Integer isCompleted, Integer uploaded) {
        this.id = id;
        this.userId = userId;
        this.deviceId = deviceId;
        this.sleepTime = sleepTime;
        this.awakeningTime = awakeningTime;
        this.deepSleep = deepSleep;
        this.shallowSleep = shallowSleep;
        this.awakening = awakening;
        this.awakeningCount = awakeningCount;
        this.analysisTime = analysisTime;
        this.resetSleepTime = resetSleepTime;
        this.resetAwakeningTime = resetAwakeningTime;
        this.created = created;
        this.updated = updated;
        this.sleepStateDetail = sleepStateDetail;
        this.isCompleted = isCompleted;
        this.uploaded = uploaded;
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

    public String getDeviceId() {
        return deviceId;
    }

    public void setDeviceId(String deviceId) {
        this.deviceId = deviceId;
    }

    public String getSleepTime() {
        return sleepTime;
    }

    public void setSleepTime(String sleepTime) {
        this.sleepTime = sleepTime;
    }

    public String getAwakeningTime() {
        return awakeningTime;
    }

    public void setAwakeningTime(String awakeningTime) {
        this.awakeningTime = awakeningTime;
    }

    public Integer getDeepSleep() {
        return deepSleep;
    }

    public void setDeepSleep(Integer deepSleep) {
        this.deepSleep = deepSleep;
    }

    public Integer getShallowSleep() {
        return shallowSleep;
    }

    public void setShallowSleep(Integer shallowSleep) {
        this.shallowSleep = shallowSleep;
    }

    public Integer getAwakening() {
        return awakening;
    }

    public void setAwakening(Integer awakening) {
        this.awakening = awakening;
    }

    public Integer getAwakeningCount() {
        return awakeningCount;
    }

    public void setAwakeningCount(Integer awakeningCount) {
        this.awakeningCount = awakeningCount;
    }

    public String getAnalysisTime() {
        return analysisTime;
    }

    public void setAnalysisTime(String analysisTime) {
        this.analysisTime = analysisTime;
    }

    public String getResetSleepTime() {
        return resetSleepTime;
    }

    public void setResetSleepTime(String resetSleepTime) {
        this.resetSleepTime = resetSleepTime;
    }

    public String getResetAwakeningTime() {
        return resetAwakeningTime;
    }

    public void setResetAwakeningTime(String resetAwakeningTime) {
        this.resetAwakeningTime = resetAwakeningTime;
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

    public String getSleepStateDetail() {
        return sleepStateDetail;
    }

    public void setSleepStateDetail(String sleepStateDetail) {
        this.sleepStateDetail = sleepStateDetail;
    }

    public Integer getIsCompleted() {
        return isCompleted;
    }

    public void setIsCompleted(Integer isCompleted) {
        this.isCompleted = isCompleted;
    }

    public Integer getUploaded() {
        return uploaded;
    }

    public void setUploaded(Integer uploaded) {
        this.uploaded = uploaded;
    }

    @Override
    public String getMeasurementTime() {
        // Because this returns awakeningTime, the measurement-time tests in checkDataValidity
        // check the same value as the awakening-time tests.
        return getAwakeningTime();//使用起床时间为最后记录日期
    }

    @Override
    public boolean equals(Object obj) {
        if (this == null && obj == null) {
            return true;
        } else if (this != null && obj != null &&
                obj instanceof SleepAnalysisResult) {
            SleepAnalysisResult rhs = (SleepAnalysisResult) obj;
            // Both ids must be non-null and equal, and no other field is compared. Ids "a" and "a"
            // match even if every other field differs, while two records whose ids are both null
            // do not match.
            boolean boo = getId() != null && rhs.getId() != null && getId().equals(rhs.getId());
            if(boo)
                return true;
            else
                return false;
        } else {
            // A null argument or an object of another type gives false.
            return false;
        }
    }

    /**
     * 判断数据是否非法
     * @param isDebug 未使用
     * @return TRUE代表数据有效 FALSE代表数据非法
     */
    public boolean checkDataValidity(boolean isDebug){//睡眠数据合法性检测
       // For each field the null test comes before its value test, and || stops at the first true
       // term. So userId is unboxed for <= 0, and the strings are asked isEmpty, only once they
       // are known non-null. For example, userId 0 passes the null test and then fails at <= 0.
       // The id, the corrected times, the state detail and the two flags are never checked, and
       // the durations and count only need to be non-null, so a negative deepSleep passes.
       if(getUserId() == null || getAnalysisTime() == null || getMeasurementTime() == null || getSleepTime() == null ||
               getAwakening() == null  || getAwakeningCount() ==null || getAwakeningTime() == null || getDeepSleep() ==null || getDeviceId() == null  ||
               getShallowSleep() == null || getUserId() <= 0 ||getAnalysisTime().isEmpty() || getMeasurementTime().isEmpty() || getSleepTime().isEmpty() ||
               getAwakeningTime().isEmpty()  ||getDeviceId().isEmpty()){
                // On failure the message goes both to the log under tag TIM and to
                // ToastUtils.showDebug, and then the method returns false.
                Log.i("TIM","===SleepAnalysisResult  checkDataValidity  数据验证不通过 ===");
                ToastUtils.showDebug("===SleepAnalysisResult  checkDataValidity  数据验证不通过 ===");
            return  false;
        }else
            return true;
    }
}
