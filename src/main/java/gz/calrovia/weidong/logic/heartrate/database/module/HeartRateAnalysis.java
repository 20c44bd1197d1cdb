/*
 * Holds one analysed heart-rate summary for a user and device: the raw readings string, max and
 * min rates, time spent in the warm-up, fat-burn, aerobic and anaerobic zones, resting rate, and
 * custom and national zone values. A record is filled either field by field, through the full
 * constructor, or from a JSON object whose keys are read one by one with JsonFieldReader. Records
 * built from JSON are always flagged as uploaded. checkDataValidity is the gate a caller can use
 * before keeping a record: it requires the core fields to be present and the user id, update time
 * and measurement date to be usable.
 */
package gz.calrovia.weidong.logic.heartrate.database.module;

import android.util.Log;

import com.calrovia.util.JsonFieldReader;

import gz.calrovia.weidong.logic.base.module.BaseRecord;
import gz.calrovia.weidong.utils.ToastUtils;

import java.io.Serializable;

import org.json.JSONObject;

public class HeartRateAnalysis extends BaseRecord implements Serializable {

    private static final long serialVersionUID = 1L;
    private Long id;
    private Long userId; //用户ID
    private String deviceId; //设备ID
    private Integer quantityOfHeartRate; //数据条数
    private String heartRates;  //心率值
    private String measurementDate; //测量日期
    private String created; //创建日期
    private Long updated; //更新时间
    private Integer maxHeartRate; //最大心率值
    private Integer minHeartRate; //最小心率值
    private Integer exetimeWarmUp; //预热心率区间时长
    private Integer exetimeLf; //脂肪燃烧心率区间时长
    private Integer exetimeCpm; //有氧心率区间时长
    private Integer exetimeSup; //无氧心率区间时长
    private Integer silentHeartRate; //安静心率
    /**
     * sleepCalculate and dateStamp carry no description here, but checkDataValidity fails when
     * either is null.
     */
    private Integer sleepCalculate;
    private Long dateStamp;
    private Integer isUpload; //是否上传的；
    /**
     * isChanged is neither read from JSON nor checked by checkDataValidity; it is set only through
     * the full constructor or its setter.
     */
    private Integer isChanged;
    /**
     * The custom and national values from here down are copied from JSON and by the full
     * constructor, but checkDataValidity does not require any of them.
     */
    private Integer customHeartrate;
    private Integer customStartIntervalValue;
    private Integer customEndIntervalValue;
    private Integer nationalModerateValue;
    private Integer nationalVigorousValue;
    private Integer nationalPeakValue;
    private Integer customValue;

    public HeartRateAnalysis() {
    }

    public HeartRateAnalysis(Long id) {
        this.id = id;
    }

    /**
     * Copies each field from its JSON key through JsonFieldReader; id and isChanged are not
     * touched and stay null, so the record has no database key until one is assigned.
     */
    public HeartRateAnalysis(JSONObject data) {
        setUserId(JsonFieldReader.getLong(data, "userId"));
        setDeviceId(JsonFieldReader.getString(data, "deviceId"));
        setQuantityOfHeartRate(JsonFieldReader.getInt(data, "quantityOfHeartRate"));
        setHeartRates(JsonFieldReader.getString(data, "heartRates"));
        setMeasurementDate(JsonFieldReader.getString(data, "measurementDate"));
        setCreated(JsonFieldReader.getString(data, "created"));
        setUpdated(JsonFieldReader.getLong(data, "updated"));
        // The warm-up duration arrives under the key exetimeWarmUp but is stored through
        // setExetimeWp; both the Wp and WarmUp accessor pairs read and write the same field.
        setExetimeWp(JsonFieldReader.getInt(data, "exetimeWarmUp"));
        setExetimeLf(JsonFieldReader.getInt(data, "exetimeLf"));
        setExetimeCpm(JsonFieldReader.getInt(data, "exetimeCpm"));
        setExetimeSup(JsonFieldReader.getInt(data, "exetimeSup"));
        setSilentHeartRate(JsonFieldReader.getInt(data, "silentHeartRate"));
        setSleepCalculate(JsonFieldReader.getInt(data, "sleepCalculate"));
        setDateStamp(JsonFieldReader.getLong(data, "dateStamp"));
        setMaxHeartRate(JsonFieldReader.getInt(data, "maxHeartRate"));
        // The minimum is read from the key "minheartRate", with a lower-case h, while the maximum
        // uses "maxHeartRate"; the JSON must use exactly these spellings or the value is not
        // picked up.
        setMinHeartRate(JsonFieldReader.getInt(data, "minheartRate"));

        // Records built from JSON are marked as uploaded (1) whatever the JSON holds, so the
        // repositories' IS_UPLOAD=0 queries do not select them for sending.
        setIsUpload(1);
        setCustomHeartrate(JsonFieldReader.getInt(data, "customHeartrate"));
        setCustomStartIntervalValue(JsonFieldReader.getInt(data, "customStartIntervalValue"));
        setCustomEndIntervalValue(JsonFieldReader.getInt(data, "customEndIntervalValue"));
        setNationalModerateValue(JsonFieldReader.getInt(data, "nationalModerateValue"));
        setNationalVigorousValue(JsonFieldReader.getInt(data, "nationalVigorousValue"));
        setNationalPeakValue(JsonFieldReader.getInt(data, "nationalPeakValue"));
        setCustomValue(JsonFieldReader.getInt(data, "customValue"));
    }

    /**
     * Takes all 26 values in the same order as the field declarations and assigns them directly,
     * with no defaults or validation; a caller must keep that order when adding fields.
     */
    public HeartRateAnalysis(Long id, Long userId, String deviceId, Integer quantityOfHeartRate, String heartRates,
                             String measurementDate, String created, Long updated, Integer maxHeartRate, Integer minHeartRate, Integer exetimeWaringUp,
                             Integer exetimeLf, Integer exetimeCpm, Integer exetimeSup, Integer silentHeartRate, Integer sleepCalculate, Long dateStamp,
                             Integer isUpload, Integer isChanged, Integer customHeartrate, Integer customStartIntervalValue, Integer customEndIntervalValue,Integer nationalModerateValue,
                             Integer nationalVigorousValue, Integer nationalPeakValue, Integer customValue) {
        this.id = id;
        this.userId = userId;
        this.deviceId = deviceId;
        this.quantityOfHeartRate = quantityOfHeartRate;
        this.heartRates = heartRates;
        this.measurementDate = measurementDate;
        this.created = created;
        this.updated = updated;
        this.maxHeartRate = maxHeartRate;
        this.minHeartRate = minHeartRate;
        // The parameter spelled exetimeWaringUp is stored in exetimeWarmUp.
        this.exetimeWarmUp = exetimeWaringUp;
        this.exetimeLf = exetimeLf;
        this.exetimeCpm = exetimeCpm;
        this.exetimeSup = exetimeSup;
        this.silentHeartRate = silentHeartRate;
        this.sleepCalculate = sleepCalculate;
        this.dateStamp = dateStamp;
        this.isUpload = isUpload;
        this.isChanged = isChanged;
        this.customHeartrate = customHeartrate;
        this.customStartIntervalValue = customStartIntervalValue;
        this.customEndIntervalValue = customEndIntervalValue;
        this.nationalModerateValue = nationalModerateValue;
        this.nationalVigorousValue = nationalVigorousValue;
        this.nationalPeakValue = nationalPeakValue;
        this.customValue = customValue;
    }

    public Integer getCustomStartIntervalValue() {
        return customStartIntervalValue;
    }

    public void setCustomStartIntervalValue(Integer customStartIntervalValue) {
        this.customStartIntervalValue = customStartIntervalValue;
    }

    public Integer getCustomValue() {
        return customValue;
    }

    public void setCustomValue(Integer customValue) {
        this.customValue = customValue;
    }

    public Integer getCustomEndIntervalValue() {
        return customEndIntervalValue;
    }

    public void setCustomEndIntervalValue(Integer customEndIntervalValue) {
        this.customEndIntervalValue = customEndIntervalValue;
    }

    public Integer getNationalModerateValue() {
        return nationalModerateValue;
    }

    public void setNationalModerateValue(Integer nationalModerateValue) {
        this.nationalModerateValue = nationalModerateValue;
    }

    public Integer getNationalVigorousValue() {
        return nationalVigorousValue;
    }

    public void setNationalVigorousValue(Integer nationalVigorousValue) {
        this.nationalVigorousValue = nationalVigorousValue;
    }

    public Integer getNationalPeakValue() {
        return nationalPeakValue;
    }

    public void setNationalPeakValue(Integer nationalPeakValue) {
        this.nationalPeakValue = nationalPeakValue;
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

    public Integer getMaxHeartRate() {
        return maxHeartRate;
    }

    public void setMaxHeartRate(Integer maxHeartRate) {
        this.maxHeartRate = maxHeartRate;
    }

    public Integer getMinHeartRate() {
        return minHeartRate;
    }

    public void setMinHeartRate(Integer minHeartRate) {
        this.minHeartRate = minHeartRate;
    }

    /**
     * Alias of getExetimeWarmUp; the JSON constructor and checkDataValidity go through this name.
     */
    public Integer getExetimeWp() {
        return exetimeWarmUp;
    }

    public void setExetimeWp(Integer exetimeWp) {
        this.exetimeWarmUp = exetimeWp;
    }

    public Integer getExetimeLf() {
        return exetimeLf;
    }

    public void setExetimeLf(Integer exetimeLf) {
        this.exetimeLf = exetimeLf;
    }

    public Integer getExetimeCpm() {
        return exetimeCpm;
    }

    public void setExetimeCpm(Integer exetimeCpm) {
        this.exetimeCpm = exetimeCpm;
    }

    public Integer getExetimeSup() {
        return exetimeSup;
    }

    public void setExetimeSup(Integer exetimeSup) {
        this.exetimeSup = exetimeSup;
    }

    public Integer getSilentHeartRate() {
        // Returns 0 instead of null, so callers can unbox it without a null check, and a missing
        // resting rate cannot fail checkDataValidity.
        return silentHeartRate == null ? 0 : silentHeartRate;
    }

    public void setSilentHeartRate(Integer silentHeartRate) {
        this.silentHeartRate = silentHeartRate;
    }

    public Integer getSleepCalculate() {
        return sleepCalculate;
    }

    public void setSleepCalculate(Integer sleepCalculate) {
        this.sleepCalculate = sleepCalculate;
    }

    public Long getDateStamp() {
        return dateStamp;
    }

    public void setDateStamp(Long dateStamp) {
        this.dateStamp = dateStamp;
    }

    public Integer getIsUpload() {
        return isUpload;
    }

    public void setIsUpload(Integer isUpload) {
        this.isUpload = isUpload;
    }

    public Integer getIsChanged() {
        return isChanged;
    }

    public void setIsChanged(Integer isChanged) {
        this.isChanged = isChanged;
    }

    /**
     * Satisfies BaseRecord by returning the measurement date string unchanged, so measurement time
     * and date are the same value here.
     */
    @Override
    public String getMeasurementTime() {
        return getMeasurementDate();
    }

    public Integer getCustomHeartrate() {
        return customHeartrate;
    }


    public void setCustomHeartrate(Integer customHeartrate) {
        this.customHeartrate = customHeartrate;
    }


    /**
     * 验证数据完整性
     *
     * @return
     */
    public boolean checkDataValidity(boolean isLog) {
        // Passes only when every required field is non-null, userId and updated are both above 0,
        // and the measurement date is non-empty; the custom, national, isUpload and isChanged
        // values are not checked.
        boolean valid;
        // The || chain stops at the first failing test, so the null checks on userId, updated and
        // the measurement date come before they are unboxed or have isEmpty called on them; for
        // example updated = 0 fails at getUpdated() <= 0 after its null check passes.
        if (getUserId() == null || getHeartRates() == null || getMeasurementTime() == null || getMeasurementDate() == null
                || getCreated() == null || getDateStamp() == null || getDeviceId() == null || getExetimeCpm() == null
                || getExetimeLf() == null || getExetimeSup() == null || getExetimeWp() == null || getMaxHeartRate() == null
                || getMinHeartRate() == null || getQuantityOfHeartRate() == null || getSilentHeartRate() == null
                || getSleepCalculate() == null || getUpdated() == null || getUserId() <= 0 || getUpdated() <= 0
                || getMeasurementTime().isEmpty() || getMeasurementDate().isEmpty()) {
            valid = false;
            // Each failing check logs under tag TIM and shows a toast, whatever isLog is; a caller
            // on a thread where ToastUtils cannot show a toast must account for that.
            Log.i("TIM", "===HeartRateAnalysis  checkDataValidity   ===");
            ToastUtils.show("===HeartRateAnalysis  checkDataValidity   数据验证不通过");
        } else {
            valid = true;
        }
        return valid;
    }

    /**
     * Alias of getExetimeWp over the same field.
     */
    public Integer getExetimeWarmUp() {
        return exetimeWarmUp;
    }

    public void setExetimeWarmUp(Integer exetimeWarmUp) {
        this.exetimeWarmUp = exetimeWarmUp;
    }
}
