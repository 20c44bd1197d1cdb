/*
 * Holds one weight measurement with body-composition values, device and client details, the user's
 * age and sex, and the measurement time. As a BaseRecord, it reports its measurement time as the
 * date string. Several accessors normalise data: setWeight and setBmi round, the resistance
 * setters turn null, NaN and infinity into 0, and the getters for bmi, pbf, bone, water and
 * resistance5k replace a null field with 0 and store it. getResistance50k falls back to the 5k
 * value, and needFillData relies on that to decide whether body-composition fields still need
 * computing. The full constructor assigns fields directly and skips every one of these rules.
 */
package gz.calrovia.weidong.logic.weight.database.module;

import com.calrovia.util.DateUtils2;
import com.calrovia.util.NumberUtils;
import com.calrovia.util.StringUtils;

import gz.calrovia.weidong.logic.base.module.BaseRecord;

import java.io.Serializable;
import java.util.ArrayList;
import java.util.Date;
import java.util.List;

public class WeightRecord extends BaseRecord implements Serializable {

    /**
     * 系列化版本号
     */
    private static final long serialVersionUID = 1L;
    private String id;
    private Long userId;
    private Double weight;
    private Double bmi;
    /**
     * 脂肪率
     */
    private Double pbf;
    /**
     * 肌肉量
     */
    private Double muscle;
    private Double bone;
    /**
     * 水份率
     */
    private Double water;
    private Integer level;
    /**
     * 本地测量时间的字符串
     */
    private String measurementDate;
    private String deviceId;
    private Integer deviceUserNo;
    private String ip;
    /**
     * 新阻抗
     */
    private Double resistance50k;
    /**
     * 老阻抗
     */
    private Double resistance5k;
    private String clientId;
    private String created;
    /**
     * 测量时间
     */
    private Date measurementDate_Date;
    private Long updated;
    private Integer deleted;
    private Integer appType;
    private Integer deviceType;
    /**
     * Nullable with no default, unlike ConflictWeightRecord, which starts its flag at false.
     */
    private Boolean isUpdated;
    //内脏脂肪级数(Visceral Fat)
    private Double visceralFat;
    //基础代谢(Basal Metabolism)
    private Double basalMetabolism;
    //蛋白质总量(Protein)
    private Double protein;
    //用户年龄
    private Integer age;
    //用户性别
    private Integer sex;
    public WeightRecord() {
    }

    public WeightRecord(String id) {
        this.id = id;
    }

    public WeightRecord(String id, Long userId, Double weight, Double bmi, Double pbf, Double muscle, Double bone, Double water, Integer level, String measurementDate, String deviceId, Integer deviceUserNo, String ip, Double resistance50k, Double resistance5k, String clientId, String created, Date measurementDate_Date, Long updated, Integer deleted, Integer appType, Integer deviceType, Boolean isUpdated, Double visceralFat, Double basalMetabolism, Double protein, Integer age, Integer sex) {
        this.id = id;
        this.userId = userId;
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
        this.visceralFat = visceralFat;
        this.basalMetabolism = basalMetabolism;
        this.protein = protein;
        this.age = age;
        this.sex = sex;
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

    public Double getWeight() {
        // Returns 0 for a null field without storing it, whereas getBmi and the other null-to-0
        // getters write the 0 back into the field.
        return weight == null ? 0 : weight;
    }

    public void setWeight(Double weight) {
        // Null, NaN and infinite inputs become 0 first, so the rounding step below only sees
        // finite numbers.
        if (weight == null || Double.isNaN(weight) || Double.isInfinite(weight))
            weight = 0d;
        try {
            // Rounds to 2 decimals through a string round-trip, for example 65.456 becomes 65.46
            // if format rounds half-up. Any formatting or parse failure stores 0.
            weight = Double.parseDouble(StringUtils.format(2, weight));
        } catch (Exception e) {
            weight = 0d;
        }
        this.weight = weight;
    }

    public Double getBmi() {
        // On the first read of a null value this writes 0 into the field, so later reads see 0
        // instead of null.
        if (bmi == null)
            bmi = 0d;
        return bmi;
    }

    public void setBmi(Double bmi) {
        // Keeps 1 decimal, for example 22.37 becomes 22.4. There is no explicit null or NaN guard,
        // so a failure from format or parseDouble falls to 0. A NaN that formats and parses back
        // would be kept.
        try {
            bmi = Double.parseDouble(StringUtils.format(1, bmi));
        } catch (Exception e) {
            bmi = 0d;
        }
        this.bmi = bmi;
    }

    public Double getPbf() {
        if (pbf == null)
            pbf = 0d;
        return pbf;
    }

    public void setPbf(Double pbf) {
        // Stored without rounding or a NaN check; only the getter maps null to 0.
        this.pbf = pbf;
    }

    public Double getMuscle() {
        // Unlike pbf, bone and water, this getter returns null when unset.
        return muscle;
    }

    public void setMuscle(Double muscle) {
        this.muscle = muscle;
    }

    public Double getBone() {
        if (bone == null)
            bone = 0d;
        return bone;
    }

    public void setBone(Double bone) {
        this.bone = bone;
    }

    public Double getWater() {
        if (water == null)
            water = 0d;
        return water;
    }

    public void setWater(Double water) {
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

    // 新阻抗为空或为0时取老阻抗
    public Double getResistance50k() {
        // For example, resistance50k 0 and resistance5k 480 return 480. If both are null,
        // getResistance5k stores 0 in the 5k field and 0 is returned.
        return resistance50k == null || resistance50k == 0 ? getResistance5k() : resistance50k;
    }

    public void setResistance50k(Double resistance50k) {
        // Invalid values become 0, so a later read takes the fallback in getResistance50k instead
        // of returning them.
        if (resistance50k == null || Double.isNaN(resistance50k) || Double.isInfinite(resistance50k))
            resistance50k = 0d;
        this.resistance50k = resistance50k;
    }

    public Double getResistance5k() {
        if (resistance5k == null)
            resistance5k = 0d;
        return resistance5k;
    }

    public void setResistance5k(Double resistance5k) {
        if (resistance5k == null || Double.isNaN(resistance5k) || Double.isInfinite(resistance5k))
            resistance5k = 0d;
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
        if (measurementDate_Date == null && measurementDate != null) {
            // Parses the string lazily and caches the Date; once the Date is cached, a later
            // setMeasurementDate does not refresh it, so set the Date when both must change.
            measurementDate_Date = DateUtils2.parseDate(DateUtils2.getDateTimeFormat(), measurementDate);
        }
        return measurementDate_Date;
    }

    public void setMeasurementDate_Date(Date measurementDate_Date) {
        // Formats the string from the incoming Date before storing it, so both fields describe the
        // same time after this call.
        this.measurementDate = DateUtils2.formatDate(DateUtils2.getDateTimeFormat(), measurementDate_Date);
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

    public Boolean getIsUpdated() {
        return isUpdated;
    }

    public void setIsUpdated(Boolean isUpdated) {
        this.isUpdated = isUpdated;
    }

    @Override
    public String getMeasurementTime() {
        // Returns the raw string without deriving it from measurementDate_Date, so a record built
        // by the full constructor with only a Date reports null here.
        return getMeasurementDate();
    }

    public void setVisceralFat(Double visceralFat) {
        this.visceralFat = visceralFat;
    }

    public boolean hasResistance50K() {
        // Goes through getResistance50k, so a record with only a positive 5k resistance also
        // counts as having one.
        return NumberUtils.isPositive(getResistance50k());
    }

    // 有阻抗但人体成分数据不全时需要补算
    public boolean needFillData() {

        // When there is no positive resistance the answer is false, however many fields are
        // missing.
        if (hasResistance50K()){
            List<Number> itms = new ArrayList<>();
            // Reads the raw fields, not the getters, so a null pbf, bone or water stays null here
            // rather than becoming 0; how null is treated is up to NumberUtils.allPositive.
            itms.add(pbf);
            itms.add(muscle);
            itms.add(bone);
            itms.add(water);
            itms.add(visceralFat);
            itms.add(basalMetabolism);
            itms.add(protein);
            // True when the seven values fail NumberUtils.allPositive, for example when protein is
            // 0 while the other six are positive.
            return !NumberUtils.allPositive(itms);
        }

        return false;
    }

    public Double getBasalMetabolism() {
        return basalMetabolism;
    }

    public void setBasalMetabolism(Double basalMetabolism) {
        this.basalMetabolism = basalMetabolism;
    }

    public Double getProtein() {
        return protein;
    }

    public void setProtein(Double protein) {
        this.protein = protein;
    }

    public Integer getAge() {
        return age;
    }

    public void setAge(Integer age) {
        this.age = age;
    }

    public Integer getSex() {
        return sex;
    }

    public void setSex(Integer sex) {
        this.sex = sex;
    }

    /**
     * Returns null when unset; needFillData counts this field among the seven it checks.
     */
    public Double getVisceralFat() {
        return visceralFat;
    }
}
