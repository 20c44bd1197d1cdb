/*
 * Holds the outcome of analysing one stretch of heart-rate readings: the raw readings as a hex
 * string, the begin and end times, max and min rates, per-zone exercise times, the national and
 * custom thresholds, the MAF bounds with time inside and outside them, and which analysis was
 * applied. Apart from the accessors, the only logic turns heartRates into an int array.
 * getHeartRateArray calls parseHeartRateStr on first use and caches the result. setHeartRates does
 * not clear that cache, so the readings must be set before the first getHeartRateArray call, or
 * later calls keep returning the earlier array.
 */
package gz.calrovia.weidong.logic.heartrate.database.module;

import java.util.Arrays;

public class SportHeartRateAnalysis {

    /**
     * MAF跑步燃脂分析
     */
    public static final int ANALYSIS_TYPE_MAF = 0;
    /**
     * 自定义心率
     */
    public static final int ANALYSIS_TYPE_CUSTOM = 1;
    private Long id;
    private Long userId;
    private String deviceId;
    private Integer quantityOfHeartRate;
    /**
     * Packed readings with two hex digits per reading, decoded by parseHeartRateStr. "5A64", for
     * example, stands for 90 and 100.
     */
    private String heartRates;
    private String beginMeasurementDate;
    private String endMeasurementDate;
    private String created;
    private Long updated;
    private Integer maxHeartRate;
    private Integer minHeartRate;
    /**
     * This field is read and written through two accessor pairs, getExetimeWp/setExetimeWp and
     * getExetimeWarmUp/setExetimeWarmUp. A write through either pair is visible through both.
     */
    private Integer exetimeWarmUp;
    private Integer exetimeLf;
    private Integer exetimeCpm;
    private Integer exetimeSup;
    /**
     * Starts at 1 only for the no-argument and id-only constructors. The two long constructors
     * overwrite it with their argument, even when that argument is null.
     */
    private Integer isUpload = 1;
    private Integer isChanged;
    private Integer customHeartrate;
    private Integer customStartIntervalValue;
    private Integer customEndIntervalValue;
    /**
     * 国标-中度运动心率
     */
    private Integer nationalModerateValue;
    /**
     * 国标-剧烈运动心率
     */
    private Integer nationalVigorousValue;
    /**
     * 国标-极限心率
     */
    private Integer nationalPeakValue;
    /**
     * 自定义运动心率
     */
    private Integer customValue;
    /**
     *用户年龄
     */
    private Integer age;

    private Integer warningHeartrate;

    private Integer highBurning;

    /**
     * MAF起始
     */
    private Integer startMafValue;
    /**
     * MAF结束
     */
    private Integer endMafValue;

    /**
     * Stored as given, together with notMafTimeValue. Nothing in this class computes either value
     * or checks that they add up to anything.
     */
    private Integer mafTimeValue;

    private Integer notMafTimeValue;

    /**
     * 分析类型
     *
     * @see #ANALYSIS_TYPE_MAF
     * @see #ANALYSIS_TYPE_CUSTOM
     */
    private Integer analysisType;

    /**
     * Cache filled only by getHeartRateArray. No constructor or setter assigns it, and
     * setHeartRates does not reset it.
     */
    private int[] heartRateArray;

    public SportHeartRateAnalysis() {
    }

    public SportHeartRateAnalysis(Long id) {
        this.id = id;
    }

    /**
     * Covers the fields up to customValue. age, warningHeartrate, highBurning, the MAF bounds and
     * times, and analysisType stay null. isUpload takes the passed value in place of its default
     * of 1.
     */
    public SportHeartRateAnalysis(Long id, Long userId, String deviceId, Integer quantityOfHeartRate, String heartRates,
                                  String beginMeasurementDate, String endMeasurementDate, String created, Long updated, Integer maxHeartRate,
                                  Integer minHeartRate, Integer exetimeWarmUp, Integer exetimeLf, Integer exetimeCpm, Integer exetimeSup, Integer isUpload, Integer isChanged,
                                  Integer customHeartrate, Integer customStartIntervalValue, Integer customEndIntervalValue, Integer nationalModerateValue,
                                  Integer nationalVigorousValue, Integer nationalPeakValue, Integer customValue) {
        this.id = id;
        this.userId = userId;
        this.deviceId = deviceId;
        this.quantityOfHeartRate = quantityOfHeartRate;
        this.heartRates = heartRates;
        this.beginMeasurementDate = beginMeasurementDate;
        this.endMeasurementDate = endMeasurementDate;
        this.created = created;
        this.updated = updated;
        this.maxHeartRate = maxHeartRate;
        this.minHeartRate = minHeartRate;
        this.exetimeWarmUp = exetimeWarmUp;
        this.exetimeLf = exetimeLf;
        this.exetimeCpm = exetimeCpm;
        this.exetimeSup = exetimeSup;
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

    /**
     * Same order as the shorter constructor, followed by the last eight fields from age through
     * analysisType. Many adjacent parameters are Integer, so a misplaced argument compiles without
     * any warning.
     */
    public SportHeartRateAnalysis(Long id, Long userId, String deviceId, Integer quantityOfHeartRate, String heartRates,
                                  String beginMeasurementDate, String endMeasurementDate, String created, Long updated, Integer maxHeartRate,
                                  Integer minHeartRate, Integer exetimeWarmUp, Integer exetimeLf, Integer exetimeCpm, Integer exetimeSup, Integer isUpload, Integer isChanged,
                                  Integer customHeartrate, Integer customStartIntervalValue, Integer customEndIntervalValue, Integer nationalModerateValue,
                                  Integer nationalVigorousValue, Integer nationalPeakValue, Integer customValue, Integer age, Integer warningHeartrate, Integer highBurning,
                                  Integer startMafValue, Integer endMafValue, Integer mafTimeValue,Integer notMafTimeValue, Integer analysisType) {
        this.id = id;
        this.userId = userId;
        this.deviceId = deviceId;
        this.quantityOfHeartRate = quantityOfHeartRate;
        this.heartRates = heartRates;
        this.beginMeasurementDate = beginMeasurementDate;
        this.endMeasurementDate = endMeasurementDate;
        this.created = created;
        this.updated = updated;
        this.maxHeartRate = maxHeartRate;
        this.minHeartRate = minHeartRate;
        this.exetimeWarmUp = exetimeWarmUp;
        this.exetimeLf = exetimeLf;
        this.exetimeCpm = exetimeCpm;
        this.exetimeSup = exetimeSup;
        this.isUpload = isUpload;
        this.isChanged = isChanged;
        this.customHeartrate = customHeartrate;
        this.customStartIntervalValue = customStartIntervalValue;
        this.customEndIntervalValue = customEndIntervalValue;
        this.nationalModerateValue = nationalModerateValue;
        this.nationalVigorousValue = nationalVigorousValue;
        this.nationalPeakValue = nationalPeakValue;
        this.customValue = customValue;
        this.age = age;
        this.warningHeartrate = warningHeartrate;
        this.highBurning = highBurning;
        this.startMafValue = startMafValue;
        this.endMafValue = endMafValue;
        this.mafTimeValue = mafTimeValue;
        this.notMafTimeValue = notMafTimeValue;
        this.analysisType = analysisType;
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

    /**
     * Replacing the string after getHeartRateArray has already run leaves the cached array
     * unchanged.
     */
    public void setHeartRates(String heartRates) {
        this.heartRates = heartRates;
    }

    public String getBeginMeasurementDate() {
        return beginMeasurementDate;
    }

    public void setBeginMeasurementDate(String beginMeasurementDate) {
        this.beginMeasurementDate = beginMeasurementDate;
    }

    public String getEndMeasurementDate() {
        return endMeasurementDate;
    }

    public void setEndMeasurementDate(String endMeasurementDate) {
        this.endMeasurementDate = endMeasurementDate;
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
     * Alias of getExetimeWarmUp; both return the same exetimeWarmUp field.
     */
    public Integer getExetimeWp() {
        return exetimeWarmUp;
    }

    /**
     * Alias of setExetimeWarmUp, writing the same field.
     */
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

    public Integer getCustomHeartrate() {
        return customHeartrate;
    }

    public void setCustomHeartrate(Integer customHeartrate) {
        this.customHeartrate = customHeartrate;
    }

    public Integer getWarningHeartrate() {
        return warningHeartrate;
    }

    public void setWarningHeartrate(Integer warningHeartrate) {
        this.warningHeartrate = warningHeartrate;
    }

    public Integer getAge() {
        return age;
    }

    public void setAge(Integer age) {
        this.age = age;
    }

    public Integer getHighBurning() {
        return highBurning;
    }

    public void setHighBurning(Integer highBurning) {
        this.highBurning = highBurning;
    }

    public Integer getAnalysisType() {
        return analysisType;
    }

    public void setAnalysisType(Integer analysisType) {
        this.analysisType = analysisType;
    }

    public Integer getStartMafValue() {
        return startMafValue;
    }

    public void setStartMafValue(Integer startMafValue) {
        this.startMafValue = startMafValue;
    }

    public Integer getEndMafValue() {
        return endMafValue;
    }

    public void setEndMafValue(Integer endMafValue) {
        this.endMafValue = endMafValue;
    }

    /**
     * The first call parses heartRates and stores the result, and later calls return that stored
     * array without parsing again. When heartRates is null the parse returns null, so the cache
     * stays null and every call retries. The internal array itself is returned, so a caller that
     * changes its elements also changes what later calls see.
     */
    public int[] getHeartRateArray(){
        if (heartRateArray == null){
            heartRateArray = parseHeartRateStr(heartRates);
        }
        return heartRateArray;
    }

    public Integer getMafTimeValue() {
        return mafTimeValue;
    }

    public void setMafTimeValue(Integer mafTimeValue) {
        this.mafTimeValue = mafTimeValue;
    }

    @Override
    public String toString() {
        // Prints the cached array only and never triggers parsing. Before the first
        // getHeartRateArray call, or while heartRates is null, it shows heartRateArray=null,
        // because Arrays.toString renders a null array as "null".
        return "SportHeartRateAnalysis{" +
                "id=" + id +
                ", userId=" + userId +
                ", deviceId='" + deviceId + '\'' +
                ", quantityOfHeartRate=" + quantityOfHeartRate +
                ", heartRates='" + heartRates + '\'' +
                ", beginMeasurementDate='" + beginMeasurementDate + '\'' +
                ", endMeasurementDate='" + endMeasurementDate + '\'' +
                ", created='" + created + '\'' +
                ", updated=" + updated +
                ", maxHeartRate=" + maxHeartRate +
                ", minHeartRate=" + minHeartRate +
                ", exetimeWarmUp=" + exetimeWarmUp +
                ", exetimeLf=" + exetimeLf +
                ", exetimeCpm=" + exetimeCpm +
                ", exetimeSup=" + exetimeSup +
                ", isUpload=" + isUpload +
                ", isChanged=" + isChanged +
                ", customHeartrate=" + customHeartrate +
                ", customStartIntervalValue=" + customStartIntervalValue +
                ", customEndIntervalValue=" + customEndIntervalValue +
                ", nationalModerateValue=" + nationalModerateValue +
                ", nationalVigorousValue=" + nationalVigorousValue +
                ", nationalPeakValue=" + nationalPeakValue +
                ", customValue=" + customValue +
                ", age=" + age +
                ", warningHeartrate=" + warningHeartrate +
                ", highBurning=" + highBurning +
                ", startMafValue=" + startMafValue +
                ", endMafValue=" + endMafValue +
                ", mafTimeValue=" + mafTimeValue +
                ", notMafTimeValue=" + notMafTimeValue +
                ", analysisType=" + analysisType +
                ", heartRateArray=" + Arrays.toString(heartRateArray) +
                '}';
    }

    /**
     * Second accessor pair for exetimeWarmUp, equivalent to getExetimeWp/setExetimeWp.
     */
    public Integer getExetimeWarmUp() {
        return exetimeWarmUp;
    }

    public void setExetimeWarmUp(Integer exetimeWarmUp) {
        this.exetimeWarmUp = exetimeWarmUp;
    }
    public Integer getCustomStartIntervalValue() {
        return customStartIntervalValue;
    }

    public void setCustomStartIntervalValue(Integer customStartIntervalValue) {
        this.customStartIntervalValue = customStartIntervalValue;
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

    /**
     * Stored independently of the custom interval bounds and customHeartrate; nothing here relates
     * them.
     */
    public Integer getCustomValue() {
        return customValue;
    }

    public void setCustomValue(Integer customValue) {
        this.customValue = customValue;
    }

    // Each heart rate is stored as two hex digits
    public int[] parseHeartRateStr(String heartRateStr){
        // A null input yields null, not an empty array. An empty string yields an array of length
        // 0.
        int[] res = null;
        if (heartRateStr != null){
            // Integer division drops a trailing odd digit. "5A6" has length 3, so the array has
            // one slot. The loop limit is 2, so only "5A" (90) is read, and the lone "6" is
            // ignored.
            res = new int[heartRateStr.length()/2];
            // j advances once per pair while i steps by two. For "5A64" the limit is 3: i=0 reads
            // "5A" into res[0]=90, i=2 reads "64" into res[1]=100, and i=4 ends the loop.
            for (int i =0,j=0,length = heartRateStr.length()-1;i<length;i+=2,j++){
                // Radix 16 accepts upper- or lower-case digits. A pair that is not valid hex, such
                // as "G1", throws NumberFormatException, and with no catch here it propagates out
                // of getHeartRateArray. A pair like "-1" parses to -1 rather than failing.
                res[j] = Integer.parseInt(heartRateStr.substring(i,i+2),16);
            }
        }
        return res;
    }

    /**
     * Read back as stored; like mafTimeValue, it is only ever set by a constructor or
     * setNotMafTimeValue.
     */
    public Integer getNotMafTimeValue() {
        return notMafTimeValue;
    }

    public void setNotMafTimeValue(Integer notMafTimeValue) {
        this.notMafTimeValue = notMafTimeValue;
    }
}
